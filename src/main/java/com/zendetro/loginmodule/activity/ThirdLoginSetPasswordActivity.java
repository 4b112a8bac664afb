/*
 * Completes a third-party login for a bound phone that still needs a password. It takes openId,
 * type and phone from the launching intent, validates a password typed by the user and sends all
 * four to LoginClient.loginThirdSetPassword. A successful reply is parsed into a UserInfo and
 * handed to the module's login config.
 */
package com.zendetro.loginmodule.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.zendetro.baseframe.base.BaseActivity;
import com.zendetro.baseframe.http.HttpResult;
import com.zendetro.baseframe.util.JsonUtil;
import com.zendetro.loginmodule.R;
import com.zendetro.loginmodule.bean.UserInfo;
import com.zendetro.loginmodule.config.LoginModule;
import com.zendetro.loginmodule.http.LoginClient;
import com.zendetro.loginmodule.view.DeleteEditText;

public class ThirdLoginSetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private DeleteEditText et_password;
    private Button bt_login;

    LoginClient client;
    String openId;
    int type;
    String phone;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_login_set_password);
        initView();
        openId=getIntent().getStringExtra("openId");
        type=getIntent().getIntExtra("type",0);
        // The phone comes from ThirdLoginBindPhoneActivity's status-30 branch, and type falls back
        // to 0 if that extra is absent.
        phone=getIntent().getStringExtra("phone");
        client=new LoginClient(mContext);
    }

    private void initView(){
        et_password = findViewById(R.id.et_password);
        bt_login = findViewById(R.id.bt_login);
        bt_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.bt_login){
            submit();
        }
    }

    /**
     * Length is checked on the trimmed text, so 6 to 20 characters inclusive pass. A 5-character
     * entry hits the too-short branch and 21 characters hit the too-long one, while a string of
     * spaces trims to empty and gets the empty-password prompt.
     */
    private void submit(){
        String password=et_password.getText().toString().trim();
        if (TextUtils.isEmpty(password)){
            toast("请输入密码");
            showInput(et_password);
            return;
        }
        if (password.length()>20){
            toast("密码过长");
            showInput(et_password);
            return;
        }
        if (password.length()<6){
            toast("密码过短");
            showInput(et_password);
            return;
        }
        client.loginThirdSetPassword(openId,type,phone,password);
    }

    @Override
    public void onHttpResult(HttpResult result) {
        super.onHttpResult(result);
        // Only success is handled; this method shows no message for a failed reply.
        if (result.match(client,"loginThirdSetPassword")){
            if (result.isSuccess()){
                toast("登录成功");
                UserInfo userInfo=JsonUtil.GetEntity(JsonUtil.GetJsonObjByLevel(result.getJson(),"data"),UserInfo.class);
                LoginModule.getLoginConfig().loginSeccess(mContext, userInfo);
            }
        }
    }
}
