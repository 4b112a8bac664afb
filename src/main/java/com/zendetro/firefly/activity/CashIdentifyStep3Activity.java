/*
 * Third step of the same form: it collects employment and income details into the shared
 * CashUserInfo, then forwards it to step 4 with request code 1024, and it closes with RESULT_OK
 * when step 4 does. init builds the option lists (pay days generated in a loop, the others from
 * string arrays), fills the views from userInfo and builds companyAddress from stored ids. Each
 * ll_* click opens SelectActivity or AddressActivity with its own request code. onActivityResult
 * sends each answer back to userInfo and the matching label. check copies the edit fields into
 * userInfo, then checks them in a fixed order and stops at the first gap, reopening that picker or
 * focusing that input.
 */
package com.zendetro.firefly.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendetro.baseframe.base.BaseActivity;
import com.zendetro.baseframe.util.MLog;
import com.zendetro.firefly.R;
import com.zendetro.firefly.bean.AddressInfo;
import com.zendetro.firefly.bean.CashUserInfo;
import com.zendetro.firefly.util.CityUtil;
import com.zendetro.firefly.util.Tools;
import com.zendetro.loginmodule.view.DeleteEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;

/**
 * 现金贷认证第三步-做工信息
 */
@EActivity(R.layout.activity_cash_identify_3)
public class CashIdentifyStep3Activity extends BaseActivity implements Toolbar.OnMenuItemClickListener {

    @ViewById
    DeleteEditText et_company_name;
    @ViewById
    TextView tv_job_status;
    @ViewById
    DeleteEditText et_job;
    @ViewById
    DeleteEditText et_income_card;
    @ViewById
    DeleteEditText et_income_cash;
    @ViewById
    TextView tv_pay_date;
    @ViewById
    TextView tv_company_address;
    @ViewById
    TextView tv_company_phone_type;
    @ViewById
    DeleteEditText et_company_mobile;
    @ViewById
    EditText et_company_phone;
    @ViewById
    EditText et_company_phone_area_code;
    @ViewById
    EditText et_company_phone_ext_code;
    @ViewById
    TextView tv_company_industry;
    @ViewById
    TextView tv_company_type;
    @ViewById
    TextView tv_work_time;
    /**
     * These rows are set to INVISIBLE at the end of init; nothing here shows them again.
     */
    @ViewsById(R.id.rp_company_mobile)
    List<View> rp_mobile;

    @ViewsById({R.id.rp_company_phone_area_code, R.id.rp_company_phone})
    List<View> rp_phone;

    @ViewById
    ImageView iv_progress;

    /**
     * Option lists for the pickers. Stored values are shown through Tools.getShowName with the
     * matching list, both in init and after each pick.
     */
    ArrayList<String> dateList;
    ArrayList<String> jobList;
    ArrayList<String> phoneTypeList;
    ArrayList<String> industryList;
    ArrayList<String> companyTypeList;
    ArrayList<String> workTimeList;
    /**
     * Built from the stored ids in init and replaced by the AddressActivity result; check requires
     * it to be non-empty.
     */
    AddressInfo companyAddress;

    @Extra
    CashUserInfo userInfo;// 用户认证信息

    @Extra
    int enterType = 0;


    @AfterViews
    void init() {
        MLog.d("userIdentify", "readOnly = " + userInfo.isReadOnly());
        Tools.setViewGroupEnable(content_view, !userInfo.isReadOnly());
        iv_progress.setImageResource(R.drawable.cash_progress_step_3);

        toolbar.inflateMenu(R.menu.next);
        toolbar.setOnMenuItemClickListener(this);

        dateList = new ArrayList<>();
        jobList = new ArrayList<>();
        phoneTypeList = new ArrayList<>();
        industryList = new ArrayList<>();
        companyTypeList = new ArrayList<>();
        workTimeList = new ArrayList<>();
        // 工资日期
        for (int i = 1; i <= 31; i++) {
            // Each entry joins a label and the day number with a comma: i = 5 gives "5日,5".
            dateList.add(i + "日," + i);
        }
        // 工作状态
        jobList.addAll(Arrays.asList(getResources().getStringArray(R.array.job_status_list)));
        // 单位电话类型
        phoneTypeList.addAll(Arrays.asList(getResources().getStringArray(R.array.cash_company_phone_type_list)));
        // 所属行业
        industryList.addAll(Arrays.asList(getResources().getStringArray(R.array.cash_industry_list)));
        companyTypeList.addAll(Arrays.asList(getResources().getStringArray(R.array.cash_company_type_list)));
        workTimeList.addAll(Arrays.asList(getResources().getStringArray(R.array.cash_work_time)));

        et_company_name.setText(userInfo.getCompanyName());
        et_company_phone.setText(userInfo.getCompanyPhone());
        et_job.setText(userInfo.getCompanyJob());
        // If card income is set but cash income is null, cash income is written into userInfo as
        // "0", so the field shows 0 rather than staying blank.
        if(userInfo.getMonthMoney()!=null) {
            // The int cast drops any fraction of the parsed value: a parsed 3500.75 is shown as
            // 3500.
            et_income_card.setText(String.valueOf((int) Tools.parseDouble(userInfo.getMonthMoney())));
            if(userInfo.getCompanyNowMoney()==null){
                userInfo.setCompanyNowMoney("0");
            }
        }
        if(userInfo.getCompanyNowMoney()!=null) {
            et_income_cash.setText(String.valueOf((int) Tools.parseDouble(userInfo.getCompanyNowMoney())));
        }
        tv_job_status.setText(Tools.getShowName(jobList, userInfo.getIncomeSource()));//设置收入来源
        tv_pay_date.setText(Tools.getShowName(dateList, userInfo.getCompanyMoneyTime()));// 设置工资发放时间
        // Province, city and district are looked up at levels "1", "2" and "3"; the label is
        // filled only when the result is not empty.
        companyAddress = new AddressInfo(CityUtil.getCityInfoById(mContext, userInfo.getCompanyPositionProvinceId(), "1"), CityUtil.getCityInfoById(mContext, userInfo.getCompanyPositionCityId(), "2"), CityUtil.getCityInfoById(mContext, userInfo.getCompanyPositionAreaId(), "3"), userInfo.getCompanyPosition());
        if (!companyAddress.isEmpty()) {
            tv_company_address.setText(companyAddress.getDetailAddress());
        }
        tv_company_phone_type.setText(Tools.getShowName(phoneTypeList, userInfo.getCompanyPhoneType()));
        et_company_mobile.setText(userInfo.getCompanyPhoneMobile());
        et_company_phone.setText(userInfo.getCompanyPhone());
        et_company_phone_area_code.setText(userInfo.getCompanyPhoneAreaCode());
        et_company_phone_ext_code.setText(userInfo.getCompanyPhoneExtNumber());
        tv_company_industry.setText(Tools.getShowName(industryList, userInfo.getCompanyIndustry()));//行业
        tv_company_type.setText(Tools.getShowName(companyTypeList, userInfo.getWorkType()));
        tv_work_time.setText(Tools.getShowName(workTimeList, userInfo.getWorkTime()));
        for (View rp : rp_mobile) {
            rp.setVisibility(View.INVISIBLE);
        }
        for (View rp : rp_phone) {
            rp.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 公司地址
     */
    @Click
    void ll_company_address() {
        // The current address is passed in for editing; the edited AddressInfo comes back under
        // the "result" extra.
        AddressActivity_.intent(this).addressInfo(companyAddress).title("公司地址").startForResult(REQUEST_ADDRESS);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_next: {// 下一步
                if (check()) {
                    // Step 4 uses the same 1024 code, so its RESULT_OK closes this screen too.
                    CashIdentifyStep4Activity_.intent(mContext).userInfo(userInfo).enterType(enterType).startForResult(1024);
                }
                break;
            }
        }
        return false;
    }

    /**
     * 工作状态/收入来源
     */
    @Click
    void ll_job_status() {
        // Every picker follows this pattern: preselect the stored value, and read the answer in
        // onActivityResult by request code.
        SelectActivity_.intent(mContext).title("收入来源").strList(jobList).value(userInfo.getIncomeSource()).startForResult(REQUEST_INCOME);
    }

    /**
     * 工资日期
     */
    @Click
    void ll_money_date() {
        SelectActivity_.intent(this).value(userInfo.getCompanyMoneyTime()).strList(dateList).title("工资发放日").startForResult(REQUEST_DATE);
    }

    /**
     * 公司电话类型
     */
    @Click
    void ll_company_phone_type() {
        SelectActivity_.intent(this).value(userInfo.getCompanyPhoneType()).strList(phoneTypeList).title("单位电话类型").startForResult(REQUEST_PHONE_TYPE);
    }

    /**
     * 所在行业
     */
    @Click
    void ll_company_industry() {
        SelectActivity_.intent(this).value(userInfo.getCompanyIndustry()).strList(industryList).title("所属行业").startForResult(REQUEST_INDUSTRY);
    }

    /**
     * 职业类型
     */
    @Click
    void ll_company_type() {
        SelectActivity_.intent(this).value(userInfo.getWorkType()).strList(companyTypeList).title("职业类型").startForResult(REQUEST_COMPANY_TYPE);
    }

    /**
     * 现工作时间
     */
    @Click
    void ll_work_time() {
        SelectActivity_.intent(this).value(userInfo.getWorkTime()).strList(workTimeList).title("现工作时间").startForResult(REQUEST_WORK_TIME);
    }

    /**
     * 校验输入是否正确
     *
     * @return 输入是否正确
     */
    private boolean check() {
        // Read-only records skip copying and checks, and the method returns true.
        boolean valid = true;
        if (!userInfo.isReadOnly()) {
            // Only the typed fields are copied here; income source, phone type, industry, work
            // type, work time and pay day are already written by onActivityResult when they are
            // picked.
            userInfo.setCompanyName(et_company_name.getText().toString());
            userInfo.setCompanyPhone(et_company_phone.getText().toString());
            userInfo.setCompanyJob(et_job.getText().toString());
            userInfo.setMonthMoney(et_income_card.getText().toString());
            userInfo.setCompanyNowMoney(et_income_cash.getText().toString());
            userInfo.setCompanyPhoneMobile(et_company_mobile.getText().toString());
            userInfo.setCompanyPhoneAreaCode(et_company_phone_area_code.getText().toString());
            userInfo.setCompanyPhoneExtNumber(et_company_phone_ext_code.getText().toString());


            // Only the first failing field is reported; selection fields reopen their picker, and
            // text fields get focus.
            if (TextUtils.isEmpty(userInfo.getCompanyName())) {
                toast("请输入单位名称");
                valid = false;
                showInput(et_company_name);
            } else if (TextUtils.isEmpty(userInfo.getIncomeSource())) {
                toast("请输入收入来源");
                valid = false;
                ll_job_status();
            } else if (companyAddress.isEmpty()) {
                toast("请输入公司地址");
                valid = false;
                ll_company_address();
            } else if (TextUtils.isEmpty(userInfo.getCompanyPhoneType())) {
                toast("请选择单位电话类型");
                valid = false;
                ll_company_phone_type();
            } else {
                // Matched case-insensitively; a phone type other than "MOBILE" or "FIXED" skips
                // the number checks altogether. Each failure returns early, so the checks further
                // down are not run.
                if ("MOBILE".equalsIgnoreCase(userInfo.getCompanyPhoneType())) {
                    if (TextUtils.isEmpty(userInfo.getCompanyPhoneMobile())) {
                        toast("请输入单位手机号码");
                        valid = false;
                        showInput(et_company_mobile);
                        return valid;
                    }
                } else if ("FIXED".equalsIgnoreCase(userInfo.getCompanyPhoneType())) {
                    if (TextUtils.isEmpty(userInfo.getCompanyPhone())) {
                        toast("请填写不超过11位的单位座机号码");
                        valid = false;
                        showInput(et_company_phone);
                        return valid;
                    } else if (TextUtils.isEmpty(userInfo.getCompanyPhoneAreaCode()) && userInfo.getCompanyPhone().length() < 11) {
                        toast("请输入区号");
                        valid = false;
                        showInput(et_company_phone_area_code);
                        return valid;
                    }
                }
                // These checks run only once the phone-number checks above have passed.
                if (TextUtils.isEmpty(userInfo.getCompanyIndustry())) {

                    toast("请选择行业");
                    valid = false;
                    ll_company_industry();
                } else if (TextUtils.isEmpty(userInfo.getWorkType())) {
                    toast("请选择职业类型");
                    valid = false;
                    ll_company_type();
                } else if (TextUtils.isEmpty(userInfo.getWorkTime())) {
                    toast("请选择工作时间");
                    valid = false;
                    ll_work_time();
                } else if (TextUtils.isEmpty(userInfo.getCompanyJob())) {
                    toast("请输入工作职位");
                    valid = false;
                    showInput(et_job);
                } else if (TextUtils.isEmpty(userInfo.getCompanyMoneyTime())) {
                    toast("请选择工资发放日");
                    valid = false;
                    ll_money_date();
                } else if (TextUtils.isEmpty(userInfo.getMonthMoney())) {// 只剩金额
                    toast("请输入月打卡收入");
                    valid = false;
                    showInput(et_income_card);
                } else if (TextUtils.isEmpty(userInfo.getCompanyNowMoney())) {// 只剩金额
                    toast("请输入月现金收入");
                    valid = false;
                    showInput(et_income_cash);
                }
            }
        }
        return valid;
    }

    /**
     * Child-picker codes 1 to 7; the next step uses the separate literal 1024.
     */
    private static final int REQUEST_DATE = 1;
    private static final int REQUEST_ADDRESS = 2;
    private static final int REQUEST_INCOME = 3;
    private static final int REQUEST_PHONE_TYPE = 4;
    private static final int REQUEST_INDUSTRY = 5;
    private static final int REQUEST_COMPANY_TYPE = 6;
    private static final int REQUEST_WORK_TIME = 7;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 1024 result with RESULT_OK also reaches the final RESULT_OK branch below, where the
        // switch has no case for it and nothing changes.
        if (requestCode == 1024 && Activity.RESULT_OK == resultCode) {//子页面点击了完成按钮,直接关闭
            setResult(Activity.RESULT_OK);
            this.finish();
            overridePendingTransition(0, 0);
        }
        if (requestCode == REQUEST_DATE && Activity.RESULT_OK == resultCode) {// 返回工资日期
            // 获取选择的工资日期
            String result = null;
            try {
                // If the list is missing or empty, result stays null and is still written, which
                // clears the pay day in userInfo and the label.
                ArrayList<String> resultList = data.getStringArrayListExtra("result");
                result = resultList.get(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            userInfo.setCompanyMoneyTime(result);
            tv_pay_date.setText(Tools.getShowName(dateList, userInfo.getCompanyMoneyTime()));
        } else if (requestCode == REQUEST_ADDRESS && Activity.RESULT_OK == resultCode) {// 返回公司地址
            // 获取选择的地址
            try {
                // If the cast throws, the earlier companyAddress is kept; userInfo is updated only
                // for a non-null, non-empty address.
                companyAddress = (AddressInfo) data.getSerializableExtra("result");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (companyAddress != null && !companyAddress.isEmpty()) {
                userInfo.setCompanyPositionProvinceId(companyAddress.getProvince().getId());
                userInfo.setCompanyPositionProvinceName(companyAddress.getProvince().getName());
                userInfo.setCompanyPositionCityId(companyAddress.getCity().getId());
                userInfo.setCompanyPositionCityName(companyAddress.getCity().getName());
                // The detailed address text is stored along with the region ids.
                userInfo.setCompanyPosition(companyAddress.getAddress());
                // District is optional. Without one, any earlier area id and name are cleared.
                if (companyAddress.getDistrict() != null) {
                    userInfo.setCompanyPositionAreaId(companyAddress.getDistrict().getId());
                    userInfo.setCompanyPositionAreaName(companyAddress.getDistrict().getName());
                } else {
                    userInfo.setCompanyPositionAreaId(null);
                    userInfo.setCompanyPositionAreaName(null);
                }
                tv_company_address.setText(companyAddress.getDetailAddress());
            }
        } else if (Activity.RESULT_OK == resultCode) {//其他返回
            // 获取选择结果
            String result = null;
            try {
                ArrayList<String> resultList = data.getStringArrayListExtra("result");
                result = resultList.get(0);
            } catch (Exception e) {
            }
            // Unlike the pay-day branch, a null result is ignored here, so the earlier choice
            // stays.
            if (result != null) {
                // Each case shows the label for the picked value and stores the raw value in
                // userInfo.
                switch (requestCode) {
                    case REQUEST_INCOME:
                        tv_job_status.setText(Tools.getShowName(jobList, result));
                        userInfo.setIncomeSource(result);

                        break;
                    case REQUEST_PHONE_TYPE:
                        tv_company_phone_type.setText(Tools.getShowName(phoneTypeList, result));
                        userInfo.setCompanyPhoneType(result);
                        break;
                    case REQUEST_INDUSTRY:
                        tv_company_industry.setText(Tools.getShowName(industryList, result));
                        userInfo.setCompanyIndustry(result);
                        break;
                    case REQUEST_COMPANY_TYPE:
                        tv_company_type.setText(Tools.getShowName(companyTypeList, result));
                        userInfo.setWorkType(result);
                        break;
                    case REQUEST_WORK_TIME:
                        tv_work_time.setText(Tools.getShowName(workTimeList, result));
                        userInfo.setWorkTime(result);
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
