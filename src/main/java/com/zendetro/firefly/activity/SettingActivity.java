/*
 * Settings screen that shows the phone number, app version and identity-check status, with entries
 * to change the phone, password and identity and to log out. userInfo is cached from UserUtil and
 * replaced whenever a getUserDetailInfo response arrives. showIdentifyStatus maps the check status
 * onto an icon, a text and a colour. onHttpResult chains requests: a successful identify response
 * triggers getUserDetailInfo, whose result updates the stored user and the status row. A
 * successful updatePhone response refreshes the number shown.
 */
package com.zendetro.firefly.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.zendetro.baseframe.base.BaseActivity;
import com.zendetro.baseframe.http.HttpResult;
import com.zendetro.baseframe.util.JsonUtil;
import com.zendetro.baseframe.util.ToastUtil;
import com.zendetro.firefly.MyApplication;
import com.zendetro.firefly.R;
import com.zendetro.firefly.eventbus.UserInfoRefreshNotifation;
import com.zendetro.firefly.http.UserHttp;
import com.zendetro.firefly.http.UserHttp_;
import com.zendetro.firefly.util.Tools;
import com.zendetro.firefly.util.UserUtil;
import com.zendetro.loginmodule.bean.UserInfo;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@EActivity(R.layout.activity_setting)
public class SettingActivity extends BaseActivity {
    @Bean
    UserHttp http;
    @ViewById
    TextView tv_phone;
    @ViewById
    TextView tv_version_name;
    @ViewById
    TextView tv_identify;
    @ViewById
    ImageView iv_identify_status_icon;

    UserInfo userInfo;

    /**
     * The three arrays run in parallel and are indexed by check status minus one, in the undo,
     * doing, success, fail order of their resource names.
     */
    int[] identifyStatusTextResArray = new int[]{R.string.identify_status_undo, R.string.identify_status_doing, R.string.identify_status_success, R.string.identify_status_fail};
    int[] identifyStatusTextColorResArray = new int[]{R.color.identify_status_text_color_undo, R.color.identify_status_text_color_doing, R.color.identify_status_text_color_success, R.color.identify_status_text_color_fail};
    int[] identifyStatusIconResArray = new int[]{R.drawable.icon_ident_undo, R.drawable.icon_ident_doing, R.drawable.icon_ident_enable, R.drawable.icon_ident_disable};

    @AfterViews
    void init() {
        tv_phone.setText(UserUtil.getUsername());
        userInfo = UserUtil.getUserInfo();
        showIdentifyStatus();
        tv_version_name.setText(MyApplication.getVersionName());
    }

    @Click
    void ll_ident() {
        // Retries the cache in case init found no user. If it is still missing, a
        // UserInfoRefreshNotifation is posted on EventBus and the user is asked to try again
        // later.
        if (userInfo == null) userInfo = UserUtil.getUserInfo();
        if (userInfo == null) {
            ToastUtil.toast("用户信息获取失败，请稍后再试");
            EventBus.getDefault().post(new UserInfoRefreshNotifation());
        } else {
            showIdentifyStatus();
            IdentifyStep1Activity_.intent(this).userInfo(userInfo).start();
        }
    }

    @Click
    void ll_phone() {
        UpdatePhoneNumStep1Activity_.intent(this).start();
    }

    @Override
    public void onHttpResult(HttpResult result) {
        super.onHttpResult(result);
        // updatePhone and identify are matched against the UserHttp_ class, while
        // getUserDetailInfo is matched against this screen's own http bean.
        if (result.match(UserHttp_.class, "updatePhone")) {
            if (result.isSuccess()) {
                update();
            }
        }

        if (result.match(http, "getUserDetailInfo")) {
            if (result.isSuccess()) {
                userInfo = JsonUtil.GetEntity(JsonUtil.GetJsonObjByLevel(result.getJson(), "data"), UserInfo.class);
                UserUtil.update(userInfo);
                showIdentifyStatus();
            }
        }

        if (result.match(UserHttp_.class, "identify")) {
            if (result.isSuccess()) {
                if (UserUtil.isLogin()) {
                    // Refetches the profile so the status row reflects the new identity
                    // submission; the reply lands in the getUserDetailInfo branch above.
                    http.getUserDetailInfo(UserUtil.getUserId(), false);
                }
            }
        }
    }

    /**
     * Reads the username again one second later, on the UI thread.
     */
    @UiThread(delay = 1000)
    void update() {
        tv_phone.setText(UserUtil.getUsername());
    }

    @Click
    void ll_password() {
        UpdatePasswordStep1Activity_.intent(this).start();
    }

    /**
     * The logout request is sent with the user id before UserUtil.logout runs, and the screen
     * closes without waiting for the reply.
     */
    @Click
    void bt_logout() {
        http.logout(UserUtil.getUserId());
        UserUtil.logout();
        finish();
    }

    private void showIdentifyStatus() {
        // Without user info the status falls back to 1, and Tools.parseInt is also given 1 as its
        // fallback. Example: a check status of "3" becomes index 2 and shows the third icon, text
        // and colour. Values outside 1 to 4 leave the row unchanged.
        int statusInt = 1;
        if (userInfo != null) {
            statusInt = Tools.parseInt(userInfo.getCheckStatus(), 1);
        }

        if (statusInt >= 1 && statusInt <= 4) {
            statusInt--;
            iv_identify_status_icon.setImageResource(identifyStatusIconResArray[statusInt]);
            tv_identify.setText(identifyStatusTextResArray[statusInt]);
            tv_identify.setTextColor(Tools.getColor(mContext, identifyStatusTextColorResArray[statusInt]));
        }
    }
}
