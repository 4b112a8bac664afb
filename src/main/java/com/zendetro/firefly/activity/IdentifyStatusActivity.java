/*
 * Shows two verification statuses for the current user: the basic one, read from the cached
 * UserInfo checkStatus, and the cash one, mapped from the status code of the getCashIdentifyStatus
 * response. Both labels draw on the same four-entry text and color tables. init draws the basic
 * status and starts the request. onHttpResult stores the raw JSON, the code and the success flag,
 * then redraws the cash label, and a login notification repeats the request. Tapping a row opens
 * the first step of basic verification or passes the stored JSON to Tools.cashIdentify.
 */
package com.zendetro.firefly.activity;

import android.graphics.Color;
import android.widget.TextView;

import com.zendetro.baseframe.base.BaseActivity;
import com.zendetro.baseframe.http.HttpResult;
import com.zendetro.baseframe.util.JsonUtil;
import com.zendetro.baseframe.util.ToastUtil;
import com.zendetro.firefly.R;
import com.zendetro.firefly.eventbus.LoginNotification;
import com.zendetro.firefly.eventbus.UserInfoRefreshNotifation;
import com.zendetro.firefly.http.UserHttp;
import com.zendetro.firefly.util.Tools;
import com.zendetro.firefly.util.UserUtil;
import com.zendetro.loginmodule.bean.UserInfo;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EActivity(R.layout.activity_identify_status)
public class IdentifyStatusActivity extends BaseActivity{

    @ViewById
    TextView tv_identify, tv_identify_cash;
    /**
     * Parallel with the color array: index i of each belongs together, and indices 0 to 3 match
     * checkStatus values 1 to 4 in showIdentifyStatus.
     */
    int[] identifyStatusTextResArray = {R.string.identify_status_undo_2, R.string.identify_status_doing_2, R.string.identify_status_success_2, R.string.identify_status_fail_2};
    int[] identifyStatusTextColorArray = {Color.parseColor("#797c7e"), Color.parseColor("#23c1ff"), Color.parseColor("#3ac575"), Color.parseColor("#ee4460")};
    /**
     * json keeps the last cash-status response for ll_ident_cash; url holds the "data" string of a
     * successful response.
     */
    String url, json;
    UserInfo userInfo;
    boolean cashIdentifySuccess;
    /**
     * Status code of the last cash-status response, or 500 when it cannot be parsed; it selects
     * the branch in showCashIdentifyStatus.
     */
    int identifyCode;

    @Bean
    UserHttp http;

    @AfterViews
    void init(){
        userInfo = UserUtil.getUserInfo();

        showIdentifyStatus();
        http.getCashIdentifyStatus(UserUtil.getUserId());
    }

    @Override
    public void onHttpResult(HttpResult result) {
        super.onHttpResult(result);

        if(result.match(http, "getCashIdentifyStatus")){
            json = result.getJson();
            // A missing or non-numeric code becomes 500, which no case matches, so the label falls
            // to the default text.
            identifyCode = Tools.parseInt(result.getStatusCode(), 500);
            cashIdentifySuccess = result.isSuccess();
            if(cashIdentifySuccess){
                url = JsonUtil.GetStringByLevel(result.getJson(),"data");
            }
            showCashIdentifyStatus();
        }
    }

    @Click
    void ll_ident(){
        // Retries the cached user lookup because it may have been null at init; if it is still
        // missing, the method shows a toast, posts UserInfoRefreshNotifation and does not open the
        // form.
        if(userInfo == null){
            userInfo = UserUtil.getUserInfo();
        }
        if(userInfo == null){
            ToastUtil.toast("用户信息获取失败，请稍后再试");
            EventBus.getDefault().post(new UserInfoRefreshNotifation());
            return;
        }
        // Redraws the label from the now-available user info before launching step 1 with it.
        showIdentifyStatus();
        IdentifyStep1Activity_.intent(this).userInfo(userInfo).start();
    }

    @Click
    void ll_ident_cash(){
        // json is null until the first getCashIdentifyStatus response arrives.
        Tools.cashIdentify(mContext, json, http);
    }

    private void showIdentifyStatus() {
        // A null user or an unparseable checkStatus counts as 1; e.g. "3" selects index 2 in both
        // tables, and values outside 1 to 4 leave the label unchanged.
        int identifyStatus = userInfo == null ? 1: Tools.parseInt(userInfo.getCheckStatus(), 1);
        if(identifyStatus >= 1 && identifyStatus <= 4){
            tv_identify.setText(identifyStatusTextResArray[identifyStatus -1]);
            tv_identify.setTextColor(identifyStatusTextColorArray[identifyStatus -1]);
        }
    }

    private void showCashIdentifyStatus(){
        // Code 0 maps to index 2, 2005 to 0, 2012 to 1, and 2011 and 2015 to 3; e.g. a code of
        // "2012" sets the index-1 text and color. Any other code, including the 500 fallback,
        // shows a fixed message in the index-0 color.
        switch (identifyCode){
            case 0:
                tv_identify_cash.setText(identifyStatusTextResArray[2]);
                tv_identify_cash.setTextColor(identifyStatusTextColorArray[2]);
                break;
            case 2005:
                tv_identify_cash.setText(identifyStatusTextResArray[0]);
                tv_identify_cash.setTextColor(identifyStatusTextColorArray[0]);
                break;
            case 2011:
            case 2015:
                tv_identify_cash.setText(identifyStatusTextResArray[3]);
                tv_identify_cash.setTextColor(identifyStatusTextColorArray[3]);
                break;
            case 2012:
                tv_identify_cash.setText(identifyStatusTextResArray[1]);
                tv_identify_cash.setTextColor(identifyStatusTextColorArray[1]);
                break;
            default:
                tv_identify_cash.setText("未获取认证信息");
                tv_identify_cash.setTextColor(Color.parseColor("#797c7e"));
                break;
        }
    }

    /**
     * Called on the main thread for each LoginNotification; it asks for the cash status again only
     * while logged in, and the response flows through onHttpResult.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChanged(LoginNotification notification) {
        if(UserUtil.isLogin()){
            http.getCashIdentifyStatus(UserUtil.getUserId());
        }
    }
}
