/*
 * Runs the first page of the identity form. Each row opens a picker for dates, options, photos,
 * addresses or phone contacts, and each result is written both to its view and to userInfo, the
 * one record carried forward. init loads the options and calls initData to copy userInfo into the
 * views. checkInput copies the typed text back and validates it before the toolbar's next item
 * opens step 2 with userInfo, orderId and personalDataModify. Every sub-screen is started for a
 * result and onActivityResult dispatches on its request code, so the codes must stay distinct.
 */
package com.zendetro.firefly.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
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
import com.zendetro.firefly.R;
import com.zendetro.firefly.bean.AddressInfo;
import com.zendetro.firefly.db.UserIdentifyInfoService;
import com.zendetro.firefly.http.BusinessHttp;
import com.zendetro.firefly.util.CalendarUtil;
import com.zendetro.firefly.util.CityUtil;
import com.zendetro.firefly.util.NameInputFilter;
import com.zendetro.firefly.util.Tools;
import com.zendetro.firefly.view.ContactInputEditText;
import com.zendetro.loginmodule.bean.UserInfo;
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

/**
 * First step of the shopping identity form: ID, photos, living info and two contacts. It fills the
 * views from userInfo (or the saved "shopping_identify" record), validates them, and hands
 * userInfo to step 2.
 */
@EActivity(R.layout.activity_identify_1)
public class IdentifyStep1Activity extends BaseActivity implements Toolbar.OnMenuItemClickListener,
        TimePickerView.OnTimeSelectListener, ContactInputEditText.OnContactIconClickListener {

    @ViewById
    ImageView iv_progress;
    @ViewById
    DeleteEditText et_name, et_phone, et_id, et_school;
    @ViewById
    TextView tv_id_start, tv_id_end, tv_address, tv_live_time, tv_live_status, tv_marry, tv_child, tv_education;
    @ViewById
    ImageView iv_front, iv_back, iv_card_hand;

    //亲属联系人
    @ViewById
    ContactInputEditText et_family_name, et_family_phone;
    @ViewById
    TextView tv_family_relation, tv_family_address;

    //其他联系人
    @ViewById
    ContactInputEditText et_other_name, et_other_phone;
    @ViewById
    TextView tv_other_relation;

    @Bean
    BusinessHttp http;

    /**
     * Filled from the starting intent before init runs; userInfo may be absent, and orderId is
     * only passed on to step 2.
     */
    @Extra
    UserInfo userInfo;
    @Extra
    String orderId;

    /**
     * "1" once the identity has passed: the later steps are then read-only; "0" keeps them
     * editable.
     */
    String personalDataModify;

    /**
     * Address selections as AddressActivity returns them; rebuilt from the ids in userInfo by
     * initData and replaced on each address result.
     */
    AddressInfo myAddress;
    AddressInfo familyAddress;
    /**
     * Option lists for the selection rows, loaded in init. Each is handed to SelectActivity and,
     * with a stored value, to Tools.getShowName to produce the row text.
     */
    ArrayList<String> marryList;
    ArrayList<String> childrenList;
    ArrayList<String> educationList;
    ArrayList<String> liveList;
    ArrayList<String> liveTimeList;
    ArrayList<String> relationList;
    ArrayList<String> otherRelationList;

    /**
     * One picker serves both ID dates; timeFlag records which row opened it, so onTimeSelect knows
     * where to write.
     */
    TimePickerView pickerView;
    Button bt_long;
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, the grace period checkInput allows after the card's end
     * date.
     */
    final long A_DAY = 24 * 60 * 60 * 1000L;
    private static final int FLAG_TIME_START = 0;
    private static final int FLAG_TIME_END = 1;
    int timeFlag = FLAG_TIME_START;

    /**
     * Request code for the READ_CONTACTS prompt, kept apart from the activity result codes.
     */
    private static final int PERMISSION_CONTACTS = 1;
    /**
     * Holds 101 or 103 for the contact pair that asked for a pick, so the same pick can resume
     * after the permission prompt.
     */
    private int requestContactCode;

    /**
     * Distinct from each other and from 1024 (step 2); contact picks are 101..103.
     */
    private static final int REQUEST_IMAGE_FRONT = 1;
    private static final int REQUEST_IMAGE_BACK = 2;
    private static final int REQUEST_MARRY = 3;
    private static final int REQUEST_CHILDREN = 4;
    private static final int REQUEST_EDUCATION = 5;
    private static final int REQUEST_MY_ADDRESS = 6;
    private static final int REQUEST_FAMILY_ADDRESS = 7;
    private static final int REQUEST_LIVE = 8;
    private static final int REQUEST_LIVE_TIME = 9;
    private static final int REQUEST_RELATION = 10;
    private static final int REQUEST_OTHER_RELATION = 11;
    private static final int REQUEST_CARD_WITH_HAND = 12;
    private static final int REQUEST_FAMILY_CONTACT = 101;
    private static final int REQUEST_OTHER_CONTACT = 103;

    @AfterViews
    void init() {
        // Started without the extra (identity not done yet), the form starts from the saved record.
        if (userInfo == null) {
            // Everything below dereferences userInfo, from the extra or from this saved record.
            userInfo = UserIdentifyInfoService.getInstance(mContext).getUserInfo(UserIdentifyInfoService.TYPE_SHOPPING_IDENTIFY);
        }
        // Computed once here and only passed on to step 2.
        personalDataModify = userInfo.isPassed() ? "1" : "0";
        // Passes false for a passed identity, in line with checkInput, which accepts a passed
        // identity without checks.
        Tools.setViewGroupEnable(content_view, !userInfo.isPassed());

        iv_progress.setImageResource(R.drawable.cash_progress_step_1);
        // Each name field chains NameInputFilter with a cap of 7 characters, so longer input is
        // cut as it is typed.
        et_name.setFilters(new InputFilter[]{new NameInputFilter(), new InputFilter.LengthFilter(7)});
        et_family_name.setFilters(new InputFilter[]{new NameInputFilter(), new InputFilter.LengthFilter(7)});
        et_other_name.setFilters(new InputFilter[]{new NameInputFilter(), new InputFilter.LengthFilter(7)});
        et_family_name.setOnContactIconClickListener(this);
        et_family_phone.setOnContactIconClickListener(this);
        et_other_name.setOnContactIconClickListener(this);
        et_other_phone.setOnContactIconClickListener(this);
        // The menu supplies menu_next, handled in onMenuItemClick.
        toolbar.inflateMenu(R.menu.next);
        toolbar.setOnMenuItemClickListener(this);

        // Dates only; not cyclic, so scrolling stops at the ends of the range.
        pickerView = new TimePickerView(mContext, TimePickerView.Type.YEAR_MONTH_DAY);
        pickerView.setCyclic(false);
        pickerView.setCancelable(true);
        pickerView.setOnTimeSelectListener(this);

        // "长期" button inside the picker, shown only while the end date is picked.
        bt_long = new Button(mContext);
        bt_long.setTextColor(Tools.getColor(mContext, R.color.colorPrimary));
        bt_long.setBackgroundResource(R.color.transparent);
        bt_long.setGravity(Gravity.CENTER);
        bt_long.setText("长期");
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        pickerView.getRootView().addView(bt_long, 1, layoutParams);
        bt_long.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing "长期" skips onTimeSelect and stores the text itself; checkInput turns it
                // into a concrete date.
                pickerView.dismiss();
                tv_id_end.setText("长期");
                userInfo.setUserCardEndTime("长期");
            }
        });

        // Built before initData runs, which needs these lists to turn stored values into row text.
        marryList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.cash_marry_status_list)));
        childrenList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.cash_children_status_list)));
        educationList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.education_status_list)));
        liveList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.live_status_list)));
        liveTimeList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.cash_live_time_list)));
        relationList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.relation_list)));
        otherRelationList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.cash_other_family_relation_list)));

        initData();
    }

    /**
     * Pushes userInfo into every view.
     */
    private void initData() {
        // Views only: typed text reaches userInfo again only when checkInput copies it back.
        et_name.setText(userInfo.getRealName());
        et_phone.setText(userInfo.getPhone());
        et_id.setText(userInfo.getUserCard());
        et_school.setText(userInfo.getSchoolName());

        tv_id_start.setText(userInfo.getUserCardStartTime());
        // An end exactly 100 years after the start is how "长期" was saved.
        if (CalendarUtil.compare(Tools.parseDate(userInfo.getUserCardStartTime(), "yyyy-MM-dd"),
                Tools.parseDate(userInfo.getUserCardEndTime(), "yyyy-MM-dd"), Calendar.YEAR) == 100) {
            userInfo.setUserCardEndTime("长期");
        }
        tv_id_end.setText(userInfo.getUserCardEndTime());

        // A photo loads only when a path is stored; otherwise the view keeps its layout image.
        if (!TextUtils.isEmpty(userInfo.getUserCardImgFront())) {
            MyGlide.with(this).load(userInfo.getUserCardImgFront()).into(iv_front);
        }
        if (!TextUtils.isEmpty(userInfo.getUserCardImgBack())) {
            MyGlide.with(this).load(userInfo.getUserCardImgBack()).into(iv_back);
        }
        if (!TextUtils.isEmpty(userInfo.getUserCardImgWithHead())) {
            MyGlide.with(this).load(userInfo.getUserCardImgWithHead()).into(iv_card_hand);
        }

        // The levels "1", "2" and "3" go with the province, city and area ids in the order the
        // AddressInfo constructor takes them.
        myAddress = new AddressInfo(
                CityUtil.getCityInfoById(mContext, userInfo.getPositionProvinceId(), "1"),
                CityUtil.getCityInfoById(mContext, userInfo.getPositionCityId(), "2"),
                CityUtil.getCityInfoById(mContext, userInfo.getPositionAreaId(), "3"),
                userInfo.getPosition());
        // An empty address leaves the row's layout text in place.
        if (!myAddress.isEmpty()) {
            tv_address.setText(myAddress.getDetailAddress());
        }
        tv_live_time.setText(Tools.getShowName(liveTimeList, userInfo.getPositionLiveTime()));
        tv_live_status.setText(Tools.getShowName(liveList, userInfo.getHousingSituation()));
        tv_marry.setText(Tools.getShowName(marryList, userInfo.getMarryStatus()));
        tv_child.setText(Tools.getShowName(childrenList, userInfo.getChildStatus()));
        tv_education.setText(Tools.getShowName(educationList, userInfo.getEducationLevel()));

        et_family_name.setText(userInfo.getContactName());
        et_family_phone.setText(userInfo.getContactPhone());
        tv_family_relation.setText(Tools.getShowName(relationList, userInfo.getContactRelation()));
        familyAddress = new AddressInfo(
                CityUtil.getCityInfoById(mContext, userInfo.getContactPositionProvinceId(), "1"),
                CityUtil.getCityInfoById(mContext, userInfo.getContactPositionCityId(), "2"),
                CityUtil.getCityInfoById(mContext, userInfo.getContactPositionAreaId(), "3"),
                userInfo.getContactPosition());
        if (!familyAddress.isEmpty()) {
            tv_family_address.setText(familyAddress.getDetailAddress());
        }

        et_other_name.setText(userInfo.getOtherContactName());
        et_other_phone.setText(userInfo.getOtherContactPhone());
        tv_other_relation.setText(Tools.getShowName(otherRelationList, userInfo.getOtherContactRelation()));
    }

    @Click
    void tv_id_start() {
        // The "长期" button is offered for the end date only.
        bt_long.setVisibility(View.GONE);
        timeFlag = FLAG_TIME_START;
        // Start dates range from 1980 to the current year; the picker opens at the saved start or
        // at 2010-01-01.
        pickerView.setRange(1980, Calendar.getInstance().get(Calendar.YEAR));
        pickerView.setTime(Tools.parseDate(
                TextUtils.isEmpty(userInfo.getUserCardStartTime()) ? "2010-01-01" : userInfo.getUserCardStartTime()
                , "yyyy-MM-dd"));
        pickerView.show();
    }

    @Click
    void tv_id_end() {
        // Shown because an open-ended card is picked here.
        bt_long.setVisibility(View.VISIBLE);
        timeFlag = FLAG_TIME_END;
        // End dates range over 2015..2050; an empty end or a saved "长期", which is not a date,
        // opens the picker at 2020-01-01.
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
        // Each selection row opens SelectActivity with its title, its option list and the current
        // value; the choice comes back in onActivityResult under that row's request code.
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
    void ll_family_relation() {
        SelectActivity_.intent(mContext)
                .title("亲属联系人关系").strList(relationList).value(userInfo.getContactRelation())
                .startForResult(REQUEST_RELATION);
    }

    @Click
    void ll_other_relation() {
        SelectActivity_.intent(mContext)
                .title("其他联系人关系").strList(otherRelationList).value(userInfo.getOtherContactRelation())
                .startForResult(REQUEST_OTHER_RELATION);
    }

    @Click
    void iv_front() {
        // maxNum(1) gives one image per slot; its path comes back as the first "result" entry.
        MediaPickerActivity_.intent(this).maxNum(1).startForResult(REQUEST_IMAGE_FRONT);
    }

    @Click
    void iv_back() {
        MediaPickerActivity_.intent(this).maxNum(1).startForResult(REQUEST_IMAGE_BACK);
    }

    @Click
    void iv_card_hand() {
        MediaPickerActivity_.intent(this).maxNum(1).startForResult(REQUEST_CARD_WITH_HAND);
    }

    @Click
    void ll_my_address() {
        // The current selection is passed in so the address screen can start from it.
        AddressActivity_.intent(this).title("居住地址").addressInfo(myAddress).startForResult(REQUEST_MY_ADDRESS);
    }

    @Click
    void ll_family_address() {
        AddressActivity_.intent(this).title("亲属联系人居住地址").addressInfo(familyAddress).startForResult(REQUEST_FAMILY_ADDRESS);
    }

    @Override
    public void onContactIconClicked(View view) {
        // Name and phone of one contact share a code, so either icon fills both fields.
        switch (view.getId()) {
            case R.id.et_family_name:
            case R.id.et_family_phone:
                requestContactCode = REQUEST_FAMILY_CONTACT;
                break;
            case R.id.et_other_name:
            case R.id.et_other_phone:
                requestContactCode = REQUEST_OTHER_CONTACT;
                break;
            // Any other view is ignored and no pick starts.
            default:
                return;
        }
        getContactInfo();
    }

    /**
     * Opens the contact picker, or asks for READ_CONTACTS first (onRequestPermissionsResult comes
     * back here once granted).
     */
    private void getContactInfo() {
        if (PermissionChecker.checkSelfPermission(mContext, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            // The picked contact's URI comes back in data and is resolved in onActivityResult.
            startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), requestContactCode);
        } else {
            ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.READ_CONTACTS}, PERMISSION_CONTACTS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Tests the current permission state rather than grantResults. requestContactCode still
        // holds the code set before the prompt, so the pick resumes for the same contact; a
        // refusal ends here without a message.
        if (requestCode == PERMISSION_CONTACTS
                && PermissionChecker.checkSelfPermission(mContext, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            getContactInfo();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only menu_next is handled; returning false leaves the click unconsumed in every case.
        switch (item.getItemId()) {
            case R.id.menu_next:
                if (checkInput()) {
                    // Request code 1024 marks step 2; its OK result finishes this screen as well.
                    IdentifyStep2Activity_.intent(mContext)
                            .userInfo(userInfo)
                            .orderId(orderId)
                            .personalDataModify(personalDataModify)
                            .startForResult(1024);
                }
                break;
        }
        return false;
    }

    /**
     * Copies the typed text into userInfo, then checks the fields in form order; the first failure
     * shows a toast, opens its field or picker and stops. A passed identity skips the checks.
     */
    private boolean checkInput() {
        if (userInfo.isPassed()) {
            return true;
        }
        // Copied before any check, so userInfo holds the typed text even when validation stops
        // early.
        userInfo.setRealName(et_name.getText().toString());
        userInfo.setPhone(et_phone.getText().toString());
        userInfo.setUserCard(et_id.getText().toString());
        userInfo.setSchoolName(et_school.getText().toString());
        userInfo.setContactName(et_family_name.getText().toString());
        userInfo.setContactPhone(et_family_phone.getText().toString());
        userInfo.setOtherContactName(et_other_name.getText().toString());
        userInfo.setOtherContactPhone(et_other_phone.getText().toString());
        // Parsed up front from the strings the pickers stored, for the date checks below.
        Date startDate = Tools.parseDate(userInfo.getUserCardStartTime(), "yyyy-MM-dd");
        Date endDate = Tools.parseDate(userInfo.getUserCardEndTime(), "yyyy-MM-dd");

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
        // The empty check comes first, so a blank field gets the "enter" message rather than the
        // "invalid" one.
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
            // Failing checks call the same handlers as the row clicks, so the user lands in the
            // field or picker that needs fixing.
            tv_id_start();
            return false;
        }
        if (TextUtils.isEmpty(userInfo.getUserCardEndTime())) {
            toast("请选择身份证有效期终止时间");
            tv_id_end();
            return false;
        }
        // "长期" parses to now, so it is checked as start + 100 years.
        if ("长期".equals(userInfo.getUserCardEndTime())) {
            // For example, a start of 2016-05-20 gives an end of 2116-05-20 for the checks below.
            endDate = CalendarUtil.after(startDate, Calendar.YEAR, 100);
        }
        // Rejects a start in the future or an end not after the start; equal dates such as
        // 2016-05-20 to 2016-05-20 fail.
        if (startDate.getTime() > System.currentTimeMillis() || startDate.getTime() >= endDate.getTime()) {
            toast("您的身份证信息错误，请输入有效身份证信息");
            return false;
        }
        // An ID card stays accepted for one day after its end date.
        if (endDate.getTime() < System.currentTimeMillis() - A_DAY) {
            // For a date parsed to midnight, an end of 2020-01-01 still passes at 2020-01-01 20:00
            // (the limit is 2019-12-31 20:00) but fails at 2020-01-02 01:00 (the limit is
            // 2020-01-01 01:00).
            toast("您的身份证已过期，请输入有效身份证信息");
            return false;
        }
        if (TextUtils.isEmpty(userInfo.getUserCardImgFront())) {
            toast("请上传身份证正面照片");
            iv_front();
            return false;
        }
        if (TextUtils.isEmpty(userInfo.getUserCardImgBack())) {
            toast("请上传身份证背面照片");
            iv_back();
            return false;
        }
        if (TextUtils.isEmpty(userInfo.getUserCardImgWithHead())) {
            toast("请上传手持身份证照片");
            iv_card_hand();
            return false;
        }
        // The null test covers an address result that came back without an AddressInfo.
        if (myAddress == null || myAddress.isEmpty()) {
            toast("请输入居住地址");
            ll_my_address();
            return false;
        }
        // Living time and school name are not required by any check.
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
        if (TextUtils.isEmpty(userInfo.getContactName())) {
            toast("请输入亲属联系人姓名");
            showInput(et_family_name);
            return false;
        }
        if (TextUtils.isEmpty(userInfo.getContactRelation())) {
            toast("请选择亲属联系人关系");
            ll_family_relation();
            return false;
        }
        // Contact phones have no separate empty check; an empty number is judged by RegexUtil
        // alone.
        if (!RegexUtil.isMobilePhoneNum(userInfo.getContactPhone())) {
            toast("请输入正确的亲属联系人电话");
            showInput(et_family_phone);
            return false;
        }
        if (familyAddress == null || familyAddress.isEmpty()) {
            toast("请输入亲属联系人居住地址");
            ll_family_address();
            return false;
        }
        if (TextUtils.isEmpty(userInfo.getOtherContactName())) {
            toast("请输入其他联系人姓名");
            showInput(et_other_name);
            return false;
        }
        if (TextUtils.isEmpty(userInfo.getOtherContactRelation())) {
            toast("请选择其他联系人关系");
            ll_other_relation();
            return false;
        }
        if (!RegexUtil.isMobilePhoneNum(userInfo.getOtherContactPhone())) {
            toast("请输入正确的其他联系人电话");
            showInput(et_other_phone);
            return false;
        }

        // "长期" is saved as a concrete date 100 years after the start (initData turns it back).
        if ("长期".equals(userInfo.getUserCardEndTime())) {
            // Replaced only once every check has passed, so a failed attempt keeps "长期" in both
            // the view and userInfo.
            userInfo.setUserCardEndTime(Tools.format(endDate, "yyyy-MM-dd"));
        }
        return true;
    }

    @Override
    public void onTimeSelect(Date date) {
        // Stored as yyyy-MM-dd text, the pattern that initData and checkInput parse back.
        String time = Tools.format(date, "yyyy-MM-dd");
        switch (timeFlag) {
            case FLAG_TIME_START:
                tv_id_start.setText(time);
                userInfo.setUserCardStartTime(time);
                // Without an end yet, it is prefilled as start + 10 years.
                if (TextUtils.isEmpty(userInfo.getUserCardEndTime())) {
                    // For example, a start of 2012-06-15 prefills 2022-06-15; an existing end,
                    // "长期" included, is left alone.
                    time = Tools.format(CalendarUtil.after(date, Calendar.YEAR, 10), "yyyy-MM-dd");
                    tv_id_end.setText(time);
                    userInfo.setUserCardEndTime(time);
                }
                break;
            case FLAG_TIME_END:
                tv_id_end.setText(time);
                userInfo.setUserCardEndTime(time);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed sub-screen changes nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1024:
                // Step 2 (and so the whole chain) finished.
                setResult(RESULT_OK);
                finish();
                return;
            case REQUEST_FAMILY_CONTACT:
            case REQUEST_OTHER_CONTACT: {
                // Index 0 fills the name field and index 1 the phone field; a null result leaves
                // both fields as they were.
                String[] contacts = Tools.getPhoneContacts(mContext, data.getData());
                if (contacts != null) {
                    if (requestCode == REQUEST_FAMILY_CONTACT) {
                        et_family_name.setText(contacts[0]);
                        et_family_phone.setText(contacts[1]);
                    } else {
                        et_other_name.setText(contacts[0]);
                        et_other_phone.setText(contacts[1]);
                    }
                }
                return;
            }
            case REQUEST_MY_ADDRESS:
                // myAddress is replaced even by a null or empty result; userInfo changes only for
                // a non-empty one, and checkInput then rejects the null or empty value.
                myAddress = (AddressInfo) data.getSerializableExtra("result");
                if (myAddress != null && !myAddress.isEmpty()) {
                    tv_address.setText(myAddress.getDetailAddress());
                    userInfo.setPositionProvinceId(myAddress.getProvince().getId());
                    userInfo.setPositionProvinceName(myAddress.getProvince().getName());
                    userInfo.setPositionCityId(myAddress.getCity().getId());
                    userInfo.setPositionCityName(myAddress.getCity().getName());
                    userInfo.setPosition(myAddress.getAddress());
                    // The district is optional: without one, the area id and name are cleared so a
                    // previous district does not linger.
                    if (myAddress.getDistrict() != null) {
                        userInfo.setPositionAreaId(myAddress.getDistrict().getId());
                        userInfo.setPositionAreaName(myAddress.getDistrict().getName());
                    } else {
                        userInfo.setPositionAreaId(null);
                        userInfo.setPositionAreaName(null);
                    }
                }
                return;
            case REQUEST_FAMILY_ADDRESS:
                // Handled as for the living address above, but writes the relative contact's
                // fields.
                familyAddress = (AddressInfo) data.getSerializableExtra("result");
                if (familyAddress != null && !familyAddress.isEmpty()) {
                    tv_family_address.setText(familyAddress.getDetailAddress());
                    userInfo.setContactPositionProvinceId(familyAddress.getProvince().getId());
                    userInfo.setContactPositionProvinceName(familyAddress.getProvince().getName());
                    userInfo.setContactPositionCityId(familyAddress.getCity().getId());
                    userInfo.setContactPositionCityName(familyAddress.getCity().getName());
                    userInfo.setContactPosition(familyAddress.getAddress());
                    if (familyAddress.getDistrict() != null) {
                        userInfo.setContactPositionAreaId(familyAddress.getDistrict().getId());
                        userInfo.setContactPositionAreaName(familyAddress.getDistrict().getName());
                    } else {
                        userInfo.setContactPositionAreaId(null);
                        userInfo.setContactPositionAreaName(null);
                    }
                }
                return;
        }

        // The pickers return their choice as the first item of the "result" list.
        List<String> list = data.getStringArrayListExtra("result");
        // A missing or empty list gives null, which is then stored as the choice.
        String choice = list == null || list.isEmpty() ? null : list.get(0);
        switch (requestCode) {
            case REQUEST_IMAGE_FRONT:
                MyGlide.with(this).load(choice).into(iv_front);
                userInfo.setUserCardImgFront(choice);
                break;
            case REQUEST_IMAGE_BACK:
                MyGlide.with(this).load(choice).into(iv_back);
                userInfo.setUserCardImgBack(choice);
                break;
            case REQUEST_CARD_WITH_HAND:
                MyGlide.with(this).load(choice).into(iv_card_hand);
                userInfo.setUserCardImgWithHead(choice);
                break;
            case REQUEST_MARRY:
                // userInfo keeps the raw choice; getShowName turns it into the text the row shows.
                tv_marry.setText(Tools.getShowName(marryList, choice));
                userInfo.setMarryStatus(choice);
                break;
            case REQUEST_CHILDREN:
                tv_child.setText(Tools.getShowName(childrenList, choice));
                userInfo.setChildStatus(choice);
                break;
            case REQUEST_EDUCATION:
                tv_education.setText(Tools.getShowName(educationList, choice));
                userInfo.setEducationLevel(choice);
                break;
            case REQUEST_LIVE:
                tv_live_status.setText(Tools.getShowName(liveList, choice));
                userInfo.setHousingSituation(choice);
                break;
            case REQUEST_LIVE_TIME:
                tv_live_time.setText(Tools.getShowName(liveTimeList, choice));
                userInfo.setPositionLiveTime(choice);
                break;
            case REQUEST_RELATION:
                tv_family_relation.setText(Tools.getShowName(relationList, choice));
                userInfo.setContactRelation(choice);
                break;
            case REQUEST_OTHER_RELATION:
                tv_other_relation.setText(Tools.getShowName(otherRelationList, choice));
                userInfo.setOtherContactRelation(choice);
                break;
        }
    }
}
