/*
 * Signs a user in with a phone number and password or through a WeChat, QQ or Weibo account, and
 * opens the code-login, registration and password-reset screens. Password login validates the
 * fields and calls client.login. Third-party login authorizes through ShareSDK, receives the
 * platform user in onComplete, and sends its user id with the chosen loginType to
 * client.loginThird. Successful replies are parsed into a UserInfo and passed to the login
 * config's loginSeccess. A loading dialog covers the third-party round trip, and an EventBus
 * notification finishes the screen.
 */
package com.zendetro.loginmodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.zendetro.baseframe.base.BaseActivity;
import com.zendetro.baseframe.base.BaseApplication;
import com.zendetro.baseframe.http.HttpResult;
import com.zendetro.baseframe.util.JsonUtil;
import com.zendetro.baseframe.util.MLog;
import com.zendetro.baseframe.view.LoadingDialog;
import com.zendetro.loginmodule.R;
import com.zendetro.loginmodule.bean.UserInfo;
import com.zendetro.loginmodule.config.LoginActivityFinishNotification;
import com.zendetro.loginmodule.config.LoginModule;
import com.zendetro.loginmodule.http.LoginClient;
import com.zendetro.loginmodule.util.RegexUtil;
import com.zendetro.loginmodule.view.DeleteEditText;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener {
    /**
     * Codes sent to loginThird and to the phone-binding screen to tell them which platform the
     * user id came from.
     */
    private static final int LOGIN_TYPE_WEIXIN = 1;
    private static final int LOGIN_TYPE_ALI = 2;
    private static final int LOGIN_TYPE_QQ = 3;
    private static final int LOGIN_TYPE_WEIBO = 4;
    private static final int LOGIN_TYPE_TAOBO = 5;

    private ImageView iv_login_alipay;
    private ImageView iv_login_qq;
    private ImageView iv_login_taobao;
    private ImageView iv_login_weibo;
    private ImageView iv_login_weixin;

    private DeleteEditText et_password;
    private DeleteEditText et_username;
    private TextView tv_forget;
    private TextView tv_message_login;
    private TextView tv_register;
    private Button bt_login;

    LoginClient client;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();

        client = new LoginClient(mContext);


        // Initialises ShareSDK before any platform object is created in onClick.
        ShareSDK.initSDK(this);

        // Created here so authorize, onResume and the platform callbacks can show and dismiss it.
        dialog = new LoadingDialog(this);

    }

    private void initView() {
        et_username = findViewById(R.id.et_username);
        et_password = findViewById(R.id.et_password);
        bt_login = findViewById(R.id.bt_login);
        tv_message_login = findViewById(R.id.tv_message_login);
        tv_register = findViewById(R.id.tv_register);
        tv_forget = findViewById(R.id.tv_forget);
        iv_login_weixin = findViewById(R.id.iv_login_weixin);
        iv_login_alipay = findViewById(R.id.iv_login_alipay);
        iv_login_qq = findViewById(R.id.iv_login_qq);
        iv_login_weibo = findViewById(R.id.iv_login_weibo);
        iv_login_taobao = findViewById(R.id.iv_login_taobao);

        // 事件监听
        bt_login.setOnClickListener(this);
        tv_message_login.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        tv_forget.setOnClickListener(this);
        iv_login_weixin.setOnClickListener(this);
        iv_login_alipay.setOnClickListener(this);
        iv_login_qq.setOnClickListener(this);
        iv_login_weibo.setOnClickListener(this);
        iv_login_taobao.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_login) {
            // 登录
            submit();

        } else if (v.getId() == R.id.tv_message_login) {
            // 验证码登录
            startActivity(new Intent(mContext, MessageLoginStep1Activity.class));


        } else if (v.getId() == R.id.tv_register) {
            // 注册
            startActivity(new Intent(mContext, RegisterStep1Activity.class));


        } else if (v.getId() == R.id.tv_forget) {
            // 忘记密码
            startActivity(new Intent(mContext, ForgetPasswordStep1Activity.class));


        } else if (v.getId() == R.id.iv_login_weixin) {
            // loginType is set before authorize because the later loginThird call and the binding
            // screen both read it.
            loginType = LOGIN_TYPE_WEIXIN;
            authorize(new Wechat(this));

        } else if (v.getId() == R.id.iv_login_alipay) {


        } else if (v.getId() == R.id.iv_login_qq) {
            loginType = LOGIN_TYPE_QQ;
            authorize(new QQ(this));

        } else if (v.getId() == R.id.iv_login_weibo) {
            loginType = LOGIN_TYPE_WEIBO;
            authorize(new SinaWeibo(this));

        } else if (v.getId() == R.id.iv_login_taobao) {


        }
    }

    /**
     * Checks both fields for emptiness first, then the phone format and the password format,
     * focusing the failing field.
     */
    private void submit() {
        String username = et_username.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            toast("请输入手机号");
            showInput(et_username);
            return;
        }

        String password = et_password.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            toast("请输入密码");
            showInput(et_password);
            return;
        }

        if (!RegexUtil.isMobilePhoneNum(username)) {
            toast("请输入正确的手机号");
            showInput(et_username);
            return;
        }

        if (!RegexUtil.isPassword(password)) {
            toast("请输入正确的密码");
            showInput(et_password);
            return;
        }

        // 登录
        client.login(username, password);

    }

    @Override
    public void onHttpResult(HttpResult result) {
        super.onHttpResult(result);
        if (result.match(client, "login") && result.isSuccess()) {
            // 用户信息
            toast("登录成功");
            // The "data" object of the reply JSON is mapped to UserInfo.
            UserInfo userInfo = JsonUtil.GetEntity(JsonUtil.GetJsonObjByLevel(result.getJson(), "data"), UserInfo.class);
            // 通知登录成功
            LoginModule.getLoginConfig().loginSeccess(mContext, userInfo);
        }

        // Any loginThird reply, success or not, closes the loading dialog first.
        if (result.match(client, "loginThird")) {
            dialog.dismiss();
            if (result.isSuccess()) {
                toast("登录成功");
                // 用户信息
                UserInfo userInfo = JsonUtil.GetEntity(JsonUtil.GetJsonObjByLevel(result.getJson(), "data"), UserInfo.class);
                // 通知登录成功
                LoginModule.getLoginConfig().loginSeccess(mContext, userInfo);
            } else {
                // Status code "29" sends the user to bind a phone number, passing the openId from
                // the result's callback object and the platform code; other failures show the
                // server message.
                if ("29".equals(result.getStatusCode())) {
                    Intent intent = new Intent(mContext, ThirdLoginBindPhoneActivity.class);
                    intent.putExtra("openId", String.valueOf(result.getOtherForCallback()));
                    intent.putExtra("type", loginType);
                    startActivity(intent);
                } else {
                    toast(result.getMessage());
                }

            }
        }


    }

    // -----------------------第三方登录----------
    LoadingDialog dialog;
    private int loginType;

    /**
     * With a still-valid stored authorization, a DEBUG build that has a saved user id skips
     * authorization and logs in directly, and a non-DEBUG build removes the account so the user
     * authorizes again. Otherwise it requests the user profile, whose result arrives in
     * onComplete, onError or onCancel.
     */
    private void authorize(Platform plat) {
        if (plat.isValid()) {
            if (BaseApplication.DEBUG) {
                String userId = plat.getDb().getUserId();
                if (!TextUtils.isEmpty(userId)) {
                    login(plat.getName(), userId, null);
                    return;
                }
            } else {
                plat.removeAccount(true);
            }
        }
        plat.setPlatformActionListener(this);
        plat.SSOSetting(true);
        plat.showUser(null);
        // The dialog is not shown here; showDialog defers it to onResume, when this screen returns
        // to the foreground after authorization.
        showDialog = true;
    }

    boolean showDialog;

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared after one use so later resumes do not reopen the dialog.
        if (showDialog) {
            dialog.show();
            showDialog = false;
        }
    }

    /**
     * Shows the dialog if it is not already visible and sends userId with the current loginType;
     * plat and userId are also logged.
     */
    private void login(String plat, String userId, HashMap<String, Object> userInfo) {
        MLog.d("login", "plat = " + plat);
        MLog.d("login", "userId = " + userId);

        // 判断是否已经注册用户
        if (!dialog.isShowing()) {
            dialog.show();
        }
        client.loginThird(userId, loginType);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> userInfo) {
        MLog.i("onComplete", "onComplete action = " + action);
        // Only the user-info action leads to a login; other actions are ignored.
        if (action == Platform.ACTION_USER_INFOR) {
            login(platform.getName(), platform.getDb().getUserId(), userInfo);
        }
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        MLog.e("onComplete", "onError action = " + action);
        // Clearing showDialog keeps onResume from reopening the dialog after a failed
        // authorization; onCancel does the same.
        showDialog = false;
        dialog.dismiss();
        throwable.printStackTrace();
        toast("获取第三方信息失败,请重新登录");
    }

    @Override
    public void onCancel(Platform platform, int action) {
        MLog.d("onComplete", "onCancel action = " + action);
        showDialog = false;
        dialog.dismiss();
    }

    /**
     * Delivered on the main thread; any posted LoginActivityFinishNotification closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChanged(LoginActivityFinishNotification notification) {
        finish();
    }


}
