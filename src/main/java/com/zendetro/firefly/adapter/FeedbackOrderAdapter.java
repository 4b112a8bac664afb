/*
 * Lists orders, each row showing creation time, product name, price and quantity, plus a button
 * that opens the feedback screen in order mode for that row's order. The click listener captures
 * the item at bind time. A recycled holder therefore gets a fresh listener for its current order
 * on every bind.
 */
package com.zendetro.firefly.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zendetro.baseframe.base.MyRecyclerAdapter;
import com.zendetro.firefly.R;
import com.zendetro.firefly.activity.FeedBackCommitActivity;
import com.zendetro.firefly.activity.FeedBackCommitActivity_;
import com.zendetro.firefly.bean.OrderInfo;

import org.androidannotations.annotations.EBean;

/**
 * The user's orders; each row's button opens the order feedback form for that order.
 */
@EBean
public class FeedbackOrderAdapter extends MyRecyclerAdapter<OrderInfo, FeedbackOrderAdapter.ViewHolder> {

    public FeedbackOrderAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent with attachToRoot false, so the parent's layout params apply and
        // the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_feedback_order, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final OrderInfo data = getItem(position);
        holder.tv_time.setText(data.getCreateTime());
        holder.tv_name.setText(data.getProductName());
        holder.tv_price.setText(data.getPrice());
        holder.tv_num.setText(data.getProductNum());
        holder.bt_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the order-type constant and this row's order id as extras through the
                // feedback screen's generated intent builder.
                FeedBackCommitActivity_.intent(context).type(FeedBackCommitActivity.TYPE_ORDER).orderId(data.getId()).start();
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_time, tv_name, tv_price, tv_num;
        Button bt_feedback;

        /**
         * All five views are looked up once per inflated row, so binding only sets text and a
         * listener.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_num = itemView.findViewById(R.id.tv_num);
            bt_feedback = itemView.findViewById(R.id.bt_feedback);
        }
    }
}
