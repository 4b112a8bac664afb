/*
 * Keeps the items in its own ArrayList and calls notifyDataSetChanged after each change, so the
 * whole RecyclerView rebinds. Subclasses create and bind the view holders and read items through
 * getItem or dataList.
 */
package com.zendetro.baseframe.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list that is never null.
 */
public abstract class MyRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context context;
    protected List<T> dataList = new ArrayList<>();

    public MyRecyclerAdapter(Context context) {
        this.context = context;
    }

    public MyRecyclerAdapter(Context context, List<? extends T> dataList) {
        this.context = context;
        // A null list leaves the adapter empty; a given list is copied, so later changes to it are
        // not seen.
        if (dataList != null) {
            this.dataList.addAll(dataList);
        }
    }

    /** Null past the end (the add tile of AlbumAdapter and CreditAdapter). */
    public T getItem(int position) {
        return position < dataList.size() ? dataList.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public int getDataSize() {
        return dataList.size();
    }

    public List<T> getData() {
        // Returns the live list: changing it directly skips notifyDataSetChanged.
        return dataList;
    }

    /**
     * Replaces the items; null empties the list.
     */
    public void updateData(List<? extends T> list) {
        dataList.clear();
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addData(List<? extends T> list) {
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addData(T item) {
        dataList.add(item);
        notifyDataSetChanged();
    }

    public void removeData(int position) {
        // A position outside 0..size-1 throws IndexOutOfBoundsException from the list.
        dataList.remove(position);
        notifyDataSetChanged();
    }
}
