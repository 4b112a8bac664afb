/*
 * Drives the first registration screen: the user enters a phone number, requests an SMS
 * verification code, then submits phone, code and password through LoginClient. Button clicks go
 * through onClick, and each server reply arrives later in onHttpResult, which tells the two
 * requests apart by their method name. The countDown field is shared by the resend timer and
 * checkSendButton, so the send button stays disabled while a countdown runs or while the phone
 * text fails RegexUtil's phone check. A reply saying the number is already registered opens a
 * prepared dialog that offers to go to LoginActivity.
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
import android.widget.TextView;

import com.zendetro.baseframe.base.BaseActivity;
import com.zendetro.baseframe.http.HttpResult;
import com.zendetro.baseframe.util.JsonUtil;
import com.zendetro.loginmodule.R;
import com.zendetro.loginmodule.bean.UserInfo;
import com.zendetro.loginmodule.config.LoginModule;
import com.zendetro.loginmodule.http.LoginClient;
import com.zendetro.loginmodule.util.RegexUtil;
import com.zendetro.loginmodule.view.DeleteEditText;
import com.zendetro.loginmodule.view.ToastDialog;

public class RegisterStep1Activity extends BaseActivity implements View.OnClickListener, TextWatcher {
    private DeleteEditText et_phone;
    private Button bt_send;
    private DeleteEditText et_code;
    private Button bt_register;
    private TextView tv_register_agreement;
    private DeleteEditText et_password;

    /**
     * Built once in onCreate and shown only when the code request fails with status 7.
     */
    ToastDialog dialog;
    LoginClient client;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_step_1);
        initView();
        // This runs before the dialog and client exist, while countDown is still 0, so the send
        // button starts enabled only if the phone field already matches the phone pattern.
        checkSendButton();
        dialog=new ToastDialog(this);
        dialog.setTitle("提示");
        dialog.setMsg("此手机号已注册过，是否立即登录？");
        dialog.addRightButton("登录", new ToastDialog.OnClickListener() {
            @Override
            public void onClick(ToastDialog dialog, View v) {
                startActivity(new Intent(mContext, LoginActivity.class));
                dialog.dismiss();
            }
        }).addLeftButton("取消", null);

        // Every request goes through this client, and onHttpResult matches replies against this
        // same instance, so clicks rely on onCreate having finished.
        client=new LoginClient(mContext);
    }

    private void initView(){
        et_phone = findViewById(R.id.et_phone);
        bt_send = findViewById(R.id.bt_send);
        et_code = findViewById(R.id.et_code);
        bt_register = findViewById(R.id.bt_register);
        et_password = findViewById(R.id.et_password);
        tv_register_agreement = findViewById(R.id.tv_register_agreement);
        bt_send.setOnClickListener(this);
        bt_register.setOnClickListener(this);
        tv_register_agreement.setOnClickListener(this);
        // Only the phone field is watched, because only its content decides whether a code may be
        // requested.
        et_phone.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.bt_send){
            // The phone is not validated here; the button's enabled state, kept by
            // checkSendButton, is the only gate before the request.
            client.getCheckCodeRegister(et_phone.getText().toString().trim());
        }else if (v.getId()==R.id.bt_register){
            submit();
        }else if(v.getId()==R.id.tv_register_agreement){
            LoginModule.getLoginConfig().registerAgreement(mContext);
        }
    }

    /**
     * Seconds left before another code may be requested; 0 means no timer is running, and
     * checkSendButton requires 0 to enable sending.
     */
    int countDown;

    /**
     * Each call re-checks the button, shows the remaining seconds, schedules itself one second
     * later and then decrements. Starting at 60, the label reads 60s, 59s and so on down to 1s.
     * The call after 1s sees 0, restores the default label and lets checkSendButton re-enable the
     * button for a valid phone.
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
     * All three fields are checked for emptiness first, then the phone and password formats. The
     * first failure shows a toast, focuses that field and stops, so register is sent only when
     * every check passes.
     */
    private void submit(){
        String phone=et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)){
            toast("请输入手机号");
            showInput(et_phone);
            return;
        }
        String code=et_code.getText().toString().trim();
        if (TextUtils.isEmpty(code)){
            toast("请输入验证码");
            showInput(et_code);
            return;
        }
        String password=et_password.getText().toString().trim();
        if (TextUtils.isEmpty(password)){
            toast("请输入密码");
            showInput(et_password);
            return;
        }
        if (!RegexUtil.isMobilePhoneNum(phone)){
            toast("请输入正确的手机号");
            showInput(et_phone);
            return;
        }
        if (!RegexUtil.isPassword(password)){
            toast("密码格式错误，请输入6-20位密码");
            showInput(et_password);
            return;
        }
        client.register(phone,password,code);
    }

    @Override
    public void onHttpResult(HttpResult result) {
        super.onHttpResult(result);
        if (result.match(client,"register")){
            if (result.isSuccess()){
                // On success the user object is parsed from the reply's data node and handed to
                // the module's login config.
                UserInfo userInfo= JsonUtil.GetEntity(JsonUtil.GetJsonObjByLevel(result.getJson(),"data"),UserInfo.class);
                LoginModule.getLoginConfig().register(mContext,userInfo);
                toast("注册成功");
            }
        }

        if (result.match(client,"getCheckCodeRegister")){
            if (result.isSuccess()){
                // The timer starts only after the server accepts the request, so a failed send
                // leaves the button usable for a retry.
                countDown=60;
                countDown();
                toast("验证码已发送，请查收");
            }else{
                if("7".equals(result.getStatusCode())){//7 此手机号已注册过
                    dialog.show();
                }else {
                    toast(result.getMessage());
                }
            }
        }
    }

    /**
     * This is called on each phone edit and on each timer tick, so both conditions are re-checked
     * whenever either can change.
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
}
