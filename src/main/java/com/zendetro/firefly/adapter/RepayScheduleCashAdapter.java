/*
 * Shows a cash loan's repayment schedule in a RecyclerView, one row per CashRepayDetailInfo
 * instalment. It also implements RepayScheduleDecoration.IRepaySchedule, reporting the repaid
 * count and the money left passed to the constructor. Rows before repayedCount get the repaid
 * background, the row at repayedCount is highlighted as selected, and later rows stay white. Row
 * taps are forwarded to an optional AdapterView.OnItemClickListener.
 */
package com.zendetro.firefly.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zendetro.firefly.R;
import com.zendetro.firefly.bean.CashRepayInfo;
import com.zendetro.firefly.decoration.RepayScheduleDecoration;
import com.zendetro.firefly.util.Tools;

import java.util.List;

public class RepayScheduleCashAdapter extends RecyclerView.Adapter<RepayScheduleCashAdapter.ViewHolder> implements RepayScheduleDecoration.IRepaySchedule{

    Context context;
    List<CashRepayInfo.CashRepayDetailInfo> dataList;
    /**
     * Number of leading rows drawn as repaid; the same number is also the index of the highlighted
     * row. It does not change after construction.
     */
    int repayedCount;
    double notRepay;

    AdapterView.OnItemClickListener mOnItemClickListener;

    public RepayScheduleCashAdapter(Context context, List<CashRepayInfo.CashRepayDetailInfo> dataList, int repayedCount, double notRepay) {
        this.context = context;
        this.dataList = dataList;
        this.repayedCount = repayedCount;
        this.notRepay = notRepay;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_repay_schedule_cash, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        CashRepayInfo.CashRepayDetailInfo data = dataList.get(position);

        // The period label comes from the list position, not from installmentNumber, so position 0
        // shows "1期".
        holder.tv_month.setText((position + 1) + "期");
        // The row amount is principal plus interest, each parsed by Tools.parseDouble and shown
        // with two decimals; for example "1000" and "12.5" give "1012.50".
        holder.tv_repay_money.setText(String.format("%.2f", Tools.parseDouble(data.getPrincipal()) + Tools.parseDouble(data.getInterest())));
        String statusName = "";
        // A null status becomes "" so the string switch does not throw, and the default label is
        // used.
        String statusCode = data.getStatus() == null ? "" : data.getStatus();
        switch (statusCode) {//-1：逾期；1：还清；2：逾期还清；其余：还款中
            case "1":
                statusName = "还清";
                break;
            case "2":
                statusName = "逾期还清";
                break;
            case "-1":
                statusName = "逾期";
                break;
            default:
                statusName = "还款中";
                break;
        }
        holder.tv_repay_date.setText("还款日 " + data.getOriginalDueDate() + " (" + statusName + ")");
        holder.tv_interest.setText("利息：" + String.format("%.2f", Tools.parseDouble(data.getInterest())));

        // Both the background and the selected state are set on every bind because holders are
        // reused. With repayedCount 3, rows 0 to 2 are repaid, row 3 is selected, and rows 4
        // onward are plain.
        final boolean isRepayed = position < getRepayedCount();
        holder.ll_bg.setBackgroundResource(isRepayed ? R.color.repay_schedule_reapyed_bg : R.color.white);
        final boolean isSelected = position == getRepayedCount();
        holder.tv_month.setSelected(isSelected);
        holder.tv_repay_money.setSelected(isSelected);
        holder.tv_repay_date.setSelected(isSelected);
        holder.tv_interest.setSelected(isSelected);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnItemClickListener != null){
                    // parent is passed as null and id as 0, so listeners can rely only on the view
                    // and the position; the position is the value captured when the row was bound.
                    mOnItemClickListener.onItemClick(null, v, position, 0);
                }
            }
        });
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener l){
        mOnItemClickListener = l;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getRepayedCount() {
        return repayedCount;
    }

    @Override
    public double getMoneyLeft() {
        return notRepay;
    }

    /**
     * Looks up the row's four text views and its background view once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView tv_month;
        private TextView tv_repay_money;
        private TextView tv_repay_date;
        private TextView tv_interest;
        private View ll_bg;

        public ViewHolder(View rootView) {
            super(rootView);
            this.tv_month = rootView.findViewById(R.id.tv_month);
            this.tv_repay_money = rootView.findViewById(R.id.tv_repay_money);
            this.tv_repay_date = rootView.findViewById(R.id.tv_repay_date);
            this.tv_interest = rootView.findViewById(R.id.tv_interest);
            this.ll_bg = rootView.findViewById(R.id.ll_bg);
        }
    }
}
