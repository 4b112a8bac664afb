/*
 * Collects one piece of feedback and submits it through the commit menu item. The user picks a
 * label from the labels fetched for the passed type, writes text and confirms a name and phone.
 * init fills the contact fields, sets a type-dependent hint and requests the labels. check() has
 * to run before the submit call because it copies the inputs into the fields the request reads.
 * onHttpResult filters the labels by type, and after a successful submit it closes the screen with
 * RESULT_OK.
 */
package com.zendetro.firefly.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.zendetro.baseframe.base.BaseActivity;
import com.zendetro.baseframe.http.HttpResult;
import com.zendetro.baseframe.util.JsonUtil;
import com.zendetro.firefly.R;
import com.zendetro.firefly.adapter.FeedbackLabelAdapter;
import com.zendetro.firefly.bean.FeedbackLabelInfo;
import com.zendetro.firefly.decoration.LabelSpaceDecoration;
import com.zendetro.firefly.http.FeedBackHttp;
import com.zendetro.firefly.util.UserUtil;
import com.zendetro.loginmodule.bean.UserInfo;
import com.zendetro.loginmodule.view.DeleteEditText;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 反馈提交页
 */
@EActivity(R.layout.activity_feedback_commit)
public class FeedBackCommitActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener {
    /**
     * 反馈类型：进度
     */
    public static final int TYPE_PROGRESS = 0;
    /**
     * 反馈类型：订单合同
     */
    public static final int TYPE_ORDER = 1;
    /**
     * 反馈类型：贷款
     */
    public static final int TYPE_LOAN = 2;
    /**
     * 反馈类型：还款
     */
    public static final int TYPE_REPAY = 3;
    /**
     * 反馈类型：软件
     */
    public static final int TYPE_SOFTWARE = 4;
    /**
     * 反馈类型：商家
     */
    public static final int TYPE_BUSINESS = 5;
    /**
     * 反馈类型：其他
     */
    public static final int TYPE_OTHER = 6;

    /**
     * Launch parameters filled from the intent; except for title, they are forwarded unchanged to
     * the feedback request.
     */
    @Extra
    String goodsId, orderId, businessId, title;

    /**
     * One of the TYPE_ constants; it picks the input hint, filters the label list and is sent with
     * the feedback.
     */
    @Extra
    int type;

    @ViewById
    RecyclerView rv_label, rv_album;
    @ViewById
    EditText et_appraise;
    @ViewById
    DeleteEditText et_name, et_phone;

    @Bean
    FeedBackHttp http;
    @Bean
    FeedbackLabelAdapter labelAdapter;

    /**
     * Snapshot of the user's input written by check() and read by the submit call; hint is only
     * set in init.
     */
    String hint, content, name, phone;
    FeedbackLabelInfo labelInfo;


    @AfterViews
    void init() {
        // This screen never uses the album list, so it is hidden from the start.
        rv_album.setVisibility(View.GONE);
//选择标签
        rv_label.addItemDecoration(new LabelSpaceDecoration());
        // The adapter starts empty and is filled once getLabelList answers.
        rv_label.setAdapter(labelAdapter);
//toolbar
        toolbar.inflateMenu(R.menu.commit);
        toolbar.setOnMenuItemClickListener(this);

//填写联系方式
        UserInfo userInfo = UserUtil.getUserInfo();
        // A logged-in user gets both name and phone prefilled; otherwise only the stored mobile
        // number is filled and the name stays empty, so check() will ask for it.
        if (userInfo != null) {
            et_name.setText(userInfo.getRealName());
            et_phone.setText(userInfo.getPhone());
        } else {
            et_phone.setText(UserUtil.getMobile());
        }
//输入内容
        et_appraise.requestFocus();
        // TYPE_LOAN and TYPE_REPAY share a generic prompt; every other type, including unknown
        // values, falls to the default hint.
        switch (type) {
            case TYPE_LOAN:
            case TYPE_REPAY:
                hint = "请输入反馈内容";
                break;
            default:
                hint = "教程体验不理想！！！";
        }
        et_appraise.setHint(hint);

        // Without a title extra the layout's default title stays.
        if (!TextUtils.isEmpty(title)) setTitleText(title);

        // Labels for all types arrive in one response and are narrowed to this type in
        // onHttpResult.
        http.getLabelList();
    }


    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_commit:
                // Submits only when every rule in check() passes; otherwise check() has already
                // shown a toast.
                if (check()) {
                    http.feedback(UserUtil.getUserId(), content, orderId, businessId, type, goodsId, name, phone, labelInfo);
                }
                break;
        }
        return false;
    }

    @Override
    public void onHttpResult(HttpResult result) {
        super.onHttpResult(result);
        // Both branches are tested on every result, so one response handler serves the submit and
        // the label list; failures fall through with only the base class handling.
        if (result.match(http, "feedback") && result.isSuccess()) {
            toast("感谢您的反馈与支持");
            setResult(Activity.RESULT_OK);
            finish();
        }
        if (result.match(http, "getLabelList") && result.isSuccess()) {
            // Reads the array under the "data" key of the response into label beans.
            List<FeedbackLabelInfo> list = JsonUtil.GetEntityS(JsonUtil.GetJsonArrayByLevel(result.getJson(), "data"), FeedbackLabelInfo.class);
            List<FeedbackLabelInfo> labelInfos = new ArrayList<>();
            if (list != null) {
                for (FeedbackLabelInfo info : list) {
                    // Labels are matched by comparing their type string with the numeric type,
                    // e.g. type 2 keeps labels whose type is "2"; a null list yields an empty
                    // adapter.
                    if (TextUtils.equals(info.getType(), String.valueOf(type))) {
                        labelInfos.add(info);
                    }
                }
            }
            labelAdapter.updateData(labelInfos);
        }
    }

    /**
     * 检查条件
     *
     * @return 校验通过时为 true
     */
    private boolean check() {
        boolean result = false;
        // Only the content is trimmed, so text made only of spaces counts as empty.
        content = et_appraise.getText().toString().trim();
        labelInfo = labelAdapter.getSelectedData();
        name = et_name.getText().toString();
        phone = et_phone.getText().toString();
        // Rules are checked in order and only the first failure is reported: label, content length
        // from 1 to 500, name, then phone.
        if (labelInfo == null) {
            toast("请选择问题标签");
        } else if (content.length() < 1) {
            toast("请输入反馈内容");
            showInput(et_appraise);
        } else if (content.length() > 500) {
            toast("您输入的内容过长");
            showInput(et_appraise);
        } else if (TextUtils.isEmpty(name)) {
            toast("请输入真实姓名");
            showInput(et_name);
        } else if (TextUtils.isEmpty(phone)) {
            toast("请输入电话号码");
            showInput(et_phone);
        } else {
            result = true;
        }
        return result;
    }
}
