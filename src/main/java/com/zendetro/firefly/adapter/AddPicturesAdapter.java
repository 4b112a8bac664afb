/*
 * Shows picked image paths as a grid of at most nine tiles, plus a trailing add tile while there
 * is room. convert chooses per position between an image tile (Glide load, delete icon shown) and
 * the add tile (default drawable, delete hidden). It registers both views as child click targets,
 * so the host screen handles adding and deleting.
 */
package com.zendetro.firefly.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zendetro.firefly.R;

public class AddPicturesAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    Context context;
    private String adapterMark = "" + System.currentTimeMillis();


    public AddPicturesAdapter() {
        super(R.layout.item_select_image);

    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        int position = helper.getLayoutPosition();
        ImageView ivItem = helper.getView(R.id.iv_item);
        ImageView ivDelete = helper.getView(R.id.iv_delete);
        // Only the extra tile counted by getItemCount can sit at an index equal to the data size.
        if (position == getData().size()) {
            ivItem.setImageResource(R.drawable.ic_pic_default);
            ivDelete.setVisibility(View.GONE);
            ivDelete.setEnabled(false);
            ivItem.setEnabled(true);
        } else {
            Glide.with(mContext).load(item).into(ivItem);

            ivDelete.setVisibility(View.VISIBLE);
            ivDelete.setEnabled(true);
            ivItem.setEnabled(false);
        }
        helper.addOnClickListener(R.id.iv_item)
                .addOnClickListener(R.id.iv_delete);
    }


    @Override
    public int getItemCount() {
        // Adds one slot for the add tile, then caps the total. For example, 3 paths give 4 tiles,
        // 8 paths give 9, and 9 paths give 9 tiles with no add tile.
        return Math.min(9, getData().size() + 1);
    }

    public String getAdapterMark() {
        return adapterMark;
    }
}
