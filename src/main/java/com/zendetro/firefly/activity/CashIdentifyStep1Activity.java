/*
 * Runs the first step of an identity form: personal details, ID card number and validity dates,
 * three card photos, residence address and several status choices, all held in one CashUserInfo
 * record. On start it shows the locally stored record and asks the server for a status; replies in
 * onHttpResult may replace the record and redraw the views through initData. The date picker,
 * SelectActivity_, MediaPickerActivity_ and AddressActivity_ write their results straight into
 * that record and the matching views. The next menu item runs checkInput and hands the record to
 * step 2; when step 2 returns RESULT_OK, this screen closes with the same result.
 */
package com.zendetro.firefly.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.zendetro.baseframe.base.BaseActivity;
import com.zendetro.baseframe.http.HttpResult;
import com.zendetro.baseframe.util.JsonUtil;
import com.zendetro.baseframe.util.MLog;
import com.zendetro.firefly.MyApplication;
import com.zendetro.firefly.R;
import com.zendetro.firefly.bean.AddressInfo;
import com.zendetro.firefly.bean.CashUserInfo;
import com.zendetro.firefly.db.UserIdentifyInfoService;
import com.zendetro.firefly.http.UserHttp;
import com.zendetro.firefly.util.CalendarUtil;
import com.zendetro.firefly.util.CityUtil;
import com.zendetro.firefly.util.NameInputFilter;
import com.zendetro.firefly.util.Tools;
import com.zendetro.firefly.util.UserUtil;
import com.zendetro.loginmodule.util.RegexUtil;
import com.zendetro.loginmodule.view.DeleteEditText;
import com.zendetro.myglide.MyGlide;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_cash_identify_1)
public class CashIdentifyStep1Activity extends BaseActivity implements Toolbar.OnMenuItemClickListener,
        TimePickerView.OnTimeSelectListener {

    @ViewById
    DeleteEditText et_name;

    @ViewById
    DeleteEditText et_phone;

    @ViewById
    DeleteEditText et_id;

    @ViewById
    TextView tv_id_start;

    @ViewById
    TextView tv_id_end;

    @ViewById
    DeleteEditText et_id_address;

    @ViewById
    ImageView iv_front;

    @ViewById
    ImageView iv_back;

    @ViewById
    ImageView iv_card_hand;

    @ViewById
    DeleteEditText et_school;

    @ViewById
    TextView tv_marry;

    @ViewById
    TextView tv_child;

    @ViewById
    TextView tv_live_status;

    @ViewById
    TextView tv_education;

    @ViewById
    TextView tv_address;

    @ViewById
    TextView tv_live_time;

    @ViewById
    ImageView iv_progress;

    /**
     * Calls made through this bean report back in onHttpResult, where each reply is told apart by
     * its method name.
     */
    @Bean
    UserHttp http;

    /**
     * Injected from the intent but overwritten in init by the stored record. From then on it is
     * the single object every handler reads and writes, and the one passed to step 2.
     */
    @Extra
    CashUserInfo userInfo;

    /**
     * Not read here except to pass it on to step 2 unchanged.
     */
    @Extra
    int enterType = 0;

    UserIdentifyInfoService userService;

    /**
     * Extra button put inside the shared date picker. It is shown only while the end date is
     * picked, and it sets the end to "长期" without going through onTimeSelect.
     */
    Button bt_long;

    /**
     * Residence address. initData rebuilds it from the stored ids, and the address screen's reply
     * replaces it; checkInput tests this object rather than the position fields in userInfo.
     */
    AddressInfo myAddress;
    /**
     * Option lists loaded from string arrays in init. They supply the choices for SelectActivity_
     * and map a stored value to its display text in getStatusName.
     */
    ArrayList<String> marryList;
    ArrayList<String> childrenList;
    ArrayList<String> educationList;
    ArrayList<String> liveList;
    ArrayList<String> liveTimeList;
    ArrayList<String> relationTypeList;
    ArrayList<String> otherFamilyRelationList;

    TimePickerView pickerView;
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, the one-day grace used by the expiry check in
     * checkInput.
     */
    final long A_DAY = 24 * 60 * 60 * 1000L;
    private static final int FLAG_TIME_START = 0;
    private static final int FLAG_TIME_END = 1;
    private static final int FLAG_TIME_LIVE = 2;
    /**
     * Tells onTimeSelect which field the shared picker is editing; the click handlers set it just
     * before showing the picker.
     */
    int timeFlag = FLAG_TIME_START;

    private static final int PERMISSION_CONTACTS = 1;

    /**
     * Request codes that onActivityResult switches on. Step 2 is started with the literal 1024
     * instead, which is handled before this switch.
     */
    private static final int REQUEST_IMAGE_FRONT = 1;
    private static final int REQUEST_IMAGE_BACK = 2;
    private static final int REQUEST_MARRY = 3;
    private static final int REQUEST_CHILDREN = 4;
    private static final int REQUEST_EDUCATION = 5;
    private static final int REQUEST_MY_ADDRESS = 6;
    private static final int REQUEST_LIVE = 8;
    private static final int REQUEST_LIVE_TIME = 9;
    private static final int REQUEST_CARD_WITH_HAND = 12;
    private static final int REQUEST_RELATION_TYPE = 13;
    private static final int REQUEST_OTHER_FAMILY_RELATION = 14;

    /**
     * Last status code from getCashIdentifyStatus; it is copied into the record as its http
     * status.
     */
    String status;

    @AfterViews
    void init() {
        // The reply is handled in onHttpResult, which reads the userInfo loaded two lines below.
        http.getCashIdentifyStatus(UserUtil.getUserId());
        userService = UserIdentifyInfoService.getInstance(mContext);
        // This local record is drawn by initData at the end of init, so the screen is filled
        // before any server reply arrives.
        userInfo = userService.getUserInfo("cash_identify");

        iv_progress.setImageResource(R.drawable.cash_progress_step_1);
        // Names pass NameInputFilter and are cut to 7 characters.
        et_name.setFilters(new InputFilter[]{new NameInputFilter(), new InputFilter.LengthFilter(7)});
        toolbar.inflateMenu(R.menu.next);
        toolbar.setOnMenuItemClickListener(this);

        // One picker serves both card dates; timeFlag and the range set in each click handler
        // decide what a selection means.
        pickerView = new TimePickerView(mContext, TimePickerView.Type.YEAR_MONTH_DAY);
        pickerView.setCyclic(false);
        pickerView.setCancelable(true);
        pickerView.setOnTimeSelectListener(this);

        bt_long = new Button(mContext);
        bt_long.setTextColor(Tools.getColor(mContext, R.color.colorPrimary));
        bt_long.setBackgroundResource(R.color.transparent);
        bt_long.setGravity(Gravity.CENTER);
        bt_long.setText("长期");
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        // Inserted at child index 1 of the picker's root view, so it sits just after the first
        // child.
        pickerView.getRootView().addView(bt_long, 1, layoutParams);

        // This path sets only the text and the record. endDate is not touched, which is why
        // checkInput later reads tv_id_end to detect "长期".
        bt_long.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerView.dismiss();
                tv_id_end.setText("长期");
                userInfo.setUserCardEndTime("长期");
            }
        });

        marryList = new ArrayList<>();
        childrenList = new ArrayList<>();
        educationList = new ArrayList<>();
        liveList = new ArrayList<>();
        liveTimeList = new ArrayList<>();
        relationTypeList = new ArrayList<>();
        otherFamilyRelationList = new ArrayList<>();
        // The lists must be filled before initData below, because getStatusName reads them to turn
        // stored values into display names.
        marryList.addAll(Arrays.asList(getResources().getStringArray(R.array.cash_marry_status_list)));
        childrenList.addAll(Arrays.asList(getResources().getStringArray(R.array.cash_children_status_list)));
        educationList.addAll(Arrays.asList(getResources().getStringArray(R.array.education_status_list)));
        liveList.addAll(Arrays.asList(getResources().getStringArray(R.array.live_status_list)));
        liveTimeList.addAll(Arrays.asList(getResources().getStringArray(R.array.cash_live_time_list)));
        relationTypeList.addAll(Arrays.asList(getResources().getStringArray(R.array.cash_relation_type_list)));
        otherFamilyRelationList.addAll(Arrays.asList(getResources()
                .getStringArray(R.array.cash_other_family_relation_list)));

        initData();
    }

    /**
     * Gates the next menu item. It becomes true on a status reply other than "500", or on a
     * successful detail reply.
     */
    boolean httpSuccess = false;

    @Override
    public void onHttpResult(HttpResult result) {
        super.onHttpResult(result);

        // On a successful detail reply, the "data" object is parsed into a new record. Fields
        // whose JSON names differ from the bean are then copied by hand, for example censusAddress
        // into idAddress. If parsing gives null, an empty record holding the current user id is
        // used instead.
        if (result.match(http, "getCashIdentifyDetailInfo") && result.isSuccess()) {
            httpSuccess = true;
            String json = result.getJson();
            userInfo = JsonUtil.GetEntity(JsonUtil.GetJsonObjByLevel(json, "data"), CashUserInfo.class);
            if (userInfo != null) {
                userInfo.setIdAddress(JsonUtil.GetStringByLevel(json, "data", "censusAddress"));
                userInfo.setCompanyPhone(JsonUtil.GetStringByLevel(json, "data", "companyPhoneZJ"));
                userInfo.setId(JsonUtil.GetStringByLevel(json, "data", "customerId"));
                userInfo.setCheckStatus(JsonUtil.GetStringByLevel(json, "data", "xjcheckStatus"));
            } else {
                userInfo = new CashUserInfo();
                userInfo.setId(UserUtil.getUserId());
            }
            initData();
        }


        // A "500" status returns early and leaves httpSuccess false, so pressing next sends the
        // request again. With any other code, a record lacking a real name (and a status other
        // than "90001") triggers a detail request. Otherwise the status is stored and the screen
        // is redrawn.
        if (result.match(http, "getCashIdentifyStatus")) {
            status = result.getStatusCode();
            if ("500".equals(status)) {
                return;
            }
            httpSuccess = true;

            if (userInfo == null) {
                return;
            }

            if (TextUtils.isEmpty(userInfo.getRealName()) && !"90001".equals(status)) {
                http.getCashIdentifyDetailInfo(UserUtil.getUserId(), true);
            } else {
                userInfo.setHttpStatus(status);
                initData();
            }
        }

        // A successful detail reply also reaches this block. It parses the same data into a new
        // local object, stamps it with the latest status, makes it the current record and redraws
        // again.
        if (result.match(http, "getCashIdentifyDetailInfo") && result.isSuccess()) {
            String json = result.getJson();
            CashUserInfo userInfo = JsonUtil.GetEntity(JsonUtil.GetJsonObjByLevel(json, "data"), CashUserInfo.class);
            if (userInfo != null) {
                userInfo.setIdAddress(JsonUtil.GetStringByLevel(json, "data", "censusAddress"));
                userInfo.setCompanyPhone(JsonUtil.GetStringByLevel(json, "data", "companyPhoneZJ"));
                userInfo.setId(JsonUtil.GetStringByLevel(json, "data", "customerId"));
                userInfo.setCheckStatus(JsonUtil.GetStringByLevel(json, "data", "xjcheckStatus"));
                userInfo.setHttpStatus(status);
                CashIdentifyStep1Activity.this.userInfo = userInfo;
                initData();
            }
        }
    }

    private void initData() {
        // With no record, every view keeps whatever it already shows.
        if (userInfo != null) {
            MLog.d("userIdentify", "readOnly = " + userInfo.isReadOnly());
            // A read-only record disables every view in content_view, and checkInput then lets it
            // through without checks.
            Tools.setViewGroupEnable(content_view, !userInfo.isReadOnly());

            et_name.setText(userInfo.getRealName());
            et_phone.setText(userInfo.getPhone());
            et_id.setText(userInfo.getUserCard());
            et_id_address.setText(userInfo.getIdAddress());
            // The address is rebuilt from the stored province, city and area ids, looked up at
            // levels "1", "2" and "3".
            myAddress = new AddressInfo(
                    CityUtil.getCityInfoById(mContext, userInfo.getPositionProvinceId(),
                            "1"),
                    CityUtil.getCityInfoById(mContext, userInfo.getPositionCityId(),
                            "2"),
                    CityUtil.getCityInfoById(mContext, userInfo.getPositionAreaId(),
                            "3"),
                    userInfo.getPosition());

            tv_id_start.setText(userInfo.getUserCardStartTime());
            // When CalendarUtil.compare of start and end with unit 1 returns 100, the end is shown
            // as "长期". This mirrors checkInput, which stores "长期" as CalendarUtil.after(start, 1,
            // 100).
            if (CalendarUtil.compare(Tools.parseDate(userInfo.getUserCardStartTime(), "yyyy-MM-dd")
                    , Tools.parseDate(userInfo.getUserCardEndTime(), "yyyy-MM-dd")
                    , 1) == 100) {
                userInfo.setUserCardEndTime("长期");
            }
            tv_id_end.setText(userInfo.getUserCardEndTime());

            // Each photo is loaded only when a path is stored, so an empty path leaves the
            // layout's own image in place.
            if (!TextUtils.isEmpty(userInfo.getUserCardImgFront())) {
                MyGlide.with(this).load(userInfo.getUserCardImgFront()).into(iv_front);
            }
            if (!TextUtils.isEmpty(userInfo.getUserCardImgBack())) {
                MyGlide.with(this).load(userInfo.getUserCardImgBack()).into(iv_back);
            }
            if (!TextUtils.isEmpty(userInfo.getUserCardImgWithHead())) {
                MyGlide.with(this).load(userInfo.getUserCardImgWithHead()).into(iv_card_hand);
            }

            et_school.setText(userInfo.getSchoolName());

            tv_marry.setText(getStatusName(marryList, userInfo.getMarryStatus()));
            tv_child.setText(getStatusName(childrenList, userInfo.getChildStatus()));
            tv_education.setText(getStatusName(educationList, userInfo.getEducationLevel()));
            tv_live_status.setText(getStatusName(liveList, userInfo.getHousingSituation()));
            tv_live_time.setText(getStatusName(liveTimeList, userInfo.getPositionLiveTime()));

            // An empty or missing address leaves the address text unchanged.
            if (myAddress != null && !myAddress.isEmpty()) {
                tv_address.setText(myAddress.getDetailAddress());
            }
        }

    }

    /**
     * Converts a stored value to the text shown in the view, using the given option list.
     */
    private String getStatusName(List<String> list, String value) {
        return Tools.getShowName(list, value);
    }

    @Click
    void tv_id_start() {
        // "长期" makes no sense for a start date, so the button is hidden here and shown again by
        // tv_id_end.
        bt_long.setVisibility(View.GONE);
        timeFlag = FLAG_TIME_START;
        // The start date is limited to 1980 through the current year. The picker defaults to
        // "2010-01-01" when no start is set.
        pickerView.setRange(1980, Calendar.getInstance().get(Calendar.YEAR));
        pickerView.setTime(Tools.parseDate(
                TextUtils.isEmpty(userInfo.getUserCardStartTime()) ? "2010-01-01" : userInfo.getUserCardStartTime()
                , "yyyy-MM-dd"));
        pickerView.show();
    }

    @Click
    void tv_id_end() {
        bt_long.setVisibility(View.VISIBLE);
        timeFlag = FLAG_TIME_END;
        // The end year is limited to 2015–2050. The picker opens at "2020-01-01" when the end is
        // empty or "长期", since neither can be parsed as a date.
        pickerView.setRange(2015, 2050);
        pickerView.setTime(Tools.parseDate(
                !TextUtils.isEmpty(userInfo.getUserCardEndTime())
                        && !"长期".equals(userInfo.getUserCardEndTime()) ?
                        userInfo.getUserCardEndTime() : "2020-01-01",
                "yyyy-MM-dd"));
        pickerView.show();
    }

    @Click
    void ll_live_time() {
        // Each status row opens SelectActivity_ with its option list and the current value
        // preselected. The choice comes back under the row's request code in onActivityResult.
        SelectActivity_.intent(mContext)
                .title("居住时间").strList(liveTimeList).value(userInfo.getPositionLiveTime())
                .startForResult(REQUEST_LIVE_TIME);
    }

    @Click
    void ll_marry() {
        SelectActivity_.intent(mContext)
                .title("婚姻状况").strList(marryList).value(userInfo.getMarryStatus())
                .startForResult(REQUEST_MARRY);
    }

    @Click
    void ll_child() {
        SelectActivity_.intent(mContext)
                .title("子女情况").strList(childrenList).value(userInfo.getChildStatus())
                .startForResult(REQUEST_CHILDREN);
    }

    @Click
    void ll_education() {
        SelectActivity_.intent(mContext)
                .title("最高学历").strList(educationList).value(userInfo.getEducationLevel())
                .startForResult(REQUEST_EDUCATION);
    }

    @Click
    void ll_live_status() {
        SelectActivity_.intent(mContext)
                .title("居住情况").strList(liveList).value(userInfo.getHousingSituation())
                .startForResult(REQUEST_LIVE);
    }

    @Click
    void iv_front() {
        // Picks a single image; onActivityResult uses the first path of the returned list.
        MediaPickerActivity_.intent(this)
                .maxNum(1)
                .startForResult(REQUEST_IMAGE_FRONT);
    }

    @Click
    void iv_back() {
        MediaPickerActivity_.intent(this)
                .maxNum(1)
                .startForResult(REQUEST_IMAGE_BACK);
    }

    @Click
    void iv_card_hand() {
        MediaPickerActivity_.intent(this)
                .maxNum(1)
                .startForResult(REQUEST_CARD_WITH_HAND);
    }

    @Click
    void ll_my_address() {
        AddressActivity_.intent(this)
                .title("居住地址")
                .addressInfo(myAddress)
                .startForResult(REQUEST_MY_ADDRESS);
        // Focus is dropped once the address screen has been started, matching what onPause does.
        View view = getCurrentFocus();
        if (view != null)
            view.clearFocus();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_next:
                // Validation runs only after a server reply has succeeded. Otherwise the status
                // request is resent and the user is asked to retry.
                if (httpSuccess) {
                    if (checkInput()) {
                        // Started with 1024 so that onActivityResult can close this screen when
                        // step 2 succeeds.
                        CashIdentifyStep2Activity_.intent(mContext).userInfo(userInfo).enterType(enterType)
                                .startForResult(1024);
                    }
                } else {
                    toast("数据读取失败，请重试");
                    http.getCashIdentifyStatus(UserUtil.getUserId());
                }
                break;
        }
        // Returns false for every item, including next.
        return false;
    }

    Date startDate;
    Date endDate;

    boolean DEBUG = false;

    private boolean checkInput() {
        // A read-only record moves on unchecked, and the typed text is not copied into it.
        if (userInfo.isReadOnly()) {
            return true;
        }

        // Typed text is copied into the record before any check, so it stays stored even when a
        // later check fails.
        userInfo.setRealName(et_name.getText().toString());
        userInfo.setPhone(et_phone.getText().toString());
        userInfo.setUserCard(et_id.getText().toString());
        userInfo.setSchoolName(et_school.getText().toString());
        userInfo.setIdAddress(et_id_address.getText().toString());
        // Both dates are parsed again from the stored strings, replacing whatever onTimeSelect
        // last assigned.
        startDate = Tools.parseDate(userInfo.getUserCardStartTime(), "yyyy-MM-dd");
        endDate = Tools.parseDate(userInfo.getUserCardEndTime(), "yyyy-MM-dd");

        if (DEBUG && MyApplication.DEBUG) {
            return true;
        }

        // Checks follow the screen order. The first failure shows a toast, then moves the user to
        // the field (focus for text, an opened picker for choices) and returns false.
        if (TextUtils.isEmpty(userInfo.getRealName())) {
            toast("请输入真实姓名");
            showInput(et_name);
            return false;
        }

        if (TextUtils.isEmpty(userInfo.getPhone())) {
            toast("请输入手机号码");
            showInput(et_phone);
            return false;
        }

        if (!RegexUtil.isMobilePhoneNum(userInfo.getPhone())) {
            toast("请输入正确的手机号码");
            showInput(et_phone);
            return false;
        }

        if (TextUtils.isEmpty(userInfo.getUserCard())) {
            toast("请输入身份证号码");
            showInput(et_id);
            return false;
        }

        if (!RegexUtil.isIdCode(userInfo.getUserCard())) {
            toast("请输入正确的身份证号码");
            showInput(et_id);
            return false;
        }

        if (TextUtils.isEmpty(userInfo.getUserCardStartTime())) {
            toast("请选择身份证有效期起始时间");
            tv_id_start.performClick();
            return false;
        }

        // The start must not lie in the future and must be strictly before the end; equal dates
        // are rejected.
        if (startDate.getTime() > System.currentTimeMillis()
                || startDate.getTime() >= endDate.getTime()) {
            toast("您的身份证信息错误，请输入有效身份证信息");
            return false;
        }

        if (TextUtils.isEmpty(userInfo.getUserCardEndTime())) {
            toast("请选择身份证有效期终止时间");
            tv_id_end.performClick();
            return false;
        }

        MLog.d("time_id", "endDate = " + endDate.getTime());
        MLog.d("time_id", "currentTimeMillis = " + System.currentTimeMillis());
        MLog.d("time_id", "A_DAY = " + A_DAY);
        // Expired cards are rejected with one day of grace: an end time down to 86,400,000 ms
        // before now still passes.
        if (endDate.getTime() < System.currentTimeMillis() - A_DAY) {
            toast("您的身份证已过期，请输入有效身份证信息");
            return false;
        }

        if (TextUtils.isEmpty(userInfo.getIdAddress())) {
            toast("请输入身份证地址");
            showInput(et_id_address);
            return false;
        }

        if (TextUtils.isEmpty(userInfo.getUserCardImgFront())) {
            toast("请上传身份证正面照片");
            iv_front.performClick();
            return false;
        }

        if (TextUtils.isEmpty(userInfo.getUserCardImgBack())) {
            toast("请上传身份证背面照片");
            iv_back.performClick();
            return false;
        }

        if (TextUtils.isEmpty(userInfo.getUserCardImgWithHead())) {
            toast("请上传手持身份证照片");
            iv_card_hand.performClick();
            return false;
        }

        // Opens the address screen directly, since the check uses myAddress rather than a row
        // click.
        if (myAddress == null || myAddress.isEmpty()) {
            toast("请输入居住地址");
            ll_my_address();
            return false;
        }

        if (TextUtils.isEmpty(userInfo.getHousingSituation())) {
            toast("请选择居住情况");
            ll_live_status();
            return false;
        }

        if (TextUtils.isEmpty(userInfo.getMarryStatus())) {
            toast("请选择婚姻状态");
            ll_marry();
            return false;
        }

        if (TextUtils.isEmpty(userInfo.getChildStatus())) {
            toast("请选择子女状态");
            ll_child();
            return false;
        }

        if (TextUtils.isEmpty(userInfo.getEducationLevel())) {
            toast("请选择最高学历");
            ll_education();
            return false;
        }

        // "长期" cannot go into idValidity, so it becomes a concrete end date first. The shown text
        // is read, as a second pass (after returning from step 2) finds the date stored by the
        // first. The result is always "yyyyMMdd-yyyyMMdd": 8 + 1 + 8 = 17 characters.
        if ("长期".equals(tv_id_end.getText().toString())) {
            endDate = CalendarUtil.after(
                    Tools.parseDate(userInfo.getUserCardStartTime(), "yyyy-MM-dd")
                    , 1, 100);
            userInfo.setUserCardEndTime(Tools.format(endDate, "yyyy-MM-dd"));
        }
        userInfo.setIdValidity(Tools.format(startDate, "yyyyMMdd") + "-"
                + Tools.format(endDate, "yyyyMMdd"));

        return true;
    }

    @Override
    public void onTimeSelect(Date date) {
        // The date is formatted once. The start branch reformats `time` only when it derives a
        // default end.
        String time = Tools.format(date, "yyyy-MM-dd");
        switch (timeFlag) {
            case FLAG_TIME_START:
                startDate = date;
                tv_id_start.setText(time);
                userInfo.setUserCardStartTime(time);
                // With no end yet, the end defaults to start plus 10 years through Calendar.add.
                // Year Y gives Y+10 with the same month and day, and Feb 29 becomes Feb 28 when
                // Y+10 is not a leap year.
                if (TextUtils.isEmpty(userInfo.getUserCardEndTime())) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    calendar.add(Calendar.YEAR, 10);
                    endDate = calendar.getTime();
                    time = Tools.format(endDate, "yyyy-MM-dd");
                    tv_id_end.setText(time);
                    userInfo.setUserCardEndTime(time);
                }
                break;
            case FLAG_TIME_END:
                endDate = date;
                tv_id_end.setText(time);
                userInfo.setUserCardEndTime(time);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Step 2 succeeding closes this screen too, passing its result code upward, with no
        // transition animation.
        if (requestCode == 1024 && resultCode == RESULT_OK) {
            setResult(resultCode);
            finish();
            overridePendingTransition(0, 0);
        } else if (resultCode == RESULT_OK) {
            // picked stays null when the result has no "result" list or the list is empty. The
            // exception is swallowed, and the null is still stored by the cases below.
            String picked = null;
            try {
                // Image pickers and SelectActivity_ both return a "result" string list, and only
                // its first entry is used.
                ArrayList<String> list = data.getStringArrayListExtra("result");
                picked = list.get(0);
            } catch (Exception e) {
            }
            switch (requestCode) {
                case REQUEST_IMAGE_FRONT: {
                    MyGlide.with(this).load(picked).into(iv_front);
                    userInfo.setUserCardImgFront(picked);
                    break;
                }
                case REQUEST_IMAGE_BACK: {
                    MyGlide.with(this).load(picked).into(iv_back);
                    userInfo.setUserCardImgBack(picked);
                    break;
                }
                case REQUEST_MARRY:
                    tv_marry.setText(getStatusName(marryList, picked));
                    userInfo.setMarryStatus(picked);
                    break;
                case REQUEST_CHILDREN:
                    tv_child.setText(getStatusName(childrenList, picked));
                    userInfo.setChildStatus(picked);
                    break;
                case REQUEST_EDUCATION:
                    tv_education.setText(getStatusName(educationList, picked));
                    userInfo.setEducationLevel(picked);
                    break;
                case REQUEST_MY_ADDRESS:
                    try {
                        // A missing extra sets myAddress to null, while a failed read or cast
                        // keeps the previous address. In either of those cases the position fields
                        // in userInfo are left unchanged.
                        myAddress = (AddressInfo) data.getSerializableExtra("result");
                    } catch (Exception e) {
                    }
                    if (myAddress != null && !myAddress.isEmpty()) {
                        tv_address.setText(myAddress.getDetailAddress());
                        // 设置省市区id和详细地址
                        userInfo.setPositionProvinceId(myAddress.getProvince().getId());
                        userInfo.setPositionProvinceName(myAddress.getProvince().getName());
                        userInfo.setPositionCityId(myAddress.getCity().getId());
                        userInfo.setPositionCityName(myAddress.getCity().getName());
                        userInfo.setPosition(myAddress.getAddress());
                        // The district is optional. When it is absent, the area id and name are
                        // cleared.
                        if (myAddress.getDistrict() != null) {
                            userInfo.setPositionAreaId(myAddress.getDistrict().getId());
                            userInfo.setPositionAreaName(myAddress.getDistrict().getName());
                        } else {
                            userInfo.setPositionAreaId(null);
                            userInfo.setPositionAreaName(null);
                        }
                    }
                    break;
                case REQUEST_LIVE:
                    tv_live_status.setText(getStatusName(liveList, picked));
                    userInfo.setHousingSituation(picked);
                    break;
                case REQUEST_LIVE_TIME:
                    tv_live_time.setText(getStatusName(liveTimeList, picked));
                    userInfo.setPositionLiveTime(picked);
                    break;
                case REQUEST_CARD_WITH_HAND: {
                    MyGlide.with(this).load(picked).into(iv_card_hand);
                    userInfo.setUserCardImgWithHead(picked);
                    break;
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Focus is cleared whenever the screen is paused, as ll_my_address also does after
        // starting the address screen.
        View view = getCurrentFocus();
        if (view != null)
            view.clearFocus();
    }
}
