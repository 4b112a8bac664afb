/*
 * Lists repayment entries, one row per item, showing the product name, total, stage count and
 * per-stage amount under a month label. updateData sets the month from a time string before
 * handing over the list, and tapping a row opens the detail screen with that month and the row's
 * data.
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
import com.zendetro.firefly.activity.RepayDetailActivity_;
import com.zendetro.firefly.bean.MyRepayInfo;
import com.zendetro.firefly.util.Tools;

import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.EBean;

@EBean
public class RepayListAdapter extends MyRecyclerAdapter<MyRepayInfo, RepayListAdapter.ViewHolder> {

    String month = Tools.getMonth();


    public RepayListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // Delegates unchanged, so no header slot is added here.
        return super.getItemCount();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_repay_content, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MyRepayInfo data = getItem(position);
        holder.tv_name.setText(data.getProductName());
        // The label uses the month last set by updateData, or the value of Tools.getMonth() before
        // the first call.
        holder.tv_month.setText(month + "月本金");
        holder.tv_money_total.setText(data.getApplyPrice());
        holder.tv_times.setText(data.getStageNum() + "期");
        // Total divided by stage count, shown with two decimals. If the call throws, the trace is
        // printed and the field keeps its previous text.
        try {
            holder.tv_money_month.setText(
                    String.format("%.2f",
                            Tools.parseDouble(data.getApplyPrice())/ Tools.parseInt(data.getStageNum(), 1))
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Set on every bind, so a recycled row opens the entry it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RepayDetailActivity_.intent(context).month(month).repayInfo(data).start();
            }
        });
    }

    public void updateData(List<? extends MyRepayInfo> dataList, String time){
        // The month is updated before the list is handed to the base class.
        Date date = Tools.parseDate(time);
        month = Tools.getMonth(date);
        super.updateData(dataList);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name;
        public TextView tv_money_total;
        public TextView tv_times;
        public TextView tv_month;
        public TextView tv_money_month;
        public TextView tv_money_rest;

        public ViewHolder(View rootView) {
            super(rootView);
            this.tv_name = rootView.findViewById(R.id.tv_name);
            this.tv_money_total = rootView.findViewById(R.id.tv_money_total);
            this.tv_times = rootView.findViewById(R.id.tv_times);
            this.tv_month = rootView.findViewById(R.id.tv_month);
            this.tv_money_month = rootView.findViewById(R.id.tv_money_month);
            this.tv_money_rest = rootView.findViewById(R.id.tv_money_rest);
        }
    }
}
