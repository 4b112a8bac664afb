/*
 * Shows the progress of submitted feedback. Each row holds the question, its creation time and the
 * reply line. Rows with no answer hide the reply line completely, so pending feedback shows only
 * the question and the time.
 */
package com.zendetro.firefly.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendetro.baseframe.base.MyRecyclerAdapter;
import com.zendetro.firefly.R;
import com.zendetro.firefly.bean.FeedbackProgressInfo;

import org.androidannotations.annotations.EBean;

@EBean
public class FeedbackProgressAdapter extends MyRecyclerAdapter<FeedbackProgressInfo, FeedbackProgressAdapter.ViewHolder> {


    public FeedbackProgressAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_feedback_progress, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final FeedbackProgressInfo data = getItem(position);
        holder.tv_question.setText(data.getQuestion());
        holder.tv_time.setText(data.getCreateTime());
        // The prefixed text is set even when there is no answer. A null answer would read as the
        // text null after the prefix, but the next line hides the view in that case.
        holder.tv_answer.setText("回复：" + data.getAnwser());
        // TextUtils.isEmpty treats both null and "" as empty, and GONE also drops the line's
        // space, so unanswered rows collapse to two lines.
        holder.tv_answer.setVisibility(TextUtils.isEmpty(data.getAnwser()) ? View.GONE : View.VISIBLE);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_question, tv_time, tv_answer;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_question = itemView.findViewById(R.id.tv_question);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_answer = itemView.findViewById(R.id.tv_answer);
        }

    }
}
