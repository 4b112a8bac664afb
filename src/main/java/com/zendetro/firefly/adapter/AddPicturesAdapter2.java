/*
 * A plain RecyclerView version of the add-tile grid over the inherited dataList: up to nine tiles,
 * where the tile after the last path is a placeholder. Tapping the placeholder passes this
 * adapter's dataMark to the registered OnLeftClickListener, so a host with several pickers can
 * tell which one was tapped. Tapping a delete icon removes that path in place and redraws every
 * row.
 */
package com.zendetro.firefly.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zendetro.baseframe.base.MyRecyclerAdapter;
import com.zendetro.firefly.R;
import com.zendetro.myglide.MyGlide;

import java.io.File;

public class AddPicturesAdapter2 extends MyRecyclerAdapter<String, AddPicturesAdapter2.ViewHolder> {
    String dataMark;
    OnLeftClickListener onLeftClickListener;


    public AddPicturesAdapter2(Context context, String dataMark) {
        super(context);
        this.dataMark = dataMark;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_select_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // The index one past the list can only be the add tile that getItemCount appends.
        if (position == dataList.size()) {
            holder.ivItem.setImageResource(R.drawable.ic_pic_default);
            holder.ivDelete.setVisibility(View.GONE);
            holder.ivDelete.setEnabled(false);
            holder.ivItem.setEnabled(true);
        } else {
            String path=dataList.get(position);
            // If the path names an existing local file, Glide gets it as a File. Any other string
            // is handed to MyGlide as it is.
            if(new File(path).exists()){
                Glide.with(context).load(new File(dataList.get(position))).into(holder.ivItem);
            }else {
                MyGlide.with(context).load(path).into(holder.ivItem);
            }
            holder.ivDelete.setVisibility(View.VISIBLE);
            holder.ivDelete.setEnabled(true);
            holder.ivItem.setEnabled(false);


        }
        holder.ivItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener has no null check, so setOnLeftClickListener must be called before
                // the add tile can be tapped.
                onLeftClickListener.leftListener(dataMark);
            }
        });
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the index captured at bind time. notifyDataSetChanged rebinds every
                // row, so each listener gets a fresh index after the removal shifts the later
                // paths down.
                dataList.remove(position);
                notifyDataSetChanged();
            }
        });

    }

    public void setOnLeftClickListener(OnLeftClickListener onLeftClickListener) {
        this.onLeftClickListener = onLeftClickListener;
    }


    @Override
    public int getItemCount() {
        // For example, 4 paths give 5 tiles, and 9 paths give 9 tiles with no add tile.
        return Math.min(9, getDataSize() + 1);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivItem, ivDelete;

        ViewHolder(View view) {
            super(view);
            ivItem = view.findViewById(R.id.iv_item);
            ivDelete = view.findViewById(R.id.iv_delete);
        }
    }

    /**
     * Called when the add tile is tapped, with the dataMark given to the constructor.
     */
    public interface OnLeftClickListener {
        void leftListener(String dataMark);
    }
}
