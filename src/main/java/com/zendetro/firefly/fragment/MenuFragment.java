/*
 * Side menu that shows either login/register entries or the signed-in user's head image and
 * nickname, above a menu list. showInfo picks the panel from UserUtil.isLogin() and, when logged
 * in, requests the user's details. The reply arrives later in onHttpResult, which stores the data
 * in UserUtil, the local identify-info service and the adapter. Login notifications, successful
 * head or nickname updates, identify results and refresh notifications all lead back to showInfo
 * or to a new detail request.
 */
package com.zendetro.firefly.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendetro.baseframe.base.BaseFragment;
import com.zendetro.baseframe.http.HttpResult;
import com.zendetro.baseframe.util.JsonUtil;
import com.zendetro.firefly.R;
import com.zendetro.firefly.activity.MyInfoActivity_;
import com.zendetro.firefly.adapter.MenuAdapter;
import com.zendetro.firefly.bean.CashUserInfo;
import com.zendetro.firefly.bean.MenuInfo;
import com.zendetro.firefly.db.UserIdentifyInfoService;
import com.zendetro.firefly.eventbus.LoginNotification;
import com.zendetro.firefly.eventbus.UserInfoRefreshNotifation;
import com.zendetro.firefly.http.UserHttp;
import com.zendetro.firefly.http.UserHttp_;
import com.zendetro.firefly.util.UserUtil;
import com.zendetro.loginmodule.activity.LoginActivity;
import com.zendetro.loginmodule.activity.RegisterStep1Activity;
import com.zendetro.myglide.MyGlide;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EFragment(R.layout.fragment_menu)
public class MenuFragment extends BaseFragment {
    @ViewById
    ImageView iv_head;
    @ViewById
    TextView tv_name;
    @ViewById
    RecyclerView rv_menu;
    @ViewById
    View ll_login, ll_user;
    @Bean
    UserHttp http;

    /**
     * Created in init and kept so later HTTP results can push user info into it; it is null until
     * the view has been set up.
     */
    MenuAdapter adapter;

    @AfterViews
    void init() {
        rv_menu.setLayoutManager(new LinearLayoutManager(mContext));
        // The menu entries are built once here; later changes only re-render them through
        // notifyDataSetChanged.
        rv_menu.setAdapter(adapter = new MenuAdapter(mContext, MenuInfo.Builder.buildMenu()));
        // Runs after the layout manager and adapter exist, because showInfo ends in updateMenu,
        // which calls the adapter.
        showInfo();
    }


    @Click
    void ll_user() {
        // Logged-in users open their profile screen; everyone else is sent to the login screen.
        if (UserUtil.isLogin()) {
            MyInfoActivity_.intent(this).start();
        } else {
            startActivity(new Intent(mContext, LoginActivity.class));
        }
    }

    @Click
    void tv_login() {
        startActivity(new Intent(mContext, LoginActivity.class));
    }

    @Click
    void tv_register() {
        startActivity(new Intent(mContext, RegisterStep1Activity.class));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChanged(LoginNotification notification) {
        showInfo();
    }

    private void showInfo() {
        if (UserUtil.isLogin()) {
            ll_login.setVisibility(View.GONE);
            ll_user.setVisibility(View.VISIBLE);
            // The request is asynchronous: the head and nickname below come from the cached
            // UserUtil values, and the fresh details come back through onHttpResult.
            http.getUserDetailInfo(UserUtil.getUserId(), false);
            MyGlide.with(this).load(UserUtil.getHeadUrl()).intoHead(iv_head);
            tv_name.setText(UserUtil.getNickname());
        } else {
            iv_head.setImageResource(R.drawable.demo_head);
            tv_name.setText("未登录");
            ll_login.setVisibility(View.VISIBLE);
            ll_user.setVisibility(View.GONE);
        }
        // Runs in both branches so the menu is re-rendered after any login state change.
        updateMenu();
    }

    @Override
    public void onHttpResult(HttpResult result) {
        super.onHttpResult(result);
        // A successful head or nickname change reloads the whole panel through updateInfo, which
        // waits one second before calling showInfo.
        if (result.match(UserHttp_.class, "updateHead") || result.match(UserHttp_.class, "updateNickname"))
            if (result.isSuccess()) {
                updateInfo();
            }
        // Matched against this fragment's own http bean, unlike the other checks, which match on
        // the UserHttp_ class.
        if (result.match(http, "getUserDetailInfo")) {
            //载入用户信息
            if (result.isSuccess()) {
                CashUserInfo userInfo = JsonUtil.GetEntity(JsonUtil.GetJsonObjByLevel(result.getJson(), "data"), CashUserInfo.class);
                // A missing or unparsable "data" object becomes an empty CashUserInfo, so the code
                // below never gets null.
                if (userInfo == null) {
                    userInfo = new CashUserInfo();
                }
                UserUtil.update(userInfo);
                UserUtil.saveUserInfo(userInfo);
                // The same object is written to UserUtil, persisted, stored under the shopping
                // identify type and handed to the adapter.
                UserIdentifyInfoService.getInstance(mContext).updateUserInfo(userInfo, UserIdentifyInfoService.TYPE_SHOPPING_IDENTIFY);
                adapter.setUserInfo(userInfo);
            } else {
                // On failure the adapter still gets an empty CashUserInfo, so it drops any earlier
                // user's data.
                CashUserInfo userInfo = new CashUserInfo();
                adapter.setUserInfo(userInfo);
            }
        }
        // A successful identify call changes the user's details, so they are fetched again, but
        // only while logged in.
        if (result.match(UserHttp_.class, "identify") && result.isSuccess()) {
            if (UserUtil.isLogin()) {
                http.getUserDetailInfo(UserUtil.getUserId(), false);
            }
        }
        if (result.match(UserHttp_.class, "getCashIdentifyDetailInfo") && result.isSuccess()) {
            updateMenu();
        }
    }

    /**
     * The call is delayed 1000 ms and run on the UI thread; the delay only takes effect when the
     * call goes through the MenuFragment_ subclass.
     */
    @UiThread(delay = 1000)
    void updateInfo() {
        showInfo();
    }


    /**
     * The call is delayed 50 ms on the UI thread, so several calls in a row each cause their own
     * refresh once the delay has passed.
     */
    @UiThread(delay = 50)
    void updateMenu() {
        adapter.notifyDataSetChanged();
    }

    /**
     * No thread mode is given, so EventBus calls this on the posting thread; it only starts the
     * request, and the result is handled in onHttpResult.
     */
    @Subscribe
    public void onEvent(UserInfoRefreshNotifation notifation) {
        //用户信息更新通知
        http.getUserDetailInfo(UserUtil.getUserId(), false);
    }

    /**
     * Delegates to the adapter, so it needs init to have run first.
     */
    public void reset() {
        adapter.reset();
    }
}
