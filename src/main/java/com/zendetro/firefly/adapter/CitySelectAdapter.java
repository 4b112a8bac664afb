/*
 * Lists areas by name and shows a check mark on the one matching the current selection. Rows are
 * matched by id through TextUtils.equals, so a different AreaInfo instance with the same id still
 * counts as selected, and two null ids match as well. A tap does not change the selection. It
 * reports the area to OnSelectListener, and the host decides whether to call setSelectedArea,
 * which redraws all rows.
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
import com.zendetro.firefly.bean.AreaInfo;

import java.util.List;

public class CitySelectAdapter extends MyRecyclerAdapter<AreaInfo, CitySelectAdapter.ViewHolder> {

    OnSelectListener mOnSelectListener;
    private AreaInfo selectedArea;

    public CitySelectAdapter(Context context, List<? extends AreaInfo> dataList) {
        super(context, dataList);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_select, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CitySelectAdapter.ViewHolder holder, int position) {
        final AreaInfo data = getItem(position);
        holder.tv_name.setText(data.getName());

        // INVISIBLE keeps the mark's space reserved, so the row layout does not shift when the
        // selection moves.
        holder.iv_mark.setVisibility(selectedArea != null && TextUtils.equals(selectedArea.getId(), data.getId()) ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps made before a listener is set are ignored.
                if (mOnSelectListener != null)
                    mOnSelectListener.select(data);

            }
        });
    }

    public void setSelectedArea(AreaInfo selectedArea) {
        this.selectedArea = selectedArea;
        // Redraws everything because both the previously selected row and the newly selected row
        // need their marks updated.
        notifyDataSetChanged();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mOnSelectListener = listener;
    }

    public interface OnSelectListener {
        void select(AreaInfo area);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name;
        public ImageView iv_mark;


        public ViewHolder(View rootView) {
            super(rootView);
            tv_name = rootView.findViewById(R.id.tv_name);
            iv_mark = rootView.findViewById(R.id.iv_mark);
        }
    }
}
