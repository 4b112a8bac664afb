/*
 * Shows one inflated question row per list item with nothing bound to it. Each row displays only
 * the layout's static content, and the list varies only in how many rows it has.
 */
package com.zendetro.firefly.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendetro.baseframe.base.MyRecyclerAdapter;
import com.zendetro.firefly.R;
import com.zendetro.firefly.bean.FeedbackQuestionInfo;

import org.androidannotations.annotations.EBean;

/**
 * Rows of common questions. FeedbackQuestionInfo carries no fields, so a row has nothing to bind.
 */
@EBean
public class FeedbackQuestionAdapter extends MyRecyclerAdapter<FeedbackQuestionInfo, FeedbackQuestionAdapter.ViewHolder> {

    public FeedbackQuestionAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_feedback_question, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Left empty because the items provide no data, so a recycled row needs no reset.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
    }

    /**
     * Holds only the row view, with no child views looked up.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
