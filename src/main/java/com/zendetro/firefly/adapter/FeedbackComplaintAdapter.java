/*
 * Lists feedback goods entries by seller name, each row with a complaint button. A tap opens
 * FeedBackCommitActivity_ with that row's seller id, its product id and the TYPE_BUSINESS type.
 * The adapter keeps no state of its own beyond the inherited data list.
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
import com.zendetro.firefly.bean.FeedbackGoodsInfo;

import org.androidannotations.annotations.EBean;

@EBean
public class FeedbackComplaintAdapter extends MyRecyclerAdapter<FeedbackGoodsInfo, FeedbackComplaintAdapter.ViewHolder> {


    public FeedbackComplaintAdapter(Context context) {
        super(context);
    }

    @Override
    public FeedbackComplaintAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_feedback_complaint, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FeedbackComplaintAdapter.ViewHolder holder, int position) {
        // Every position needs a non-null entry, because the name is read from it straight away.
        final FeedbackGoodsInfo data = getItem(position);
        // Only the seller name is shown. The ids travel only through the button's click.
        holder.tv_name.setText(data.getBusinessUserName());
        holder.bt_complaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the data captured at bind time, so the click sends that row's seller and
                // product ids.
                FeedBackCommitActivity_.intent(context).businessId(data.getBusinessUserId()).goodsId(data.getProductId()).type(FeedBackCommitActivity.TYPE_BUSINESS).start();
            }
        });
    }

    /**
     * Looks up the name text and the complaint button once per inflated view, so later binds reuse
     * them without searching again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private Button bt_complaint;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            bt_complaint = itemView.findViewById(R.id.bt_complaint);
        }

    }
}
