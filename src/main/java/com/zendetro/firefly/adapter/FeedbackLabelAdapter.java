/*
 * Binds feedback labels as selectable text chips and tracks one chosen label in selectedData,
 * compared by object identity. Tapping a chip stores that row's item and refreshes the whole list,
 * so only the chip holding the same instance shows as selected. Replacing the list clears the
 * choice first.
 */
package com.zendetro.firefly.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendetro.baseframe.base.MyRecyclerAdapter;
import com.zendetro.firefly.R;
import com.zendetro.firefly.bean.FeedbackLabelInfo;

import java.util.List;

import org.androidannotations.annotations.EBean;

/**
 * Feedback labels as chips; tapping one selects it, and only one is selected at a time.
 */
@EBean
public class FeedbackLabelAdapter extends MyRecyclerAdapter<FeedbackLabelInfo, FeedbackLabelAdapter.ViewHolder> {
    /**
     * Matched with == against each bound item, so an equal but distinct object from another list
     * never counts as selected.
     */
    FeedbackLabelInfo selectedData;

    public FeedbackLabelAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_feedback_label, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final FeedbackLabelInfo data = getItem(position);
        holder.tv_label.setText(data.getName());
        holder.tv_label.setSelected(data == selectedData);
        holder.tv_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedData = data;
                // A full refresh is needed because the previously selected row, wherever it is,
                // must also lose its selected state.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * A new list drops the old selection.
     */
    @Override
    public void updateData(List<? extends FeedbackLabelInfo> list) {
        // Without this, getSelectedData could return an item that is no longer in the list.
        selectedData = null;
        super.updateData(list);
    }

    /**
     * The selected label, or null when none is selected.
     */
    public FeedbackLabelInfo getSelectedData() {
        return selectedData;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_label;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_label = itemView.findViewById(R.id.tv_label);
        }
    }
}
