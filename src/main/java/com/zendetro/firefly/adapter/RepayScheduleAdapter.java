/*
 * Shows a repayment schedule as one list with the paid installments first and the unpaid ones
 * after them. Paid rows get a tinted background. Through IRepaySchedule the adapter tells the
 * decoration where the paid block ends and how much money is left. updateData copies both lists
 * and the amount left, then redraws.
 */
package com.zendetro.firefly.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendetro.firefly.R;
import com.zendetro.firefly.bean.RepayScheduleInfo;
import com.zendetro.firefly.decoration.RepayScheduleDecoration;
import com.zendetro.firefly.util.Tools;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.EBean;

@EBean
public class RepayScheduleAdapter extends RecyclerView.Adapter<RepayScheduleAdapter.ViewHolder>
        implements RepayScheduleDecoration.IRepaySchedule {

    private Context context;

    List<RepayScheduleInfo> repayedList;
    List<RepayScheduleInfo> notRepayedList;
    private String leftMoney;

    public RepayScheduleAdapter(Context context) {
        this.context = context;
        repayedList = new ArrayList<>();
        notRepayedList = new ArrayList<>();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_repay_schedule, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Positions below the paid count read the paid list, and the rest read the unpaid list
        // shifted by that count. With 3 paid rows, position 4 is unpaid index 1.
        boolean isRepayed = position < getRepayedCount();
        holder.ll_bg.setBackgroundResource(isRepayed ? R.color.repay_schedule_reapyed_bg : R.color.white);

        RepayScheduleInfo info = isRepayed ? repayedList.get(position)
                : notRepayedList.get(position - getRepayedCount());
        // The label names the month before the due date: a due date in March shows "2月", and one
        // in January rolls back to "12月".
        Date repayDate = Tools.parseDate(info.getRepayTime(), "yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(repayDate);
        calendar.add(Calendar.MONTH, -1);
        int month = calendar.get(Calendar.MONTH) + 1;
        holder.tv_month.setText(month + "月");
        // Each amount is parsed and reformatted with two decimals.
        holder.tv_repay_money.setText(String.format("%.2f", Tools.parseDouble(info.getRepayMoney())));
        holder.tv_repay_date.setText(info.getRepayTime());
        holder.tv_interest.setText(String.format("%.2f", Tools.parseDouble(info.getInterestMoney())));
        holder.tv_fee.setText(String.format("%.2f", Tools.parseDouble(info.getStageMoney())));
    }

    @Override
    public int getItemCount() {
        return repayedList.size() + notRepayedList.size();
    }

    @Override
    public int getRepayedCount() {
        return repayedList.size();
    }

    @Override
    public double getMoneyLeft() {
        // Parsed on every call from the string kept by updateData.
        return Tools.parseDouble(leftMoney);
    }

    public void updateData(List<RepayScheduleInfo> repayedList, List<RepayScheduleInfo> notRepayedList,
                           String leftMoney) {
        // Clears and copies rather than keeping the caller's lists. A null argument leaves that
        // part of the schedule empty.
        this.repayedList.clear();
        this.notRepayedList.clear();

        if (repayedList != null) {
            this.repayedList.addAll(repayedList);
        }

        if (notRepayedList != null) {
            this.notRepayedList.addAll(notRepayedList);
        }

        this.leftMoney = leftMoney;

        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_month;
        public TextView tv_repay_money;
        public TextView tv_repay_date;
        public TextView tv_interest;
        public TextView tv_fee;
        private View ll_bg;

        public ViewHolder(View rootView) {
            super(rootView);
            this.tv_month = rootView.findViewById(R.id.tv_month);
            this.tv_repay_money = rootView.findViewById(R.id.tv_repay_money);
            this.tv_repay_date = rootView.findViewById(R.id.tv_repay_date);
            this.tv_interest = rootView.findViewById(R.id.tv_interest);
            this.tv_fee = rootView.findViewById(R.id.tv_fee);
            this.ll_bg = rootView.findViewById(R.id.ll_bg);
        }
    }
}
