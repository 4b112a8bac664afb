/*
 * Collects employment and income details into the UserInfo passed from the previous step. It
 * covers company name, phone, job, address, income source, pay day, monthly income and agreement
 * consent. init prefills the fields and builds the pay-day and income-source lists. The pickers
 * (SelectActivity, AddressActivity) report back through onActivityResult, keyed by the REQUEST_*
 * codes. Next runs check and opens IdentifyStep4Activity with code 1024. Separately, onHttpResult
 * finishes the screen once the http bean's "identify" request succeeds.
 */
package com.zendetro.firefly.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendetro.baseframe.base.BaseActivity;
import com.zendetro.baseframe.http.HttpResult;
import com.zendetro.firefly.R;
import com.zendetro.firefly.bean.AddressInfo;
import com.zendetro.firefly.eventbus.UserInfoRefreshNotifation;
import com.zendetro.firefly.http.UserHttp;
import com.zendetro.firefly.util.CashierInputFilter;
import com.zendetro.firefly.util.CityUtil;
import com.zendetro.firefly.util.Tools;
import com.zendetro.firefly.view.AuthorizationText;
import com.zendetro.loginmodule.bean.UserInfo;
import com.zendetro.loginmodule.util.RegexUtil;
import com.zendetro.loginmodule.view.DeleteEditText;

import java.util.ArrayList;
import java.util.Arrays;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@EActivity(R.layout.activity_identify_3)
public class IdentifyStep3Activity extends BaseActivity implements Toolbar.OnMenuItemClickListener{
    /**
     * Request codes that route picker results in onActivityResult.
     */
    private static final int REQUEST_DATE = 1;
    private static final int REQUEST_ADDRESS = 2;
    private static final int REQUEST_INCOME = 3;

    @ViewById
    DeleteEditText et_company_name;

    @ViewById
    DeleteEditText et_company_phone;

    @ViewById
    DeleteEditText et_job;

    @ViewById
    TextView tv_company_address;

    @ViewById
    DeleteEditText et_income_card;

    @ViewById
    DeleteEditText et_income_cash;

    @ViewById
    ImageView iv_progress;

    @ViewById
    AuthorizationText at_agreement;

    @ViewById
    TextView tv_pay_date;

    @ViewById
    TextView tv_job_status;

    @Extra
    UserInfo userInfo;

    @Extra
    String orderId;

    @Extra
    String personalDataModify;

    /**
     * Injected by AndroidAnnotations; here it serves only to match the "identify" result in
     * onHttpResult.
     */
    @Bean
    UserHttp http;

    /**
     * Day-of-month choices, each a display part and a value part joined by a comma; day 5 gives
     * "5日,5".
     */
    ArrayList<String> dateList;
    ArrayList<String> jobList;
    /**
     * Kept in sync with the address picker and tested with isEmpty in check, so the address
     * requirement follows this object, not userInfo.
     */
    AddressInfo companyAddress;

    @AfterViews
    void init() {

        // The form is editable only when personalDataModify equals "0"; null or any other value
        // disables it. The agreement view is then re-enabled so consent can still be given.
        Tools.setViewGroupEnable(content_view, "0".equals(personalDataModify));
        at_agreement.setEnabled(true);
        iv_progress.setImageResource(R.drawable.cash_progress_step_3);
        toolbar.inflateMenu(R.menu.next);
        toolbar.setOnMenuItemClickListener(this);

        dateList = new ArrayList<>();
        jobList = new ArrayList<>();
        for (int i = 1; i <= 31; i++){
            dateList.add(i + "日," + i);
        }
        jobList.addAll(Arrays.asList(getResources().getStringArray(R.array.job_status_list)));

        // CashierInputFilter restricts what can be typed into both income fields.
        et_income_card.setFilters(new InputFilter[]{new CashierInputFilter()});
        et_income_cash.setFilters(new InputFilter[]{new CashierInputFilter()});

        et_company_name.setText(userInfo.getCompanyName());
        et_company_phone.setText(userInfo.getCompanyPhone());
        et_job.setText(userInfo.getCompanyJob());
        // Only et_income_card is prefilled from monthMoney and read back in check.
        et_income_card.setText(userInfo.getMonthMoney());
        tv_job_status.setText(Tools.getShowName(jobList, userInfo.getIncomeSource()));
        tv_pay_date.setText(Tools.getShowName(dateList, userInfo.getCompanyMoneyTime()));

        // Rebuilds the saved address from its province, city and district ids (types "1", "2",
        // "3") plus the free-text position; the label is set only when the result is not empty.
        companyAddress = new AddressInfo(
                CityUtil.getCityInfoById(mContext, userInfo.getCompanyPositionProvinceId(), "1"),
                CityUtil.getCityInfoById(mContext, userInfo.getCompanyPositionCityId(), "2"),
                CityUtil.getCityInfoById(mContext, userInfo.getCompanyPositionAreaId(), "3"),
                userInfo.getCompanyPosition()
        );
        if(!companyAddress.isEmpty()){
            tv_company_address.setText(companyAddress.getDetailAddress());
        }
    }

    @Click
    void ll_company_address(){
        // The current address is passed in, so the editor opens on it.
        AddressActivity_.intent(this).addressInfo(companyAddress).title("公司地址").startForResult(REQUEST_ADDRESS);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()){
            case R.id.menu_next:
                // check writes the text fields into userInfo before the next step receives it.
                if(check()){
                    IdentifyStep4Activity_.intent(mContext)
                            .personalDataModify(personalDataModify)
                            .userInfo(userInfo)
                            .orderId(orderId)
                            .startForResult(1024);
                }
                break;
        }
        return false;
    }

    @Click
    void ll_job_status(){
        // Opens the list picker with the current income source preselected; the choice returns
        // under REQUEST_INCOME.
        SelectActivity_.intent(mContext).title("收入来源").strList(jobList).value(userInfo.getIncomeSource()).startForResult(REQUEST_INCOME);
    }

    /**
     * Copies name, phone, job and monthly income into userInfo first, so even a failed check
     * stores them. Fields are then tested in a fixed order, and the first failure shows a toast
     * and focuses its field or opens its picker. Example: name filled and income source empty
     * launches the income picker even if the phone is blank. The agreement is checked last and
     * only shows a toast.
     */
    private boolean check() {

        boolean valid = false;
        userInfo.setCompanyName(et_company_name.getText().toString());
        userInfo.setCompanyPhone(et_company_phone.getText().toString());
        userInfo.setCompanyJob(et_job.getText().toString());
        userInfo.setMonthMoney(et_income_card.getText().toString());

        if(TextUtils.isEmpty(userInfo.getCompanyName())){
            toast("请输入单位名称");
            showInput(et_company_name);
        }else if (TextUtils.isEmpty(userInfo.getIncomeSource())){
            toast("请输入收入来源");
            ll_job_status();
        } else if (TextUtils.isEmpty(userInfo.getCompanyPhone())){
            toast("请输入单位电话");
            showInput(et_company_phone);
        } else if (!RegexUtil.isPhoneNumber(userInfo.getCompanyPhone())){
            toast("请输入正确的单位电话");
            showInput(et_company_phone);
        }
        else if (TextUtils.isEmpty(userInfo.getCompanyJob())){
            toast("请输入工作职位");
            showInput(et_job);
        } else if (companyAddress.isEmpty()){
            toast("请输入公司地址");
            ll_company_address();
        } else if (TextUtils.isEmpty(userInfo.getCompanyMoneyTime())){
            toast("请选择工资发放日");
            ll_money_date();
        } else if (TextUtils.isEmpty(userInfo.getMonthMoney())){
            toast("请输入月收入");
            showInput(et_income_card);
        } else if (!at_agreement.isSelected()){
            toast("请同意并接受《信用查询和使用授权函》");
        } else
            valid = true;
        return valid;
    }

    @Override
    public void onHttpResult(HttpResult result) {
        super.onHttpResult(result);
        // Reacts only to the "identify" request of this http bean. On success it returns
        // RESULT_OK, posts UserInfoRefreshNotifation on the default EventBus for its subscribers,
        // and closes.
        if(result.match(http, "identify")){
            if(result.isSuccess()){
                setResult(Activity.RESULT_OK);
                EventBus.getDefault().post(new UserInfoRefreshNotifation());
                finish();
            }
        }
    }

    @Click
    void ll_money_date(){

        // Opens the day list with the stored pay day preselected; the choice returns under
        // REQUEST_DATE.
        SelectActivity_.intent(this).value(userInfo.getCompanyMoneyTime()).strList(dateList).value(userInfo.getCompanyMoneyTime()).title("工资发放日").startForResult(REQUEST_DATE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DATE && resultCode == Activity.RESULT_OK){
            String money_date;
            try{
                // Takes the first returned entry; any failure yields null, which then clears the
                // stored pay day.
                money_date = data.getStringArrayListExtra("result").get(0);
            }catch (Exception e){
                money_date = null;
                e.printStackTrace();
            }

            userInfo.setCompanyMoneyTime(money_date);
            tv_pay_date.setText(Tools.getShowName(dateList, userInfo.getCompanyMoneyTime()));
        }

        if(requestCode == REQUEST_ADDRESS && resultCode == Activity.RESULT_OK){
            try{
                // userInfo and the label are updated below only when the returned address is
                // non-null and not empty.
                companyAddress = (AddressInfo) data.getSerializableExtra("result");
            }catch (Exception e){
                e.printStackTrace();
            }
            if(companyAddress != null && !companyAddress.isEmpty()){
                userInfo.setCompanyPositionProvinceId(companyAddress.getProvince().getId());
                userInfo.setCompanyPositionProvinceName(companyAddress.getProvince().getName());
                userInfo.setCompanyPositionCityId(companyAddress.getCity().getId());
                userInfo.setCompanyPositionCityName(companyAddress.getCity().getName());
                userInfo.setCompanyPosition(companyAddress.getAddress());
                // The district is optional. Without one, the earlier district id and name are
                // cleared.
                if(companyAddress.getDistrict() != null){
                    userInfo.setCompanyPositionAreaId(companyAddress.getDistrict().getId());
                    userInfo.setCompanyPositionAreaName(companyAddress.getDistrict().getName());
                } else {
                    userInfo.setCompanyPositionAreaId(null);
                    userInfo.setCompanyPositionAreaName(null);
                }
                tv_company_address.setText(companyAddress.getDetailAddress());
            }
        }

        if(requestCode == REQUEST_INCOME && resultCode == Activity.RESULT_OK){
            String income = null;
            try{
                // A failed read stores null, clearing the income source.
                income = data.getStringArrayListExtra("result").get(0);
            }catch (Exception e){
                income = null;
            }
            tv_job_status.setText(Tools.getShowName(jobList, income));
            userInfo.setIncomeSource(income);
        }
    }
}
