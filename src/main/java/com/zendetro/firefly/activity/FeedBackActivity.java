/*
 * Feedback hub: shows the user's latest order, opens feedback forms by category, order lists and
 * progress, and calls customer service. init() fires getMyLastOrder and getServicePhone and builds
 * the call dialog. onHttpResult() fills order and phoneNum, which later gate bt_complaint() and
 * callService(). Calling needs the phone number first and then the CALL_PHONE permission, granted
 * already or through onRequestPermissionsResult(), before the dialog appears.
 */
package com.zendetro.firefly.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendetro.baseframe.base.BaseActivity;
import com.zendetro.baseframe.http.HttpResult;
import com.zendetro.baseframe.util.JsonUtil;
import com.zendetro.firefly.R;
import com.zendetro.firefly.bean.OrderInfo;
import com.zendetro.firefly.http.FeedBackHttp;
import com.zendetro.firefly.util.UserUtil;
import com.zendetro.loginmodule.view.ToastDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 意见反馈
 */
@EActivity(R.layout.activity_feedback)
public class FeedBackActivity extends BaseActivity {

    @Bean
    FeedBackHttp http;
    @ViewById
    FrameLayout fl_order_info;
    @ViewById
    TextView tv_time, tv_name, tv_price, tv_num;
    /**
     * Null while no order has been loaded, and bt_complaint() does nothing then.
     */
    OrderInfo order;
    ToastDialog dialog;
    /**
     * Empty until getServicePhone succeeds; callService() requests it again when missing.
     */
    String phoneNum;

    @AfterViews
    void init() {
        http.getMyLastOrder(UserUtil.getUserId());
        http.getServicePhone();

        dialog = new ToastDialog(mContext);
        dialog.addLeftButton("取消", null).addRightButton("呼叫", new ToastDialog.OnClickListener() {
            @Override
            public void onClick(ToastDialog dialog, View v) {
                // With no number the call button only closes the dialog.
                if (!TextUtils.isEmpty(phoneNum)) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_CALL);
                    Uri data = Uri.parse("tel:" + phoneNum);
                    intent.setData(data);
                    startActivity(intent);
                }
                dialog.dismiss();
            }
        });

    }

    @Override
    public void onHttpResult(HttpResult result) {
        super.onHttpResult(result);
        if (result.match(http, "getMyLastOrder")) {
            // Reset before parsing so a failed reply hides the card rather than leaving an older
            // order shown.
            order = null;
            if (result.isSuccess()) {
                order = JsonUtil.GetEntity(JsonUtil.GetJsonObjByLevel(result.getJson(), "data"), OrderInfo.class);
            }
            if (order != null) {
                fl_order_info.setVisibility(View.VISIBLE);
                tv_time.setText(order.getCreateTime());
                tv_name.setText(order.getProductName());
                tv_price.setText(order.getPrice());
                tv_num.setText(order.getProductNum());
            } else {
                fl_order_info.setVisibility(View.GONE);
            }
        }
        if (result.match(http, "getServicePhone") && result.isSuccess()) {
            phoneNum = JsonUtil.GetStringByLevel(result.getJson(), "data");
        }
    }

    @Click({R.id.ll_loan, R.id.ll_repay, R.id.ll_software, R.id.ll_other})
    void commitClick(final View v) {
        // Type stays 0 for an id outside the four cases, and title stays null when the clicked row
        // is not a LinearLayout or has no TextView child.
        int type = 0;
        String title = null;
        switch (v.getId()) {
            case R.id.ll_loan:
                type = FeedBackCommitActivity.TYPE_LOAN;
                break;
            case R.id.ll_repay:
                type = FeedBackCommitActivity.TYPE_REPAY;
                break;
            case R.id.ll_software:
                type = FeedBackCommitActivity.TYPE_SOFTWARE;
                break;
            case R.id.ll_other:
                type = FeedBackCommitActivity.TYPE_OTHER;
                break;
        }
        // The form title reuses the text of the row's first TextView child, so the label tapped
        // and the next page's title match.
        if(v instanceof LinearLayout){
            for(int i = 0; i < ((LinearLayout) v).getChildCount(); ++i){
                View child = ((LinearLayout) v).getChildAt(i);
                if(child instanceof TextView){
                    title = ((TextView) child).getText().toString();
                    break;
                }
            }
        }
        FeedBackCommitActivity_.intent(mContext).type(type).title(title).start();
    }

    @Click
    void ll_progress() {
        FeedBackProgressActivity_.intent(this).start();
    }

    @Click
    void ll_order_all() {
        // Same screen as ll_order(), differing only in the title and the empty-list tip passed in.
        FeedBackOrderActivity_.intent(mContext).title("全部订单")
                .tips("您的订单空空如也，快去扫码消费吧！").start();
    }

    @Click
    void ll_order() {
        FeedBackOrderActivity_.intent(mContext).title("订单问题")
                .tips("目前没有您的订单问题记录喔！").start();
    }

    @Click
    void bt_complaint() {
        if (order != null) {
            FeedBackCommitActivity_.intent(mContext).type(FeedBackCommitActivity.TYPE_ORDER).orderId(order.getId()).start();
        }
    }

    @Click
    void ll_complaint() {
        FeedBackComplaintActivity_.intent(mContext).start();
    }

    @Click
    void ll_question() {
        WebViewActyivity_.intent(mContext).url("web/question/list")
                .title("常见问题").start();
    }


    /**
     * Request code that onRequestPermissionsResult() matches for the call permission.
     */
    protected static final int PERMISSION_CALL = 11;

    @Click(R.id.bt_phone)
    void callService() {
        if (TextUtils.isEmpty(phoneNum)) {
            toast("客服电话获取失败，请稍后重试");
            http.getServicePhone();
        } else {
            // The message is set before the permission check so the dialog shows the number
            // whether it opens now or after the grant.
            dialog.setMsg(phoneNum);

            int permissionCall = PermissionChecker.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE);
            if (permissionCall == PermissionChecker.PERMISSION_GRANTED) {
                dialog.show();
            } else {
                ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.CALL_PHONE}, PERMISSION_CALL);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only a grant of the first requested permission opens the dialog; a denial or an empty
        // result leaves the screen unchanged.
        if (requestCode == PERMISSION_CALL && grantResults.length > 0
                && grantResults[0] == PermissionChecker.PERMISSION_GRANTED) {
            dialog.show();
        }
    }

}
