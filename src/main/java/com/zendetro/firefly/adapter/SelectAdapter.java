/*
 * Single-choice list over items of the form "name,value". Each row shows the name, and its mark is
 * visible only when its value equals the stored selection. A tap stores that value, redraws all
 * rows, and then reports the tapped position to the optional OnSelectListener.
 */
package com.zendetro.firefly.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendetro.baseframe.base.MyRecyclerAdapter;
import com.zendetro.firefly.R;

import java.util.List;

public class SelectAdapter extends MyRecyclerAdapter<String, SelectAdapter.ViewHolder>{

    int selectedIndex = -1;
    String selectedValue;
    OnSelectListener mOnSelectListener;

    public SelectAdapter(Context context, List<? extends String> dataList) {
        super(context, dataList);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_select, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // item format: "name,value"
        String[] parts = getItem(position).split(",");
        if(parts!=null&&parts.length>0){
            // The first part is the name and the last part is the value, so "a,b,c" gives name a
            // and value c. An item with no comma uses the whole text for both. "x," also gives x
            // for both, because split drops trailing empty parts.
            String name = parts[0];
            final String value = parts[parts.length-1];
            holder.tv_name.setText(name);
            // INVISIBLE keeps the mark's space, so rows line up whether they are marked or not.
            holder.iv_mark.setVisibility(TextUtils.equals(selectedValue, value) ? View.VISIBLE : View.INVISIBLE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setValue(value);
                    if(mOnSelectListener != null){
                        // The selection is already updated when this fires, so the listener can
                        // read the new value with getSelectedData.
                        mOnSelectListener.select(position);
                    }
                }
            });
        }

    }

    public void setValue(String value){
        selectedValue = value;
        notifyDataSetChanged();
    }

    public String getSelectedData(){
        return selectedValue;
    }

    public void setOnSelectListener(OnSelectListener listener){
        mOnSelectListener = listener;
    }

    public interface OnSelectListener{
        void select(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        public TextView tv_name;
        public ImageView iv_mark;

        public ViewHolder(View rootView) {
            super(rootView);

            tv_name = rootView.findViewById(R.id.tv_name);
            iv_mark = rootView.findViewById(R.id.iv_mark);
        }
    }
}
