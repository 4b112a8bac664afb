/*
 * Binds a phone number to a third-party login. The openId and type from the launching intent are
 * sent with a phone number and SMS code through LoginClient. Code requests start a 60-second
 * resend countdown shared with checkSendButton, and bind replies arrive in onHttpResult. A bind
 * reply with status 30 sends openId, type and the submitted phone to ThirdLoginSetPasswordActivity
 * instead of logging in.
 */
package com.zendetro.loginmodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.zendetro.baseframe.base.BaseActivity;
import com.zendetro.baseframe.http.HttpResult;
import com.zendetro.baseframe.util.JsonUtil;
import com.zendetro.loginmodule.R;
import com.zendetro.loginmodule.bean.UserInfo;
import com.zendetro.loginmodule.config.LoginActivityFinishNotification;
import com.zendetro.loginmodule.config.LoginModule;
import com.zendetro.loginmodule.http.LoginClient;
import com.zendetro.loginmodule.util.RegexUtil;
import com.zendetro.loginmodule.view.DeleteEditText;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 第三方登录的时候绑定手机
 */
public class ThirdLoginBindPhoneActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private DeleteEditText et_phone;
    private Button bt_send;
    private DeleteEditText et_code;
    private Button bt_confirm;

    LoginClient client;
    /**
     * Read once from the intent in onCreate and passed unchanged to each bind call and to the
     * password screen.
     */
    String openId;
    int type;
    /**
     * Set only by submit, so the status-30 branch forwards the number from the last submission,
     * not the field's current text.
     */
    String phone;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_login_bind_phone);
        initView();
        checkSendButton();
        openId=getIntent().getStringExtra("openId");
        // If the extra is missing, type falls back to 0.
        type=getIntent().getIntExtra("type",0);
        client=new LoginClient(mContext);
    }

    private void initView(){
        et_phone = findViewById(R.id.et_phone);
        bt_send = findViewById(R.id.bt_send);
        et_code = findViewById(R.id.et_code);
        bt_confirm = findViewById(R.id.bt_confirm);
        bt_send.setOnClickListener(this);
        bt_confirm.setOnClickListener(this);
        et_phone.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.bt_send){
            client.getCheckCodeLoginThirdBindPhone(et_phone.getText().toString());
        }else if (v.getId()==R.id.bt_confirm){
            submit();
        }
    }

    @Override
    public void onHttpResult(HttpResult result) {
        super.onHttpResult(result);
        if (result.match(client,"getCheckCodeLoginThirdBindPhone")){
            if (result.isSuccess()){
                // Only success starts the countdown; this method shows no message for a failed
                // code request, and the button stays enabled.
                countDown=60;
                countDown();
            }
        }

        if (result.match(client,"loginThirdBindPhone")){
            if (result.isSuccess()){
                toast("账号绑定成功");
                UserInfo userInfo=JsonUtil.GetEntity(JsonUtil.GetJsonObjByLevel(result.getJson(),"data"),UserInfo.class);
                // The user object comes from the reply's data node and is handed to the module's
                // login config as a successful login.
                LoginModule.getLoginConfig().loginSeccess(mContext, userInfo);
            }else{
                if ("30".equals(result.getStatusCode())){//跳到设置密码页面
                    Intent intent=new Intent(mContext,ThirdLoginSetPasswordActivity.class);
                    intent.putExtra("openId",openId);
                    intent.putExtra("type",type);
                    intent.putExtra("phone",phone);
                    startActivity(intent);
                }else{
                    toast(result.getMessage());
                }
            }
        }
    }

    int countDown;

    /**
     * Same timer as registration: starting at 60, the label shows 60s down to 1s a second apart.
     * The next tick sees 0, restores the label and lets checkSendButton re-enable sending.
     */
    private void countDown(){
        checkSendButton();
        if (countDown==0){
            bt_send.setText(R.string.login_message_send_bt_text);
        }else{
            bt_send.setText(countDown+"s");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    countDown();
                }
            }, 1000);
            countDown=countDown-1;
        }
    }

    /**
     * Here the phone format is checked before the code, and no password is asked for. Validation
     * stops at the first failure with a toast and focus on that field.
     */
    private void submit(){
        phone=et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)){
            toast("请输入手机号");
            showInput(et_phone);
            return;
        }
        if (!RegexUtil.isMobilePhoneNum(phone)){
            toast("请输入正确的手机号");
            showInput(et_phone);
            return;
        }
        String code=et_code.getText().toString().trim();
        if (TextUtils.isEmpty(code)){
            toast("请输入验证码");
            showInput(et_code);
            return;
        }
        client.loginThirdBindPhone(openId,type,phone,code);
    }

    /**
     * Sending is allowed only for a phone that matches the pattern while no countdown is running.
     */
    private void checkSendButton(){
        String phone=et_phone.getText().toString().trim();
        bt_send.setEnabled(RegexUtil.isMobilePhoneNum(phone) && countDown==0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        checkSendButton();
    }

    /**
     * EventBus calls this on the main thread when a LoginActivityFinishNotification is posted, and
     * this screen then closes itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStateChanged(LoginActivityFinishNotification notification){
        finish();
    }
}
