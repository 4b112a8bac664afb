/*
 * Shows a RecyclerView list of loan and order records. Each record's packed approval code, sign
 * status, loan status and phone-verification result become a status label, a color, visible
 * sections and a row click target. Rows split into an online-loan branch and an offline-order
 * branch chosen by isCaseLoan, and the click handler repeats the same status decoding to pick
 * which activity to open or to offer resubmitting a returned order. When the list is empty and an
 * empty view has been set, a single placeholder row is shown instead. The adapter registers with
 * EventBus on construction, so a successful signContract result marks the matching order as signed
 * and redraws the list.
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
public class IdentifyElectricAdapter extends MyRecyclerAdapter<IdentifyInfo, IdentifyElectricAdapter.ViewHolder> {

    /**
     * Replaced by updateData with the month of the date parsed from its argument.
     */
    String     month    = Tools.getMonth();
    /**
     * Placeholder row view; while it is null, an empty list yields zero rows instead of one.
     */
    View emptyView;
    /** 空布局条目类型 */
    private static final int ITEM_TYPE_EMPTY = 1;
    /**
     * Filled by the subclass's init_, which fetches the BusinessHttp_ instance for the context;
     * here it is used only by the resubmit dialog.
     */
    @Bean
    BusinessHttp http;
    /**
     * Built on the first click of a returned row and reused afterwards; its confirm button reads
     * orderId when pressed, so that field must be set before the dialog is shown.
     */
    AlertDialog dialog;
    String orderId;

    /**
     * Registering here lets onHttpResult receive contract-signing results from the moment the
     * adapter exists.
     */
    public IdentifyElectricAdapter(Context context) {
        super(context);
        EventBus.getDefault().register(this);
    }

    @Override
    public int getItemCount() {
        // With an empty view set, at least one row is reported so the placeholder can show, e.g. 0
        // records give 1 row and 5 records give 5; without one, 0 records give 0 rows.
        return emptyView == null ? super.getItemCount() : Math.max(1, super.getItemCount());
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on the whole list, not the position: an empty list makes the single
        // reported row the placeholder.
        return dataList.isEmpty() ? ITEM_TYPE_EMPTY : super.getItemViewType(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        if(viewType == ITEM_TYPE_EMPTY){
            // The placeholder reuses the one emptyView instance, and the holder's findViewById
            // lookups find none of the item ids there; this does no harm because binding returns
            // early for this type.
            holder = new ViewHolder(emptyView);
        }else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_identify, parent, false);
            holder = new ViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Placeholder rows carry no data, and their holder fields have no views to fill.
        if(getItemViewType(position) == ITEM_TYPE_EMPTY){
            return;
        }

        IdentifyInfo data = getItem(position);

        // Both amounts are shown with two decimals, e.g. "1500" becomes "1500.00".
        String applyPrice = String.format("%.2f", Tools.parseDouble(data.getApplyPrice()));
        String price = String.format("%.2f", Tools.parseDouble(data.getPrice()));

        // Online loans show the applied amount in the title, and offline orders show the product
        // name.
        holder.tv_name.setText(data.isCaseLoan() ? String.format("申请金额(%s)", applyPrice) : data.getProductName());
        holder.tv_capital.setText(String.format("%.2f", Tools.parseDouble(data.getSumRepayMoney())));
        holder.tv_time.setText(data.getCreateTime());
        holder.tv_capital_rest.setText(data.getRepayTime());

        holder.tv_money_total.setText(applyPrice);
        holder.tv_apply_time.setText(data.getCreateTime());
        holder.tv_lend_time.setText(data.getLoanTime());
        holder.tv_count.setText(data.getStageNum());
        holder.tv_cash_apply.setText(applyPrice);
        holder.tv_cash_lend.setText(price);

        // The label image's selected state tells online loans apart from offline orders.
        holder.iv_label.setSelected(data.isCaseLoan());

        int approvalStatusCode = Tools.parseInt(data.getCheckStatus());
        // The check status packs two digits: above 10 the tens digit is the approval stage, so 32
        // gives stage 3; at 10 or below the value itself is the stage, so 10 stays 10 and falls to
        // the default branches.
        int statusCode = (approvalStatusCode > 10 ? approvalStatusCode / 10 : approvalStatusCode); // 审批状态
        int signStatus;

        // Online loans take the sign step from the units digit of the same code, so 32 gives stage
        // 3, step 2 and the label "已签约"; a one-digit code such as 3 gives stage 3 and step 3.
        // Offline orders read the sign status from its own field instead.
        if(data.isCaseLoan()){
            // 线上放款
            signStatus = (approvalStatusCode % 10);
            holder.ll_cash.setVisibility(View.VISIBLE);
            holder.ll_shop.setVisibility(View.GONE);

            // Once the loan has been made, the lent amount and lend time replace the applied
            // amount and apply time.
            if(OrderInfo.LOAN_STATUS_SUCCESS.equals(data.getLoanStatusId())){
                holder.ll_cash_apply.setVisibility(View.GONE);
                holder.ll_cash_lend.setVisibility(View.VISIBLE);
                holder.ll_apply_time.setVisibility(View.GONE);
                holder.ll_lend_time.setVisibility(View.VISIBLE);
            }else {
                holder.ll_cash_apply.setVisibility(View.VISIBLE);
                holder.ll_cash_lend.setVisibility(View.GONE);
                holder.ll_apply_time.setVisibility(View.VISIBLE);
                holder.ll_lend_time.setVisibility(View.GONE);
            }

            switch (statusCode){
                case 1: // 提交订单
                case 2: // 审批中

                    switch (signStatus){
                        case 1:
                            holder.tv_status.setText("已认证");
                            break;

                        default:
                            holder.tv_status.setText("审批中");
                            break;
                    }

                    holder.tv_status.setTextColor (Tools.getColor(context, R.color.approval_status_text_color_doing));
                    holder.iv_arrow.setVisibility(View.VISIBLE);
                    break;

                case 3: // 审批通过
                    holder.tv_status.setTextColor (Tools.getColor(context, R.color.approval_status_text_color_success));

                    // Any other step under an approved stage, including 0 and 1, falls to the
                    // generic "已通过" label.
                    switch (signStatus){
                        case 2: // 已签约
                            holder.tv_status.setText("已签约");
                            break;
                        case 3: // 未签约
                            holder.tv_status.setText("未签约");
                            break;
                        case 4: // 已放款
                            holder.tv_status.setText("已放款");
                            break;

                        default:
                            holder.tv_status.setText("已通过");
                            break;
                    }

                    holder.iv_arrow.setVisibility(View.VISIBLE);

                    break;

                // Rejected rows hide the arrow, which matches the click handler doing nothing for
                // stage 4.
                case 4: // 审批拒绝
                    switch (signStatus){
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
                            break;
                    }

                    holder.tv_status.setTextColor (Tools.getColor(context, R.color.approval_status_text_color_fail));
                    holder.iv_arrow.setVisibility(View.GONE);

                    break;

                // Any other stage blanks the label and hides the arrow and every amount and time
                // section. This overrides the loan-status choice made above.
                default:
                    holder.tv_status.setText("");
                    holder.iv_arrow.setVisibility(View.GONE);
                    holder.ll_cash_apply.setVisibility(View.GONE);
                    holder.ll_cash_lend.setVisibility(View.GONE);
                    holder.ll_apply_time.setVisibility(View.GONE);
                    holder.ll_lend_time.setVisibility(View.GONE);
                    break;

            }

        }else {
            // 线下订单

            signStatus = Tools.parseInt(data.getSignStatus());
            // Offline rows swap the cash section for the shop section. Every stage sets the
            // capital sections and the arrow explicitly, so a recycled holder never keeps the
            // previous row's visibility.
            holder.ll_cash.setVisibility(View.GONE);
            holder.ll_shop.setVisibility(View.VISIBLE);

            switch (statusCode){
                case 1: // 提交订单
                case 2: // 审批中
                    holder.tv_status.setText("审批中");
                    holder.tv_status.setTextColor (Tools.getColor(context, R.color.approval_status_text_color_doing));
                    holder.ll_capital.setVisibility(View.VISIBLE);
                    holder.ll_capital_rest.setVisibility(View.VISIBLE);
                    holder.iv_arrow.setVisibility(View.VISIBLE);
                    break;

                case 3: // 审批通过
                    // Only SIGN_STATUS_SHOPPING_SIGNED counts as signed; any other value shows
                    // "未签约", and a click then opens the contract page.
                    if(signStatus == OrderInfo.SIGN_STATUS_SHOPPING_SIGNED){
                        holder.tv_status.setText("审批通过");
                        holder.tv_status.setTextColor (Tools.getColor(context, R.color.approval_status_text_color_success));
                        holder.ll_capital.setVisibility(View.VISIBLE);
                        holder.ll_capital_rest.setVisibility(View.VISIBLE);
                        holder.iv_arrow.setVisibility(View.VISIBLE);
                    }else {
                        holder.tv_status.setText("未签约");
                        holder.tv_status.setTextColor (Tools.getColor(context, R.color.approval_status_text_color_doing));
                        holder.ll_capital.setVisibility(View.VISIBLE);
                        holder.ll_capital_rest.setVisibility(View.VISIBLE);
                        holder.iv_arrow.setVisibility(View.VISIBLE);
                    }

                    break;

                case 4: // 审批拒绝
                    // A units digit of 5 selects "商户拒绝", e.g. 45; other codes in this stage, such
                    // as 41, show "审批拒绝".
                    holder.tv_status.setText( approvalStatusCode % 10 == 5 ? "商户拒绝" : "审批拒绝");
                    holder.tv_status.setTextColor (Tools.getColor(context, R.color.approval_status_text_color_fail));
                    holder.ll_capital.setVisibility(View.GONE);
                    holder.ll_capital_rest.setVisibility(View.GONE);
                    holder.iv_arrow.setVisibility(View.GONE);

                    break;

                // Stage 6 is handled only for offline orders; an online code in the 60s falls to
                // the online default branch.
                case 6: // 退回
                    holder.tv_status.setText("退回");
                    holder.tv_status.setTextColor (Tools.getColor(context, R.color.approval_status_text_color_return));
                    holder.ll_capital.setVisibility(View.GONE);
                    holder.ll_capital_rest.setVisibility(View.GONE);
                    holder.iv_arrow.setVisibility(View.GONE);

                    break;

                default:
                    holder.tv_status.setText("");

                    holder.ll_capital.setVisibility(View.GONE);
                    holder.ll_capital_rest.setVisibility(View.GONE);
                    holder.iv_arrow.setVisibility(View.GONE);
                    break;

            }
        }

        // -------------------- 电审状态 -----------------------
        String label = "";
        int color = 0;
        String checkResultStatus = data.getVerifyResultStatus();
        // Switching on a null String throws NullPointerException, so null is mapped to empty,
        // which matches no case.
        if(checkResultStatus == null){
            checkResultStatus = "";
        }
        switch (checkResultStatus){
            case "VERIFY_PASS":
                label = "已通过";
                color = Tools.getColor(context, R.color.approval_status_text_color_success);
                break;

            case "VERIFY_REJECT":
                label = "已拒绝";
                color = Tools.getColor(context, R.color.approval_status_text_color_fail);
                break;

            case "NO_VERIFY":
                label = "无电审";
                color = Tools.getColor(context, R.color.approval_status_text_color_return);
                break;

            case "VERIFYING":
                label = "审批中";
                color = Tools.getColor(context, R.color.approval_status_text_color_doing);
                break;

        }

        // A recognised verification result overrides the text and color set by the approval
        // branches but leaves the arrow and sections alone; an unknown or empty result keeps the
        // approval label.
        if(!TextUtils.isEmpty(label)){
            holder.tv_status.setText(label);
            holder.tv_status.setTextColor(color);
        }

        // ----------------------------------------------------

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener captures this row's data, code and sign status and recomputes the
                // stage as above. Each bind installs a new listener, so a recycled row opens its
                // current record.
                int statusCode = (approvalStatusCode > 10 ? approvalStatusCode / 10 : approvalStatusCode); // 审批状态

                // Online rows open the money result page for stages 1 to 3; stage 4 and any other
                // stage do nothing on click.
                if(data.isCaseLoan()){

                    // 线上放款
                    switch (statusCode){
                        case 1: // 提交订单
                        case 2: // 审批中
                            MoneyResultActivity_.intent(context).identifyInfo(data).start();
                            break;

                        case 3: // 审批通过
                            if(signStatus == 3){ // 未签约

                            }

                            MoneyResultActivity_.intent(context).identifyInfo(data).start();
                            break;
                    }

                }else {

                    // 线下页面跳转
                    switch (statusCode){
                        case 1: // 提交订单
                        case 2: // 审批中
                            IdentifyResultActivity_.intent(context).showMenu(false).identifyInfo(data).start();
                            break;

                        case 3: // 审批通过
                            if(signStatus == OrderInfo.SIGN_STATUS_SHOPPING_SIGNED){ // 已签约
                                IdentifyResultActivity_.intent(context).showMenu(false).identifyInfo(data).start();
                            }else { // 未签约
                                // Unsigned approved orders open the contract page by order id; a
                                // later successful signContract result, handled in onHttpResult,
                                // flips this row to signed.
                                ContractActivity_.intent(context).orderId(data.getId()).start();
                            }

                            break;

                        // Rejected orders open nothing.
                        case 4: // 审批拒绝

                            break;

                        case 6: // 退回
                            // The id is kept in a field rather than captured because the dialog
                            // and its listener are built once and must submit whichever returned
                            // order was tapped last.
                            orderId = data.getId();
                            // 重新提交订单
                            if(dialog == null){
                                dialog = new AlertDialog.Builder(context)
                                        .setMessage("重新提交订单")
                                        .setNegativeButton("取消", null)
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Sends the order id held at confirm time together
                                                // with UserUtil's user id.
                                                http.reSubmitOrder(orderId,UserUtil.getUserId());
                                            }
                                        })
                                        .show();
                            }else {
                                dialog.show();
                            }
                            break;
                    }
                }
            }
        });

    }

    /**
     * EventBus calls this for each posted HttpResult. Only successful BusinessHttp_ "signContract"
     * results are used, and their callback value is turned into a string so it can be compared
     * with order ids.
     */
    @Subscribe
    public void onHttpResult(HttpResult result){
        if(result.match(BusinessHttp_.class,"signContract")){
            if(result.isSuccess()){
                String orderId = String.valueOf(result.getOtherForCallback());
                for(IdentifyInfo data : dataList){
                    if(TextUtils.equals(orderId, data.getId())){
                        // The offline branch treats "1" as signed, so the next bind shows the
                        // approved label and opens the result page instead of the contract page.
                        // Only the first matching order is updated, and the list is redrawn.
                        data.setSignStatus("1");
                        notifyDataSetChanged();
                        break;
                    }
                }

            }
        }
    }

    /**
     * Checks the data list only, so this is true even while the placeholder row is shown.
     */
    public boolean isEmpty(){
        return dataList.isEmpty();
    }

    /**
     * Only the first call takes effect, and later calls are ignored. MATCH_PARENT params make the
     * placeholder fill the list, and the refresh moves an empty list's count from 0 to 1.
     */
    public void setEmptyView(View emptyView){
        if(this.emptyView == null){
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
            emptyView.setLayoutParams(layoutParams);
            this.emptyView = emptyView;

            notifyDataSetChanged();
        }
    }

    /**
     * The month argument goes through Tools.parseDate and then Tools.getMonth before the base
     * class replaces the list.
     */
    public void updateData(List<? extends IdentifyInfo> dataList, String month) {

        Date date = Tools.parseDate(month);
        this.month = Tools.getMonth(date);

        super.updateData(dataList);
    }

    /**
     * One holder type serves both the placeholder and real rows; findViewById returns null for ids
     * absent from the view, so the fields are filled only for item_identify rows.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View        rootView;
        public TextView tv_name;
        public TextView tv_status;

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

        // money apply
        public TextView tv_cash_apply;
        public LinearLayout ll_cash_apply;
        public TextView tv_cash_lend;
        public LinearLayout ll_cash_lend;
        public TextView tv_count;
        public LinearLayout ll_count;
        public TextView tv_apply_time;
        public LinearLayout ll_apply_time;
        public TextView tv_lend_time;
        public LinearLayout ll_lend_time;
        public LinearLayout ll_cash;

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
}
