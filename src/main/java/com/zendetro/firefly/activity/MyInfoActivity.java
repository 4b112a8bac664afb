/*
 * Lets the user view and edit their head image, nickname, sex, birthday and email. Edits come from
 * two pickers built in init, or from child activities whose results return through
 * onActivityResult. Each path stores the value it sends in pendingValue and then calls the
 * matching UserHttp update. onHttpResult matches the reply by method name, copies pendingValue
 * into the view and UserUtil on success, and clears it in every case. Because one field carries
 * the value, click refuses new edits while http.isLock() is true.
 */
package com.zendetro.firefly.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.zendetro.baseframe.base.BaseActivity;
import com.zendetro.baseframe.http.HttpResult;
import com.zendetro.baseframe.util.JsonUtil;
import com.zendetro.baseframe.util.MLog;
import com.zendetro.firefly.R;
import com.zendetro.firefly.http.UserHttp;
import com.zendetro.firefly.util.Tools;
import com.zendetro.firefly.util.UserUtil;
import com.zendetro.loginmodule.oss.OssUpload;
import com.zendetro.myglide.MyGlide;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_my_info)
public class MyInfoActivity extends BaseActivity {

    /**
     * Request codes for the child activities; onActivityResult switches on them.
     */
    private static final int REQUEST_NICKNAME = 1;
    private static final int REQUEST_EMAIL = 4;
    private static final int REQUEST_HEAD = 5;

    @Bean
    UserHttp http;

    @ViewById
    ImageView iv_head;
    @ViewById
    TextView tv_nickname;
    @ViewById
    TextView tv_sex;
    @ViewById
    TextView tv_birth;
    @ViewById
    TextView tv_email;

    /**
     * Value sent by the last update, read back when its reply arrives. For the head image it holds
     * the local file path until the upload callback reads it.
     */
    String pendingValue;

    OptionsPickerView<String> pickerView;
    ArrayList<String> sexList;
    TimePickerView timePickerView;

    @AfterViews
    void init() {
        timePickerView = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        //设置选择器中可选最小和最大时间
        timePickerView.setRange(1900, 2020);
        timePickerView.setCyclic(false);
        timePickerView.setCancelable(true);
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                // The date is sent as yyyy-MM-dd, the same pattern the birth row parses in click.
                pendingValue = Tools.format(date, "yyyy-MM-dd");
                http.updateBirthday(UserUtil.getUserId(), pendingValue);
            }
        });

        pickerView = new OptionsPickerView<>(this);
        sexList = new ArrayList<>();
        sexList.add("未知");
        sexList.add("男");
        sexList.add("女");
        pickerView.setPicker(sexList);
        pickerView.setCyclic(false);
        pickerView.setCancelable(true);
        pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Sex is sent as its index in sexList: "0", "1" or "2".
                pendingValue = String.valueOf(options1);
                http.updateSex(UserUtil.getUserId(), pendingValue);
            }
        });

        MyGlide.with(this).load(UserUtil.getHeadUrl()).intoHead(iv_head);
        tv_nickname.setText(UserUtil.getNickname());
        // Clamps the stored sex index into 0..2 before the lookup, so "7" shows the last entry and
        // "-1" the first.
        tv_sex.setText(sexList.get(Math.min(sexList.size() - 1, Math.max(0, Tools.parseInt(UserUtil.getSex())))));
        tv_birth.setText(UserUtil.getBirthday());
        tv_email.setText(UserUtil.getEmail());
    }

    @Click({R.id.ll_nickname, R.id.ll_sex, R.id.ll_birth, R.id.ll_email, R.id.iv_head})
    void click(View v) {
        // Taps are ignored while http reports itself locked.
        if (!http.isLock()) {
            switch (v.getId()) {
                case R.id.iv_head:
                    MediaPickerActivity_.intent(this)
                            .maxNum(1)
                            .startForResult(REQUEST_HEAD);
                    break;
                case R.id.ll_nickname:
                    InputActivity_.intent(this)
                            .value(tv_nickname.getText().toString())
                            .title("昵称")
                            .startForResult(REQUEST_NICKNAME);
                    break;
                case R.id.ll_sex:
                    // Preselects the entry that matches the displayed text; indexOf gives -1 when
                    // nothing matches.
                    pickerView.setSelectOptions(sexList.indexOf(tv_sex.getText().toString()));
                    pickerView.show();
                    break;
                case R.id.ll_birth:
                    // An empty birthday field opens the picker at 1990-01-01.
                    timePickerView.setTime(Tools.parseDate(
                            TextUtils.isEmpty(tv_birth.getText()) ?
                                    "1990-01-01" : tv_birth.getText().toString(), "yyyy-MM-dd"));
                    timePickerView.show();
                    break;
                case R.id.ll_email:
                    // Passes the email pattern and its error message to InputActivity_ along with
                    // the current value.
                    InputActivity_.intent(this)
                            .value(tv_email.getText().toString())
                            .regex("^(\\w)+(\\.\\w+)*@(\\w)+((\\.\\w+)+)$")
                            .errorMsg("请输入正确的邮箱")
                            .title("邮箱")
                            .startForResult(REQUEST_EMAIL);
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_NICKNAME:
                    pendingValue = data.getStringExtra("result");
                    http.updateNickname(UserUtil.getUserId(), pendingValue);
                    break;
                case REQUEST_HEAD:
                    // A missing extra or an empty list leaves pendingValue null, and no upload starts.
                    try {
                        // Only the first path in the result list is used, matching maxNum(1) in
                        // click.
                        pendingValue = data.getStringArrayListExtra("result").get(0);
                    } catch (Exception e) {
                        pendingValue = null;
                        e.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(pendingValue)) {
                        // This show is matched by dismiss in onError, or in the updateHead branch
                        // of onHttpResult.
                        http.show();
                        OssUpload.uploadImage(new OssUpload.Callback() {
                            @Override
                            public void onSuccess(Map<String, String> resultMap) {
                                // The result map is keyed by local path, so pendingValue must still hold
                                // that path when this callback runs.
                                http.updateHead(UserUtil.getUserId(), resultMap.get(pendingValue));
                                MLog.d("oss_test", resultMap.get(pendingValue));
                            }

                            @Override
                            public void onError() {
                                // On failure pendingValue keeps the local path until the next edit
                                // replaces it.
                                http.dismiss();
                                toast(R.string.toast_image_upload_fail);
                            }
                        }, pendingValue);
                    }
                    break;
                case REQUEST_EMAIL:
                    pendingValue = data.getStringExtra("result");
                    http.updateEmail(UserUtil.getUserId(), pendingValue);
                    break;
            }
        }
    }

    @Override
    public void onHttpResult(HttpResult result) {
        super.onHttpResult(result);

        if (result.match(http, "updateHead")) {
            if (result.isSuccess()) {
                // The server's stored head address, read from "data", replaces the local path both
                // for display and in UserUtil.
                String headPath = JsonUtil.GetStringByLevel(result.getJson(), "data");
                MyGlide.with(this).load(headPath).intoHead(iv_head);
                UserUtil.setHeadUrl(headPath);
            }
            pendingValue = null;
            http.dismiss();
        }

        if (result.match(http, "updateNickname")) {
            if (result.isSuccess()) {
                // Shows the value that was sent, which is kept in pendingValue.
                tv_nickname.setText(pendingValue);
                UserUtil.setNickname(pendingValue);
            }
            pendingValue = null;
        }
        if (result.match(http, "updateBirthday")) {
            if (result.isSuccess()) {
                tv_birth.setText(pendingValue);
                UserUtil.setBirthday(pendingValue);
            }
            pendingValue = null;
        }
        if (result.match(http, "updateSex")) {
            if (result.isSuccess()) {
                // Applies the same 0..2 clamping as init to the index that was just sent.
                tv_sex.setText(sexList.get(Math.min(sexList.size() - 1, Math.max(0, Tools.parseInt(pendingValue)))));
                UserUtil.setSex(pendingValue);
            }
            pendingValue = null;
        }
        if (result.match(http, "updateEmail")) {
            if (result.isSuccess()) {
                tv_email.setText(pendingValue);
                UserUtil.setEmail(pendingValue);
            }
            pendingValue = null;
        }
    }
}
