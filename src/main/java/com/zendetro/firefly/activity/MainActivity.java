/*
 * Runs the app's home screen: it wraps the base layout in a left-side navigation drawer, starts a
 * background animation while in the foreground, and routes taps to login or to feature screens
 * depending on login state. At startup it may show a stored advertisement, syncs the cash identity
 * record, and asks for version info. Replies come back through onHttpResult, which tells requests
 * apart by method name. The EventBus subscribers re-sync the identity record when login or user
 * info changes, and close the drawer on request from other screens. The isResumed flag gates one
 * reply so that it acts only while this screen is in front.
 */
package com.zendetro.firefly.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.zendetro.baseframe.base.BaseActivity;
import com.zendetro.baseframe.base.BaseApplication;
import com.zendetro.baseframe.http.HttpResult;
import com.zendetro.baseframe.util.JsonUtil;
import com.zendetro.baseframe.util.MLog;
import com.zendetro.firefly.R;
import com.zendetro.firefly.bean.AdvertisementInfo;
import com.zendetro.firefly.bean.CashUserInfo;
import com.zendetro.firefly.db.AdvertisementDBService;
import com.zendetro.firefly.db.UserIdentifyInfoService;
import com.zendetro.firefly.eventbus.HideMenuNotification;
import com.zendetro.firefly.eventbus.LoginNotification;
import com.zendetro.firefly.eventbus.UserInfoRefreshNotifation;
import com.zendetro.firefly.fragment.MenuFragment_;
import com.zendetro.firefly.http.UserHttp;
import com.zendetro.firefly.util.Tools;
import com.zendetro.firefly.util.UserUtil;
import com.zendetro.firefly.view.AdvertisementDialog;
import com.zendetro.loginmodule.activity.LoginActivity;
import com.zendetro.loginmodule.bean.UpdateInfo;
import com.zendetro.loginmodule.view.FireFlyBg;
import com.zendetro.loginmodule.view.UpdateDialog;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EActivity(R.layout.activity_main)
public class MainActivity extends BaseActivity implements View.OnClickListener, Toolbar.OnMenuItemClickListener {


    /**
     * Built by hand in onCreate rather than injected, so it is null until onCreate runs; every
     * drawer call below depends on that.
     */
    DrawerLayout drawer;

    @Bean
    UserHttp http;

    @ViewById
    FireFlyBg ff_bg;


    @ViewById
    View main_head_status_bar;
    /**
     * Set in onResume and cleared in onPause. onHttpResult reads it so a cash-status reply that
     * arrives while the screen is hidden is dropped.
     */
    boolean isResumed;

    @Override
    protected void onResume() {
        super.onResume();
        ff_bg.startAnimator();
        isResumed = true;

    }

    @Override
    protected void onPause() {
        super.onPause();
        ff_bg.stopAnimator();
        isResumed = false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The window flags are set before super.onCreate so the layout is built under a
        // transparent, edge-to-edge status bar. Lollipop and later lets content draw under a clear
        // bar; KitKat only supports a translucent one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);
        // The existing base view is moved into the DrawerLayout as its first child, which makes it
        // the content. The menu layout inflated next becomes the sliding drawer. The view must be
        // detached from its old parent first, because Android refuses to add a view that already
        // has a parent.
        drawer = new DrawerLayout(this);
        ((ViewGroup) ll_base_view.getParent()).removeView(ll_base_view);

        drawer.addView(ll_base_view);
        LayoutInflater.from(this).inflate(R.layout.fragment_menu_main, drawer, true);

        superSetContentView(drawer);

        // The base header is hidden; main_head_status_bar is sized in init to the status-bar
        // height and fills that space instead.
        ll_head_bg.setVisibility(View.GONE);
    }

    AdvertisementDBService service;

    @AfterViews
    void init() {
        back_button.setOnClickListener(this);
        back_button.setImageResource(R.drawable.icon_menu);
        toolbar.inflateMenu(R.menu.message);
        toolbar.setOnMenuItemClickListener(this);
        main_head_status_bar.getLayoutParams().height = BaseApplication.statusHeaigh;

        // The advertisement dialog is shown only when a type "1" ad is stored and its image file
        // is still on disk. A missing file skips the dialog silently.
        service = new AdvertisementDBService(mContext);
        AdvertisementInfo adInfo = service.getAdvertisementByType("1");
        if (adInfo != null) {
            File file = new File(adInfo.getImageLocalPath());
            if (file.exists()) {
                dialog = new AdvertisementDialog(mContext, adInfo);
                dialog.show();
            }
        }

        // Passing null applies the current login state once at startup, the same way a
        // LoginNotification would later.
        onLoginStateChanged(null);
        updateDialog = new UpdateDialog(this);

        // The version check runs whether or not the user is logged in; its reply opens
        // updateDialog only when data parses.
        if (UserUtil.isLogin()) {
            http.getCashIdentifyDetailInfo(UserUtil.getUserId(), false);
        }
        http.getVersionInfo();
    }

    UpdateDialog updateDialog;
    AdvertisementDialog dialog;

    @Override
    public void onClick(View v) {
        if (v == back_button) {
            iv_menu();
        }


    }

    /**
     * Toggles the left drawer. The back button is wired to this same method through onClick.
     */
    @Click
    void iv_menu() {
        if (drawer.isDrawerOpen(Gravity.LEFT)) {
            drawer.closeDrawer(Gravity.LEFT);
        } else {
            drawer.openDrawer(Gravity.LEFT);
        }
    }

    /**
     * A logged-out user is sent to the login screen instead of the message list.
     */
    @Click
    void iv_message() {
        if (UserUtil.isLogin()) {
            MessageListActivity_.intent(mContext).start().withAnimation(R.anim.base_slide_right_in, 0);
        } else {
            bt_login();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // let the menu fragment reset its state whenever a touch ends
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            MenuFragment_ fragment = null;
            try {
                fragment = (MenuFragment_) getSupportFragmentManager().findFragmentById(R.id.fragment_menu);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (fragment != null) {
                fragment.reset();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    void bt_login() {
        Intent intent = new Intent(mContext, LoginActivity.class);
        startActivity(intent);
    }

    @Click
    void fl_scan() {
        ScanQRActivity_.intent(mContext).start();
    }


    /**
     * Only sends the status request here. The reply is handled in onHttpResult, which hands it to
     * Tools.cashIdentify with request type 1.
     */
    @Click
    void fl_money() {
        MLog.d("http", "++++++++++++++++++++++++++++++++++++++++++");
        if (!UserUtil.isLogin()) {
            bt_login();
        } else {
            MLog.d("http", "22222222222222222222222222222222222");
            http.getCashIdentifyStatus(UserUtil.getUserId());
        }


    }

    @Override
    public void onHttpResult(HttpResult result) {
        super.onHttpResult(result);
        // This reply is ignored when isResumed is false, so nothing is opened from a background
        // screen.
        if (result.match(http, "getCashIdentifyStatus")) {
            if (isResumed) {
                String json = result.getJson();

                Tools.cashIdentify(mContext, json, http, 1);
            }
        }

        // The parsed entity is topped up with four fields read by name from "data", then stored
        // under "cash_identify". If parsing gives null, null is stored, the same value the
        // logged-out branches write.
        if (result.match(http, "getCashIdentifyDetailInfo") && result.isSuccess()) {
            String json = result.getJson();
            CashUserInfo userInfo = JsonUtil.GetEntity(JsonUtil.GetJsonObjByLevel(json, "data"), CashUserInfo.class);
            if (userInfo != null) {
                userInfo.setIdAddress(JsonUtil.GetStringByLevel(json, "data", "censusAddress"));
                userInfo.setCompanyPhone(JsonUtil.GetStringByLevel(json, "data", "companyPhoneZJ"));
                userInfo.setId(JsonUtil.GetStringByLevel(json, "data", "customerId"));
                userInfo.setCheckStatus(JsonUtil.GetStringByLevel(json, "data", "xjcheckStatus"));
                MLog.e("httpResult", JsonUtil.toJson(userInfo));
            }
            UserIdentifyInfoService.getInstance(mContext).updateUserInfo(userInfo, "cash_identify");
        }

        if (result.match(http, "getVersionInfo") && result.isSuccess()) {
            UpdateInfo info = JsonUtil.GetEntity(JsonUtil.GetJsonObjByLevel(result.getJson(), "data"), UpdateInfo.class);
            if (info != null) {
                updateDialog.setUpdateInfo(info);
                updateDialog.show();
            }
        }
    }


    @Click
    void bt_repay() {
        if (UserUtil.isLogin()) {
            MyRepayActivity_.intent(mContext).start();
        } else {
            bt_login();
        }
    }


    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_message:
                iv_message();
                break;
        }
        // Returning false reports the click as not consumed, whichever item was tapped.
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; it only leaves the screen when the drawer is closed.
        if (drawer.isDrawerOpen(Gravity.LEFT)) {
            drawer.closeDrawer(Gravity.LEFT);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Runs on the main thread, so it can touch views and start requests directly. A logout clears
     * the stored identity record by writing null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChanged(LoginNotification notice) {

        if (UserUtil.isLogin()) {
            http.getCashIdentifyDetailInfo(UserUtil.getUserId(), false);
        } else {
            UserIdentifyInfoService.getInstance(mContext).updateUserInfo(null, "cash_identify");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoRefresh(UserInfoRefreshNotifation notification) {
        if (UserUtil.isLogin()) {
            http.getCashIdentifyDetailInfo(UserUtil.getUserId(), false);
        } else {
            UserIdentifyInfoService.getInstance(mContext).updateUserInfo(null, "cash_identify");
        }
    }

    /**
     * Posted by other screens, such as MoneyResultActivity when it returns here, so the drawer is
     * not left open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeMenu(HideMenuNotification notification) {
        if (drawer.isDrawerOpen(Gravity.LEFT)) {
            drawer.closeDrawer(Gravity.LEFT);
        }
    }
}
