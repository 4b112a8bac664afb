/*
 * Shows an order list as a RecyclerView whose first row is an amount header, followed by one row
 * per order, in one of three modes fixed at construction: list, single or pay-off-all. Adapter
 * positions are shifted by one so position 0 is always the header, and getItem maps the rest back
 * onto the base data list. The header sums the strings passed to updateHeader into an editable
 * amount and a formula line. The adapter listens to that input itself, keeps the latest text for
 * getInput and forwards every callback to an optional watcher set with setTextWatcher. In list
 * mode, tapping an order opens the detail screen with the month that updateData derived.
 */
package com.zendetro.firefly.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendetro.baseframe.base.MyRecyclerAdapter;
import com.zendetro.firefly.R;
import com.zendetro.firefly.activity.RepayDetailActivity_;
import com.zendetro.firefly.bean.MyRepayInfo;
import com.zendetro.firefly.bean.OrderInfo;
import com.zendetro.firefly.util.CashierInputFilter;
import com.zendetro.firefly.util.Tools;

import java.util.Date;
import java.util.List;

public class MyRepayAdapter extends MyRecyclerAdapter<OrderInfo, RecyclerView.ViewHolder>
        implements TextWatcher {

    /**
     * The mode passed to the constructor; it picks the row layout, which fields are visible and
     * whether rows react to taps.
     */
    public static final int TYPE_LIST = 1;
    public static final int TYPE_SINGLE = 2;
    public static final int TYPE_ALL = 3;
    /**
     * View types: the header at position 0, the breakdown row for every other position when the
     * mode is TYPE_ALL, and the normal row otherwise.
     */
    private final int ITEM_TYPE_HEAD = 1;
    private final int ITEM_TYPE_NORMAL = 2;
    private final int ITEM_TYPE_ALL = 3;
    int type;

    int itemCount = 10;

    boolean isAll = false; //是否显示全部
    List<String> functionInfoList;
    /**
     * Starts as the value of Tools.getMonth(), is replaced by updateData, and is sent to the
     * detail screen when a list row is tapped.
     */
    String month = Tools.getMonth();
    /**
     * Latest text of the header input, stored by afterTextChanged; it stays null until the header
     * has been bound once.
     */
    String inputStr;
    private TextWatcher textWatcher;

    public MyRepayAdapter(Context context, int type) {
        super(context);
        this.type = type;
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the header only when there is data, so an empty list shows no header
        // at all; three orders give four rows.
        return super.getItemCount() == 0 ? 0 : (super.getItemCount() + 1);
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? ITEM_TYPE_HEAD : (type == TYPE_ALL ? ITEM_TYPE_ALL : ITEM_TYPE_NORMAL);
    }

    @Override
    public OrderInfo getItem(int position) {
        // Header offset: position 1 reads data index 0. Position 0 belongs to the header and must
        // not be passed here.
        return super.getItem(position - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if(viewType == ITEM_TYPE_HEAD){
            View view = LayoutInflater.from(context).inflate(R.layout.item_my_repay_head, parent, false);
            holder = new HeadViewHolder(view);
        } else if (viewType == ITEM_TYPE_ALL) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_my_repay_all, parent, false);
            holder = new AllViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_my_repay_content, parent, false);
            holder = new ViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeadViewHolder) {
            // Builds the formula and the total in one pass; for ["100", "20.5"] the formula is
            // "(100) + (20.5)" and the input shows "120.50". A null list gives an empty formula
            // and "0.00".
            double total = 0;
            StringBuffer function = new StringBuffer();
            if (functionInfoList != null) {
                for (int i = 0; i < functionInfoList.size(); i++) {
                    String item = functionInfoList.get(i);
                    function.append("(");
                    function.append(item);
                    function.append(")");
                    if (i < functionInfoList.size() - 1) {
                        function.append(" + ");
                    }

                    total += Tools.parseDouble(item);
                }
            }

            ((HeadViewHolder) holder).et_input.removeTextChangedListener(this);
            ((HeadViewHolder) holder).et_input.addTextChangedListener(this);
            ((HeadViewHolder) holder).et_input.setText(String.format("%.2f", total));
            ((HeadViewHolder) holder).et_input.setSelection(((HeadViewHolder) holder).et_input.length());

            // In pay-off-all mode the fixed text replaces the formula built above.
            if (type != TYPE_ALL) {
                ((HeadViewHolder) holder).tv_formula.setText(function);
            } else { //全额
                ((HeadViewHolder) holder).tv_formula.setText("（本期应还+ (一次性还款手续费 - 手续费优惠金额) +余期本金+总逾期罚金）");
            }
            switch (type) {
                case TYPE_ALL:
                    ((HeadViewHolder) holder).tv_title.setVisibility(View.VISIBLE);
                    ((HeadViewHolder) holder).tv_title.setText("提前还清");
                    break;
                default:
                    ((HeadViewHolder) holder).tv_title.setVisibility(View.GONE);
                    break;
            }

            ((HeadViewHolder) holder).et_input.setFocusable(type != TYPE_ALL);
            ((HeadViewHolder) holder).et_input.setBackgroundResource(type == TYPE_ALL
                    ? R.color.transparent : R.drawable.rect_blue_round_corner_2);
        } else if (holder instanceof ViewHolder) {
            // Shifted by getItem, so this is data index position - 1.
            final OrderInfo data = getItem(position);
            ((ViewHolder) holder).tv_name.setText(data.isCaseLoan() ? "现金贷款项目"
                    : data.getProductName());
            ((ViewHolder) holder).tv_month.setText("本期本金");
            ((ViewHolder) holder).tv_money_total.setText(data.getApplyPrice());
            ((ViewHolder) holder).tv_times.setText(data.getStageNum() + "期");
            ((ViewHolder) holder).tv_time.setText(data.getRepayTime());
            ((ViewHolder) holder).tv_this.setText(data.getSumRepayMoney());
            ((ViewHolder) holder).tv_money_rest.setText(data.getStaticMoneyLast());
            // Per-stage amount is the apply price divided by the stage count; "1200" over "12"
            // shows "100.00". If anything in here throws, the trace is printed and the field keeps
            // the text it already had.
            try {
                ((ViewHolder) holder).tv_money_month.setText(
                        String.format("%.2f",
                                Tools.parseDouble(data.getApplyPrice())/ Tools.parseInt(data.getStageNum(), 1))
                );
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A new listener is set on every bind, so a recycled row always opens the order it
            // currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only list mode opens the detail screen, passing the current month and this
                    // order. Clicks in the other modes do nothing.
                    if (type == TYPE_LIST) {
                        RepayDetailActivity_.intent(context)
                                .month(month)
                                .repayInfo(data)
                                .start();
                    }
                }
            });
            ((ViewHolder) holder).iv_arrow.setVisibility(type == TYPE_LIST ? View.VISIBLE : View.INVISIBLE);
            ((ViewHolder) holder).ll_total.setVisibility(type == TYPE_SINGLE ? View.VISIBLE : View.GONE);
            ((ViewHolder) holder).ll_stage.setVisibility(type == TYPE_SINGLE ? View.VISIBLE : View.GONE);
            ((ViewHolder) holder).ll_month.setVisibility(type == TYPE_SINGLE ? View.VISIBLE : View.GONE);
            ((ViewHolder) holder).ll_rest.setVisibility(type == TYPE_SINGLE ? View.VISIBLE : View.GONE);
            ((ViewHolder) holder).ll_this.setVisibility(type == TYPE_LIST ? View.VISIBLE : View.GONE);
            ((ViewHolder) holder).ll_time.setVisibility(type == TYPE_LIST ? View.VISIBLE : View.GONE);

            ((ViewHolder) holder).tv_money_total_tips.setText("分期总金额");
            // The label is reset just above on every bind, so a recycled row does not keep "借款金额".
            // Cash loans in list mode also show the total, under that label.
            if(data.isCaseLoan() && type == TYPE_LIST){
                ((ViewHolder) holder).ll_total.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).tv_money_total_tips.setText("借款金额");
            }
        } else if (holder instanceof AllViewHolder) {
            // Same offset as the other rows; each field is copied as given, with no formatting.
            OrderInfo data = getItem(position);

            ((AllViewHolder) holder).tv_capital.setText(data.getNowStaticMoney());
            ((AllViewHolder) holder).tv_interest.setText(data.getNowInterestMoney());
            ((AllViewHolder) holder).tv_service_charge.setText(data.getNowPoundageMoney());
            ((AllViewHolder) holder).tv_capital_rest.setText(data.getStaticMoneyLast());
            ((AllViewHolder) holder).tv_fine_total.setText(data.getSumDaysMoney());
            ((AllViewHolder) holder).tv_compensate.setText(data.getOneRepayBCMoney());
            ((AllViewHolder) holder).tv_back.setText(data.getOneRepayBenefitMoney());
        }
    }

    /**
     * Only stores the value and redraws; getItemCount does not read it.
     */
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
        notifyDataSetChanged();
    }

    public void setAll(boolean all) {
        isAll = all;
        notifyDataSetChanged();
    }

    /**
     * The month for the detail screen is taken from time.
     */
    public void updateData(List<? extends MyRepayInfo> dataList, String time) {
        Date date = Tools.parseDate(time);
        month = Tools.getMonth(date);
        // The month is set before the list is handed to the base class, so rows bound after this
        // call pass the new month.
        super.updateData(dataList);
    }

    /**
     * The full refresh rebinds the header, which recomputes the total and overwrites whatever was
     * typed, so getInput then returns the new total.
     */
    public void updateHeader(List<String> functionInfoList) {
        this.functionInfoList = functionInfoList;
        notifyDataSetChanged();
    }

    /**
     * Returns the raw text, which may be empty or partial while the user is typing.
     */
    public String getInput() {
        return inputStr;
    }

    /**
     * Holds the header views; CashierInputFilter is installed once per view here, not on every
     * bind.
     */
    public class HeadViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_title;
        public EditText et_input;
        public TextView tv_formula;

        public HeadViewHolder(View rootView) {
            super(rootView);
            this.tv_title = rootView.findViewById(R.id.tv_title);
            this.et_input = rootView.findViewById(R.id.et_input);
            this.tv_formula = rootView.findViewById(R.id.tv_formula);

            // 设置输入过滤器
            et_input.setFilters(new InputFilter[]{new CashierInputFilter()});
        }
    }

    /**
     * Holds the normal row views; the ll_ containers are the ones shown or hidden per mode.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name;
        public ImageView iv_arrow;
        public TextView tv_money_total;
        public LinearLayout ll_total;
        public TextView tv_times;
        public LinearLayout ll_stage;
        public TextView tv_month;
        public TextView tv_money_month;
        public LinearLayout ll_month;
        public TextView tv_money_rest;
        public LinearLayout ll_rest;
        public TextView tv_time;
        public LinearLayout ll_time;
        public TextView tv_this;
        public LinearLayout ll_this;
        TextView tv_money_total_tips;

        public ViewHolder(View rootView) {
            super(rootView);
            this.tv_name = rootView.findViewById(R.id.tv_name);
            this.iv_arrow = rootView.findViewById(R.id.iv_arrow);
            this.tv_money_total = rootView.findViewById(R.id.tv_money_total);
            this.ll_total = rootView.findViewById(R.id.ll_total);
            this.tv_times = rootView.findViewById(R.id.tv_times);
            this.ll_stage = rootView.findViewById(R.id.ll_stage);
            this.tv_month = rootView.findViewById(R.id.tv_month);
            this.tv_money_month = rootView.findViewById(R.id.tv_money_month);
            this.ll_month = rootView.findViewById(R.id.ll_month);
            this.tv_money_rest = rootView.findViewById(R.id.tv_money_rest);
            this.ll_rest = rootView.findViewById(R.id.ll_rest);
            this.tv_time = rootView.findViewById(R.id.tv_time);
            this.ll_time = rootView.findViewById(R.id.ll_time);
            this.tv_this = rootView.findViewById(R.id.tv_this);
            this.ll_this = rootView.findViewById(R.id.ll_this);

            this.tv_money_total_tips = rootView.findViewById(R.id.tv_money_total_tips);
        }
    }

    /**
     * Holds the pay-off-all breakdown views; only the value fields are filled during binding.
     */
    public class AllViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name;
        public TextView tv_tips_capital;
        public TextView tv_capital;
        public TextView tv_tips_interest;
        public TextView tv_interest;
        public TextView tv_tips_service_charge;
        public TextView tv_service_charge;
        public TextView tv_capital_rest;
        public TextView tv_fine_total;
        public TextView tv_compensate;
        public TextView tv_back;

        public AllViewHolder(View rootView) {
            super(rootView);
            this.tv_name = rootView.findViewById(R.id.tv_name);
            this.tv_tips_capital = rootView.findViewById(R.id.tv_tips_capital);
            this.tv_capital = rootView.findViewById(R.id.tv_capital);
            this.tv_tips_interest = rootView.findViewById(R.id.tv_tips_interest);
            this.tv_interest = rootView.findViewById(R.id.tv_interest);
            this.tv_tips_service_charge = rootView.findViewById(R.id.tv_tips_service_charge);
            this.tv_service_charge = rootView.findViewById(R.id.tv_service_charge);
            this.tv_capital_rest = rootView.findViewById(R.id.tv_capital_rest);
            this.tv_fine_total = rootView.findViewById(R.id.tv_fine_total);
            this.tv_compensate = rootView.findViewById(R.id.tv_compensate);
            this.tv_back = rootView.findViewById(R.id.tv_back);
        }
    }

    /**
     * The outside watcher gets every callback from the header input; null stops forwarding but
     * still updates inputStr.
     */
    public void setTextWatcher(TextWatcher textWatcher) {
        this.textWatcher = textWatcher;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (textWatcher != null) {
            textWatcher.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (textWatcher != null) {
            textWatcher.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Stored before forwarding, so an outside watcher can call getInput from its own
        // afterTextChanged and read the new text.
        inputStr = s.toString();

        if (textWatcher != null) {
            textWatcher.afterTextChanged(s);
        }
    }
}
