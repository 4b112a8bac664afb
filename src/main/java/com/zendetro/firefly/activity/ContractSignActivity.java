/*
 * Sends a signing code to the user's phone and submits it to sign the order's contract. init()
 * masks the number and clicks bt_send at once, so a code is requested as soon as the screen opens.
 * A successful getContractCode reply starts the 60-second countDown() loop, and a successful
 * signContract reply opens the result screen, reports RESULT_OK to the caller and closes.
 */
package com.zendetro.firefly.activity;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.zendetro.baseframe.base.BaseActivity;
import com.zendetro.baseframe.http.HttpResult;
import com.zendetro.baseframe.util.JsonUtil;
import com.zendetro.firefly.MyApplication;
import com.zendetro.firefly.R;
import com.zendetro.firefly.http.BusinessHttp;
import com.zendetro.firefly.util.UserUtil;
import com.zendetro.loginmodule.view.DeleteEditText;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 签约
 */
@EActivity(R.layout.activity_contract_sign)
public class ContractSignActivity extends BaseActivity{

    @ViewById
    TextView tv_phone;
    @ViewById
    DeleteEditText et_code;
    @ViewById
    Button bt_send;
    @Extra
    String orderId;
    @Bean
    BusinessHttp http;

    private String phoneNum;
    int countDown;

    @AfterViews
    void init() {
        phoneNum = UserUtil.getMobile();
        // Keeps the first three and last four of eleven digits, e.g. 13812345678 becomes
        // 138****5678.
        tv_phone.setText(phoneNum.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        bt_send.performClick();
    }

    /**
     * Re-posts itself every second, and the button stays disabled until countDown reaches 0.
     * Starting at 60, the label shows 60s, the runnable is queued and the value drops to 59 before
     * it runs, so after 60 ticks the button re-enables with the resend label.
     */
    private void countDown(){
        bt_send.setEnabled(countDown == 0);
        if(countDown == 0) {
            bt_send.setText("重新发送");
        }else {
            bt_send.setText(countDown + "s");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    countDown();
                }
            }, 1000);
            countDown--;
        }
    }

    @Click
    void bt_confirm(){
        if(TextUtils.isEmpty(et_code.getText().toString())){
            toast("请输入验证码");
        }else{
            http.signContract(UserUtil.getUserId(), orderId, phoneNum, et_code.getText().toString());
        }
    }

    @Click
    void bt_send(){
        http.getContractCode(UserUtil.getUserId(), orderId, phoneNum);
    }

    @Override
    public void onHttpResult(HttpResult result) {
        super.onHttpResult(result);
        if(result.match(http, "getContractCode") && result.isSuccess()){
            countDown = 60;
            countDown();
            // In debug builds the reply's data field is put straight into the input.
            if(MyApplication.DEBUG)
                et_code.setText(JsonUtil.GetStringByLevel(result.getJson(), "data"));
        }
        if(result.match(http, "signContract") && result.isSuccess()){
            IdentifyResultActivity_.intent(mContext).orderId(orderId).goToMain(true).start();
            // ContractActivity finishes when it receives RESULT_OK for its request code.
            setResult(RESULT_OK);
            finish();
        }
    }

}
