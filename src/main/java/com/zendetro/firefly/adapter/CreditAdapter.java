/*
 * Shows up to maxImage (two) credit images, with an add tile after them only while editAble is
 * set. In edit mode each image shows a delete icon, and the add tile opens MediaPickerActivity_
 * for the remaining slots. Otherwise the list is read only. The request code is type +
 * REQUEST_ALBUM, so a screen holding several of these adapters can tell their results apart by
 * calling setType with different values.
 */
package com.zendetro.firefly.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zendetro.baseframe.base.MyRecyclerAdapter;
import com.zendetro.firefly.R;
import com.zendetro.firefly.activity.MediaPickerActivity_;
import com.zendetro.myglide.MyGlide;

import java.util.List;

import org.androidannotations.annotations.EBean;

@EBean
public class CreditAdapter extends MyRecyclerAdapter<String, CreditAdapter.ViewHolder> {

    public static final int REQUEST_ALBUM = 1025;
    int maxImage = 2;
    boolean editAble = false;
    private int type;

    public CreditAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // Edit mode adds one slot for the add tile. With 1 image that gives 2 tiles, and with 2
        // images it gives 2 tiles and no add tile. Read-only mode shows only the images, still
        // capped at maxImage.
        return Math.min(editAble ? dataList.size() + 1 : dataList.size(), maxImage);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_credit, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        String path = getItem(position);
        boolean isAdd = false;
        // The position can reach the list size only in edit mode, because otherwise getItemCount
        // never exceeds it.
        if (editAble && position == dataList.size()) {
            isAdd = true;
            holder.iv_image.setImageResource(R.drawable.credit_add);
            holder.iv_delete.setVisibility(View.GONE);

        } else {
            MyGlide.with(context).load(path).into(holder.iv_image);
            // Outside edit mode the delete icon is GONE, so image tiles can't be removed.
            holder.iv_delete.setVisibility(editAble ? View.VISIBLE : View.GONE);
        }
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeData(position);
            }
        });
        // A final copy lets the click listener read this row's decision.
        final boolean isAddFinal = isAdd;
        holder.iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAddFinal) {
                    // For example, maxImage 2 with 1 image asks the picker for 1 more, and type 3
                    // gives request code 1028.
                    MediaPickerActivity_.intent(context).maxNum(maxImage - dataList.size())
                            .startForResult(type + REQUEST_ALBUM);
                }
            }
        });
    }

    public void setEditAble(boolean editAble) {
        this.editAble = editAble;
        notifyDataSetChanged();
    }

    /**
     * Read at click time to build the request code, so it must be set before the add tile is
     * tapped.
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getDataCount() {
        return dataList.size();
    }

    public List<String> getDataList() {
        return dataList;
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_image, iv_delete;

        public ViewHolder(View rootView) {
            super(rootView);

            iv_image = rootView.findViewById(R.id.iv_image);
            iv_delete = rootView.findViewById(R.id.iv_delete);
        }
    }
}
