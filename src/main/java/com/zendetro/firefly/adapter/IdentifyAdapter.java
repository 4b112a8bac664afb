/*
 * Feeds a RecyclerView with application rows, drawing cash-loan rows and shop rows with different
 * panels and status text and opening a follow-up screen when a row is tapped. Each row's stage
 * comes from its check-status number: above 10 the tens digit is the stage, and for cash loans the
 * ones digit is a sub-status. An optional empty view becomes the single row while the list is
 * empty. The adapter registers itself with the default EventBus when built, so successful
 * signContract results can mark the matching row as signed and redraw the list. The resubmit
 * dialog is built once and reused, and reads the shared orderId field when confirmed.
 */
package com.zendetro.firefly.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendetro.baseframe.base.MyRecyclerAdapter;
import com.zendetro.baseframe.http.HttpResult;
import com.zendetro.firefly.R;
import com.zendetro.firefly.activity.ContractActivity_;
import com.zendetro.firefly.activity.IdentifyResultActivity_;
import com.zendetro.firefly.activity.MoneyResultActivity_;
import com.zendetro.firefly.bean.IdentifyInfo;
import com.zendetro.firefly.bean.OrderInfo;
import com.zendetro.firefly.http.BusinessHttp;
import com.zendetro.firefly.http.BusinessHttp_;
import com.zendetro.firefly.util.Tools;
import com.zendetro.firefly.util.UserUtil;

import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EBean
public class IdentifyAdapter extends MyRecyclerAdapter<IdentifyInfo, IdentifyAdapter.ViewHolder> {
    /**
     * Set from Tools.getMonth() at construction and replaced by updateData with the month parsed
     * from its argument.
     */
    String month;
    /**
     * Filled in by IdentifyAdapter_.init_ after this constructor has run, so it is null during
     * construction and is first needed only by the resubmit dialog.
     */
    @Bean
    BusinessHttp http;
    private static final int ITEM_TYPE_EMPTY = 1;
    /**
     * Null until setEmptyView is called; while null, an empty list shows no rows at all.
     */
    View emptyView;
    /**
     * Created on the first resubmit tap and reused on later taps, so the list only ever holds one
     * such dialog.
     */
    AlertDialog dialog;

    public IdentifyAdapter(Context context) {
        super(context);
        month = Tools.getMonth();
        // Registration happens here so onHttpResult receives HttpResult events for as long as the
        // adapter lives.
        EventBus.getDefault().register(this);
    }

    @Override
    public int getItemCount() {
        if (emptyView == null) {
            return super.getItemCount();
        } else {
            // With an empty view set, the count is never below 1, so an empty list still yields
            // one position that getItemViewType maps to the empty type.
            return Math.max(1, super.getItemCount());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the empty type while the list is empty; with no empty view the
        // count is 0 then, so this path is not reached.
        if (dataList.isEmpty()) {
            return ITEM_TYPE_EMPTY;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        if (viewType == ITEM_TYPE_EMPTY) {
            // The caller-supplied empty view is wrapped directly, so one View instance backs the
            // empty row.
            holder = new ViewHolder(emptyView);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_identify, parent, false);
            holder = new ViewHolder(view);
        }
        return holder;
    }


    /**
     * Written on each resubmit tap just before the dialog is shown, because the reused dialog's
     * button reads this field and must act on the row tapped last.
     */
    String orderId;

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (getItemViewType(position) == ITEM_TYPE_EMPTY) {
            // The empty row has no bound data, so none of the holder's fields are touched.
            return;
        }
        final IdentifyInfo data = getItem(position);
        // Two decimal places using the default locale, so an amount that parses to 1200 is shown
        // as 1200.00.
        String price = String.format("%.2f", Tools.parseDouble(data.getApplyPrice()));
        String priceLend = String.format("%.2f", Tools.parseDouble(data.getPrice()));
        String capital = String.format("%.2f", Tools.parseDouble(data.getSumRepayMoney()));
        // Cash-loan rows use the formatted apply amount as their title; shop rows use the product
        // name.
        holder.tv_name.setText(data.isCaseLoan() ? String.format("申请金额(%s)", price) : data.getProductName());
        holder.tv_capital.setText(capital);
        holder.tv_time.setText(data.getCreateTime());
        holder.tv_capital_rest.setText(data.getRepayTime());
        holder.tv_money_total.setText(price);
        holder.tv_apply_time.setText(data.getCreateTime());
        holder.tv_lend_time.setText(data.getLoanTime());
        holder.tv_count.setText(data.getStageNum());
        holder.tv_cash_apply.setText(price);
        holder.tv_cash_lend.setText(priceLend);
        // The label's selected state tells cash-loan rows from shop rows, presumably through a
        // state-based drawable.
        holder.iv_label.setSelected(data.isCaseLoan());
        final int checkStatus = Tools.parseInt(data.getCheckStatus());
        int status = checkStatus;
        int signStatus;
        // Folds two-digit codes to their tens digit, e.g. 34 becomes stage 3; values of 10 or
        // below are used as they are, so 10 itself matches no case and falls to the default
        // branch.
        if (status > 10) {
            status = status / 10;
        }
        if (data.isCaseLoan()) {
            // The ones digit is the cash-loan sub-status, e.g. 34 gives 4; for a single-digit code
            // such as 3 the stage and sub-status are both 3.
            signStatus = checkStatus % 10;
            holder.ll_cash.setVisibility(View.VISIBLE);
            holder.ll_shop.setVisibility(View.GONE);
            // Once the loan has been paid out, the lent amount and lend time replace the applied
            // amount and apply time.
            if (OrderInfo.LOAN_STATUS_SUCCESS.equals(data.getLoanStatusId())) {
                holder.ll_cash_apply.setVisibility(View.GONE);
                holder.ll_cash_lend.setVisibility(View.VISIBLE);
                holder.ll_apply_time.setVisibility(View.GONE);
                holder.ll_lend_time.setVisibility(View.VISIBLE);
            } else {
                holder.ll_cash_apply.setVisibility(View.VISIBLE);
                holder.ll_cash_lend.setVisibility(View.GONE);
                holder.ll_apply_time.setVisibility(View.VISIBLE);
                holder.ll_lend_time.setVisibility(View.GONE);
            }
            // Every branch sets the status text and arrow, because recycled holders keep the
            // previous row's visibility and text otherwise.
            switch (status) {
                case 1:
                case 2://审核中
                    switch (signStatus) {
                        case 1:
                            holder.tv_status.setText("已认证");
                            break;
                        default:
                            holder.tv_status.setText("审批中");
                    }
                    holder.tv_status.setTextColor(Tools.getColor(context, R.color.approval_status_text_color_doing));
                    holder.iv_arrow.setVisibility(View.VISIBLE);
                    break;
                case 3://审批通过
                    holder.tv_status.setTextColor(Tools.getColor(context, R.color.approval_status_text_color_success));
                    switch (signStatus) {
                        case 1:
                        default:
                            holder.tv_status.setText("已通过");
                            break;
                        case 2:
                            holder.tv_status.setText("已签约");
                            break;
                        case 3:
                            holder.tv_status.setText("未签约");
                            break;
                        case 4:
                            holder.tv_status.setText("已放款");
                            break;
                    }
                    holder.iv_arrow.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    switch (signStatus) {
                        case 1:
                            holder.tv_status.setText("审批拒绝");
                            break;
                        case 2:
                            holder.tv_status.setText("未放款");
                            break;
                        case 3:
                            holder.tv_status.setText("拒绝放款");
                            break;
                        case 4:
                            holder.tv_status.setText("撤销放款");
                            break;
                        default:
                            holder.tv_status.setText("拒绝");
                    }
                    holder.tv_status.setTextColor(Tools.getColor(context, R.color.approval_status_text_color_fail));
                    holder.iv_arrow.setVisibility(View.GONE);
                    break;
                default:
                    holder.tv_status.setText("");
                    holder.iv_arrow.setVisibility(View.GONE);
                    // Unknown stages hide all four amount and time rows, overriding the choice
                    // made above from the loan status.
                    holder.ll_cash_apply.setVisibility(View.GONE);
                    holder.ll_cash_lend.setVisibility(View.GONE);
                    holder.ll_apply_time.setVisibility(View.GONE);
                    holder.ll_lend_time.setVisibility(View.GONE);
                    break;
            }
        } else {
            // Shop rows take the sign status from its own field rather than from the check-status
            // digit.
            signStatus = Tools.parseInt(data.getSignStatus());
            holder.ll_cash.setVisibility(View.GONE);
            holder.ll_shop.setVisibility(View.VISIBLE);
            switch (status) {
                case 1:
                case 2:
                    holder.tv_status.setText("审批中");
                    holder.tv_status.setTextColor(Tools.getColor(context, R.color.approval_status_text_color_doing));
                    holder.ll_capital.setVisibility(View.VISIBLE);
                    holder.ll_capital_rest.setVisibility(View.VISIBLE);
                    holder.iv_arrow.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    // Only the shopping-signed sign status counts as approved; any other value,
                    // including an unparsable one, shows the unsigned label.
                    if (signStatus == OrderInfo.SIGN_STATUS_SHOPPING_SIGNED) {
                        holder.tv_status.setText("审批通过");
                        holder.tv_status.setTextColor(Tools.getColor(context, R.color.approval_status_text_color_success));
                        holder.ll_capital.setVisibility(View.VISIBLE);
                        holder.ll_capital_rest.setVisibility(View.VISIBLE);
                        holder.iv_arrow.setVisibility(View.VISIBLE);
                    } else {
                        holder.tv_status.setText("未签约");
                        holder.tv_status.setTextColor(Tools.getColor(context, R.color.approval_status_text_color_doing));
                        holder.ll_capital.setVisibility(View.VISIBLE);
                        holder.ll_capital_rest.setVisibility(View.VISIBLE);
                        holder.iv_arrow.setVisibility(View.VISIBLE);
                    }
                    break;
                case 4:
                    // A ones digit of 5 (e.g. 45) picks the merchant-refusal label; any other
                    // rejection shows the approval-refusal label.
                    holder.tv_status.setText(checkStatus % 10 == 5 ? "商户拒绝" : "审批拒绝");
                    holder.tv_status.setTextColor(Tools.getColor(context, R.color.approval_status_text_color_fail));
                    holder.ll_capital.setVisibility(View.GONE);
                    holder.ll_capital_rest.setVisibility(View.GONE);
                    holder.iv_arrow.setVisibility(View.GONE);
                    break;
                case 6:
                    holder.tv_status.setText("退回");
                    holder.tv_status.setTextColor(Tools.getColor(context, R.color.approval_status_text_color_return));
                    holder.ll_capital.setVisibility(View.GONE);
                    holder.ll_capital_rest.setVisibility(View.GONE);
                    holder.iv_arrow.setVisibility(View.GONE);
                    break;
                case 5:
                default:
                    holder.tv_status.setText("");
                    holder.ll_capital.setVisibility(View.GONE);
                    holder.ll_capital_rest.setVisibility(View.GONE);
                    holder.iv_arrow.setVisibility(View.GONE);
                    break;

            }
        }
        // The listener captures this row's data, checkStatus and signStatus, so a tap acts on the
        // values from the last bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recomputes the stage with the same tens-digit rule used for display, so what
                // opens on tap matches the status shown.
                int status = checkStatus;
                if (status > 10) {
                    status = status / 10;
                }

                if (data.isCaseLoan()) {
                    // Cash-loan taps in stages 1 to 3 open the money result screen; rejected or
                    // unknown stages do nothing.
                    switch (status) {
                        case 1:
                        case 2://审核中
                            MoneyResultActivity_.intent(context).identifyInfo(data).start();
                            break;
                        case 3://审批通过
                            MoneyResultActivity_.intent(context).identifyInfo(data).start();
                            break;
                    }
                } else {
                    switch (status) {
                        case 1:
                        case 2://审核中
                            IdentifyResultActivity_.intent(context).showMenu(false).identifyInfo(data).start();
                            break;
                        case 3://签约
                            // Unsigned approved shop orders open the contract screen for that
                            // order id; signed ones open the result screen.
                            if (signStatus != OrderInfo.SIGN_STATUS_SHOPPING_SIGNED) {//未签约
                                ContractActivity_.intent(context).orderId(data.getId()).start();
                            } else {//审批结果
                                IdentifyResultActivity_.intent(context).showMenu(false).identifyInfo(data).start();
                            }
                            break;
                        case 6://重新提交
                            orderId = data.getId();
                            if (dialog == null) {
                                dialog = new AlertDialog.Builder(context)
                                        .setMessage("重新提交订单")
                                        .setNegativeButton("取消", null)
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Reads the orderId field at confirm time rather
                                                // than a captured value, which is what lets the
                                                // single reused dialog resubmit whichever order was
                                                // tapped last.
                                                http.reSubmitOrder(orderId, UserUtil.getUserId());
                                            }
                                        })
                                        .show();
                            } else {
                                dialog.show();
                            }
                            break;
                    }
                }
            }
        });
    }

    /**
     * Looks up every row widget once per holder; on the empty view these lookups may find nothing,
     * which is harmless because binding returns early for that row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_name;
        public TextView tv_status;
        public TextView tv_cash_apply;
        public TextView tv_cash_lend;
        public LinearLayout ll_cash_apply;
        public LinearLayout ll_cash_lend;
        public TextView tv_count;
        public LinearLayout ll_count;
        public TextView tv_apply_time;
        public LinearLayout ll_apply_time;
        public TextView tv_lend_time;
        public LinearLayout ll_lend_time;
        public LinearLayout ll_cash;
        public TextView tv_capital_month;
        public TextView tv_capital;
        public LinearLayout ll_capital;
        public TextView tv_capital_rest;
        public LinearLayout ll_capital_rest;
        public TextView tv_money_total;
        public TextView tv_time;
        public LinearLayout ll_shop;
        public ImageView iv_arrow;
        public ImageView iv_label;
        public View rootView;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            tv_name = rootView.findViewById(R.id.tv_name);
            tv_status = rootView.findViewById(R.id.tv_status);
            tv_cash_apply = rootView.findViewById(R.id.tv_cash_apply);
            ll_cash_apply = rootView.findViewById(R.id.ll_cash_apply);
            tv_cash_lend = rootView.findViewById(R.id.tv_cash_lend);
            ll_cash_lend = rootView.findViewById(R.id.ll_cash_lend);
            tv_count = rootView.findViewById(R.id.tv_count);
            ll_count = rootView.findViewById(R.id.ll_count);
            tv_apply_time = rootView.findViewById(R.id.tv_apply_time);
            ll_apply_time = rootView.findViewById(R.id.ll_apply_time);
            tv_lend_time = rootView.findViewById(R.id.tv_lend_time);
            ll_lend_time = rootView.findViewById(R.id.ll_lend_time);
            ll_cash = rootView.findViewById(R.id.ll_cash);
            tv_capital_month = rootView.findViewById(R.id.tv_capital_month);
            tv_capital = rootView.findViewById(R.id.tv_capital);
            ll_capital = rootView.findViewById(R.id.ll_capital);
            tv_capital_rest = rootView.findViewById(R.id.tv_capital_rest);
            ll_capital_rest = rootView.findViewById(R.id.ll_capital_rest);
            tv_money_total = rootView.findViewById(R.id.tv_money_total);
            tv_time = rootView.findViewById(R.id.tv_time);
            ll_shop = rootView.findViewById(R.id.ll_shop);
            iv_arrow = rootView.findViewById(R.id.iv_arrow);
            iv_label = rootView.findViewById(R.id.iv_label);
        }


    }

    /**
     * Handles only successful signContract results. The order id comes from the callback extra,
     * and only the first row with that id is marked as signed and redrawn.
     */
    @Subscribe
    public void onHttpResult(HttpResult result) {
        if (result.match(BusinessHttp_.class, "signContract")) {
            if (result.isSuccess()) {
                // A null callback extra becomes the text "null" here, which matches no normal id,
                // so nothing is changed.
                String orderId = String.valueOf(result.getOtherForCallback());
                for (IdentifyInfo data : dataList) {
                    if (TextUtils.equals(orderId, data.getId())) {
                        data.setSignStatus("1");
                        // A full redraw is used because the row's position is not tracked in this
                        // loop.
                        notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    }

    public boolean isEmpty() {
        // Reflects the data list only, not whether an empty view row is showing.
        return dataList.isEmpty();
    }

    /**
     * Only the first call takes effect; later calls leave the existing empty view in place.
     */
    public void setEmptyView(View view) {
        if (emptyView == null) {
            // Full-size layout params make the empty view fill the RecyclerView, and the redraw is
            // needed because the item count can change from 0 to 1.
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
            emptyView = view;
            notifyDataSetChanged();
        }
    }

    public void updateData(List<? extends IdentifyInfo> list, String month) {
        // The month text is parsed and reformatted through Tools, so the stored month follows the
        // format of Tools.getMonth.
        Date date = Tools.parseDate(month);
        this.month = Tools.getMonth(date);
        super.updateData(list);
    }
}
