/*
 * Lists album image paths followed by a camera tile, with maxImage tiles at most (four unless
 * setMaxImage changes it). Binding treats a null item as the camera tile. Tapping that tile starts
 * MediaPickerActivity_ for a result under REQUEST_ALBUM and asks only for the slots still free.
 * The delete icon on an image tile goes through the inherited removeData.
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
public class AlbumAdapter extends MyRecyclerAdapter<String, AlbumAdapter.ViewHolder> {
    public static final int REQUEST_ALBUM = 1025;
    private int maxImage = 4;

    public AlbumAdapter(Context context) {
        super(context);
    }

    /**
     * Redraws every row because the cap changes getItemCount.
     */
    public void setMaxImage(int maxImage) {
        this.maxImage = maxImage;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra slot for the camera tile, then the cap. With maxImage 4, 2 paths give 3 tiles,
        // and 4 paths give 4 tiles with no camera tile.
        return Math.min(super.getItemCount() + 1, maxImage);
    }

    @Override
    public AlbumAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_album, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AlbumAdapter.ViewHolder holder, final int position) {
        final String path = getItem(position);
        if (path == null) {
            holder.iv_pic.setImageResource(R.drawable.icon_camera);
            holder.iv_delete.setVisibility(View.GONE);
        } else {
            MyGlide.with(context).load(path).into(holder.iv_pic);
            holder.iv_delete.setVisibility(View.VISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (path == null) {

                    // Requests only the remaining capacity. For example, maxImage 4 with 1 stored
                    // path lets the picker return up to 3.
                    MediaPickerActivity_.intent(context).maxNum(maxImage - dataList.size()).startForResult(REQUEST_ALBUM);
                }
            }
        });

        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera tile has no path, so it has nothing to delete.
                if (path != null) removeData(position);
            }
        });
    }

    public List<String> getDataList() {
        return dataList;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_pic, iv_delete;


        public ViewHolder(View rootView) {
            super(rootView);
            iv_pic = rootView.findViewById(R.id.iv_pic);
            iv_delete = rootView.findViewById(R.id.iv_delete);
        }
    }
}
