/*
 * Lists consumption orders with product name, repayment status, per-installment amount and an
 * appraise button, or a single full-size placeholder when an empty view is set and the list is
 * empty. The adapter registers itself on EventBus at construction and listens for successful
 * appraiseOrder results, marking matching orders as already appraised and redrawing. Item taps
 * open the order detail; the button opens the appraisal screen with pictures enabled. Instances
 * come from the generated MyConsumptionAdapter_.
 */
package com.zendetro.firefly.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zendetro.baseframe.base.MyRecyclerAdapter;
import com.zendetro.baseframe.http.HttpResult;
import com.zendetro.firefly.R;
import com.zendetro.firefly.activity.AppraiseActivity;
import com.zendetro.firefly.activity.AppraiseActivity_;
import com.zendetro.firefly.activity.MyConsumptionDetailActivity_;
import com.zendetro.firefly.bean.ConsumptionInfo;
import com.zendetro.firefly.http.BusinessHttp_;
import com.zendetro.firefly.util.Tools;

import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.EBean;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EBean
public class MyConsumptionAdapter extends MyRecyclerAdapter<ConsumptionInfo, MyConsumptionAdapter.ViewHolder> {
    /**
     * Starts as Tools.getMonth() and is replaced in updateData from the time string passed with
     * each data load.
     */
    String month = Tools.getMonth();
    View emptyView;
    private static final int ITEM_TYPE_EMPTY = 1;

    public MyConsumptionAdapter(Context context) {
        super(context);
        // Registration in the constructor is what lets onHttpResult receive results from the
        // moment the adapter exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public int getItemCount() {
        // With an empty view set, an empty list still reports one row so the placeholder is shown;
        // without one, an empty list reports zero.
        return emptyView == null ? super.getItemCount() : Math.max(1, super.getItemCount());
    }

    @Override
    public int getItemViewType(int position) {
        // When the list is empty every position is the placeholder type, which is only ever
        // position 0 given the count above.
        return dataList.isEmpty() ? ITEM_TYPE_EMPTY : super.getItemViewType(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        if (viewType == ITEM_TYPE_EMPTY) {
            // The same emptyView instance is used as the placeholder's holder view.
            holder = new ViewHolder(emptyView);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_my_consumption, parent, false);
            holder = new ViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The placeholder has no data to bind and no click handlers.
        if (getItemViewType(position) != ITEM_TYPE_EMPTY) {
            final ConsumptionInfo data = getItem(position);
            holder.tv_name.setText(data.getProductName());
            holder.tv_status.setText("2".equals(data.getOrderStatus()) ? "还款完成" : "还款中");
            // Is-assess "2" means an appraisal exists, so the button reads as continuing and takes
            // its selected state.
            holder.bt_appraise.setText("2".equals(data.getIsAssess()) ? "继续评价" : "评价");
            holder.bt_appraise.setSelected("2".equals(data.getIsAssess()));
            // Per-installment principal is apply price divided by stage count, with 1 given as the
            // stage-count fallback; for example "1200" over "12" formats to "100.00".
            holder.tv_capital.setText(String.format("%.2f", Tools.parseDouble(data.getApplyPrice()) / Tools.parseInt(data.getStageNum(), 1)));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyConsumptionDetailActivity_.intent(context).consumptionInfo(data).start();
                }
            });
            holder.bt_appraise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppraiseActivity_.intent(context).withPic(true).orderId(data.getOrderId()).type(AppraiseActivity.TYPE_CONSUMPTION).start();
                }
            });
        }
    }

    public boolean isEmpty() {
        return dataList.isEmpty();
    }

    /**
     * The month is derived before the list is replaced, so any bind triggered by updateData
     * already sees it.
     */
    public void updateData(List<? extends ConsumptionInfo> dataList, String time) {
        Date date = Tools.parseDate(time);
        month = Tools.getMonth(date);
        super.updateData(dataList);
    }

    public void setEmptyView(View emptyView) {
        if (this.emptyView == null) {
            // MATCH_PARENT lets the placeholder fill the whole list area; once an empty view is
            // set, later calls change nothing.
            emptyView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
            this.emptyView = emptyView;
            notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onHttpResult(HttpResult result) {
        // Only results tagged as BusinessHttp_'s appraiseOrder call are handled; the order id
        // comes back in the callback extra.
        if (result.match(BusinessHttp_.class, "appraiseOrder")) {
            if (result.isSuccess() && dataList != null) {
                String orderId = result.getOtherForCallback().toString();
                for (ConsumptionInfo data : dataList) {
                    // Every matching entry is marked "2", and the full redraw switches its button
                    // text and selected state.
                    if (data != null && TextUtils.equals(orderId, data.getId()))
                        data.setIsAssess("2");
                }
                notifyDataSetChanged();
            }
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_name;
        public TextView tv_status;
        public TextView tv_month;
        public TextView tv_capital;
        public Button bt_appraise;

        public ViewHolder(View rootView) {
            super(rootView);
            this.tv_name = rootView.findViewById(R.id.tv_name);
            this.tv_status = rootView.findViewById(R.id.tv_status);
            this.tv_month = rootView.findViewById(R.id.tv_month);
            this.tv_capital = rootView.findViewById(R.id.tv_capital);
            this.bt_appraise = rootView.findViewById(R.id.bt_appraise);
        }

    }

}
