/*
 * Second step of a multi-step form that collects bank-card details into the CashUserInfo passed in
 * as an extra, then hands the same object to step 3. init fills the views from userInfo and turns
 * the stored province, city and district ids into AreaInfo objects. The bank-name and area pickers
 * are started with request codes, and onActivityResult writes their answers back into both
 * userInfo and the labels. checkInput copies the typed fields into userInfo before it checks them.
 * When step 3 returns RESULT_OK, this screen also finishes with RESULT_OK, which passes the result
 * back up the chain.
 */
package com.zendetro.firefly.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendetro.baseframe.base.BaseActivity;
import com.zendetro.baseframe.util.MLog;
import com.zendetro.firefly.R;
import com.zendetro.firefly.bean.AddressInfo;
import com.zendetro.firefly.bean.AreaInfo;
import com.zendetro.firefly.bean.CashUserInfo;
import com.zendetro.firefly.util.BankUtil;
import com.zendetro.firefly.util.CityUtil;
import com.zendetro.firefly.util.Tools;
import com.zendetro.loginmodule.util.RegexUtil;
import com.zendetro.loginmodule.view.DeleteEditText;

import java.util.ArrayList;
import java.util.Arrays;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 现金贷认证第二步：个人绑卡信息
 */
@EActivity(R.layout.activity_cash_identify_2)
public class CashIdentifyStep2Activity extends BaseActivity implements Toolbar.OnMenuItemClickListener, TextWatcher {

    /**
     * Shared state for the whole flow: fields are written into this object here and passed to step
     * 3; isReadOnly switches off both editing and validation.
     */
    @Extra
    CashUserInfo userInfo;// 用户认证信息
    /**
     * Current area choice. It is seeded from the stored ids in init and replaced by the
     * CitySelectActivity result, and ll_area preselects district or, if there is none, city.
     */
    AreaInfo city;
    AreaInfo province;// 省
    AreaInfo district;// 区

    @ViewById
    TextView tv_bank;
    @ViewById
    TextView tv_bank_name;
    @ViewById
    DeleteEditText et_phone;
    @ViewById
    EditText et_code;
    @ViewById
    DeleteEditText et_bank_branch;
    @ViewById
    TextView tv_area;
    @ViewById
    ImageView iv_progress;

    /**
     * Options for the bank picker, loaded from a string array resource in init.
     */
    ArrayList<String> bankNameList;

    /**
     * Only forwarded unchanged to step 3.
     */
    @Extra
    int enterType = 0;

    @AfterViews
    void init() {
        MLog.d("userIdentify", "readOnly = " + userInfo.isReadOnly());
        // Passes !isReadOnly(), so the form is editable only when userInfo is not read-only.
        Tools.setViewGroupEnable(content_view, !userInfo.isReadOnly());
        iv_progress.setImageResource(R.drawable.cash_progress_step_2);

        toolbar.inflateMenu(R.menu.next);
        toolbar.setOnMenuItemClickListener(this);
        // The watcher is registered before setText below, so filling in the stored card number
        // already fires afterTextChanged and tv_bank shows the looked-up bank at once.
        et_code.addTextChangedListener(this);

        et_code.setText(userInfo.getBankCard());
        bankNameList = new ArrayList<>();
        bankNameList.addAll(Arrays.asList(getResources().getStringArray(R.array.cash_bank_name)));

        // Any exception from the lookups is swallowed and tv_area is left as it was. Missing parts
        // are dropped from the label: province "A", city "B" and no district give "A B"; with no
        // province the label starts with a space, " B".
        try {
            city = CityUtil.getCityInfoById(mContext, userInfo.getBankCityId(), "2");
            province = CityUtil.getCityInfoById(mContext, userInfo.getBankProvinceId(), "1");
            district = CityUtil.getCityInfoById(mContext, userInfo.getBankAreaId(), "3");
            tv_area.setText((province == null ? "" : province.getName()) + (city == null ? "" : " " + city.getName()) + (district == null ? "" : " " + district.getName()));

        } catch (Exception e) {
        }
        tv_bank_name.setText(userInfo.getBankName());
        et_bank_branch.setText(userInfo.getBankBranch());
        et_phone.setText(userInfo.getBankReservePhone());
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_next: {// 下一步，进入第三步
                if (checkInput()) {
                    // Request code 1024 is the one onActivityResult treats as "a later step
                    // finished".
                    CashIdentifyStep3Activity_.intent(mContext).userInfo(userInfo).enterType(enterType).startForResult(1024);
                }
                break;
            }
        }
        return false;
    }

    /**
     * 开户银行：进入选择界面
     */
    @Click
    void ll_bank_name() {
        // The picker preselects the current bank name; its answer comes back under
        // REQUEST_BANK_NAME.
        SelectActivity_.intent(mContext).title("银行").strList(bankNameList).value(userInfo.getBankName()).startForResult(REQUEST_BANK_NAME);
    }

    /**
     * 校验输入正确性
     */
    private boolean checkInput() {
        // In read-only mode nothing is copied or checked, and the method returns true so the user
        // can still page through the steps.
        boolean valid = true;
        if (!userInfo.isReadOnly()) {
            // Typed values are stored before checking, so they stay in userInfo even when a check
            // fails.
            userInfo.setBankCard(et_code.getText().toString());
            userInfo.setBankReservePhone(et_phone.getText().toString());
            userInfo.setBankBranch(et_bank_branch.getText().toString());
            // Only the first failing field is reported; that field's picker is reopened or its
            // input is focused.
            if (TextUtils.isEmpty(userInfo.getBankCard())) {
                toast("请输入银行卡号");
                valid = false;
                showInput(et_code);
            } else if (TextUtils.isEmpty(userInfo.getBankName())) {
                toast("请选择银行");
                valid = false;
                ll_bank_name();
            } else if (TextUtils.isEmpty(userInfo.getBankCityId())) {
                toast("请选择开户行所在地");
                valid = false;
                ll_area();
            } else if (TextUtils.isEmpty(userInfo.getBankBranch())) {
                toast("请输入开户支行");
                valid = false;
                showInput(et_bank_branch);
            } else if (TextUtils.isEmpty(userInfo.getBankReservePhone())) {
                toast("请输入银行预留手机号");
                valid = false;
                showInput(et_phone);
            } else if (!RegexUtil.isMobilePhoneNum(userInfo.getBankReservePhone())) {
                toast("请输入正确的手机号");
                valid = false;
                showInput(et_phone);
            }
        }
        return valid;
    }

    /**
     * Codes for the child pickers; the next step uses the literal 1024 instead.
     */
    private static final int REQUEST_AREA = 1;

    private static final int REQUEST_BANK_NAME = 2;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // There is no return here, but the checks below compare other request codes, so none of
        // them runs for 1024.
        if (requestCode == 1024 && Activity.RESULT_OK == resultCode) {//子页面点击了完成按钮,直接关闭
            setResult(Activity.RESULT_OK);
            this.finish();
            overridePendingTransition(0, 0);
        }
        if (requestCode == REQUEST_AREA && Activity.RESULT_OK == resultCode) {
            AddressInfo addressInfo = null;
            try {
                // If data is null the exception is caught, addressInfo stays null and nothing is
                // changed.
                addressInfo = (AddressInfo) data.getSerializableExtra(CitySelectActivity.RESULT_ADDRESS);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (addressInfo != null) {
                province = addressInfo.getProvince();
                city = addressInfo.getCity();
                district = addressInfo.getDistrict();
                // Province and city ids and names are stored together with the AreaInfo fields, so
                // later calls to ll_area preselect the new choice.
                userInfo.setBankProvinceId(province.getId());
                userInfo.setBankProvinceName(province.getName());
                userInfo.setBankCityId(city.getId());
                userInfo.setBankCityName(city.getName());

                // District is optional. Without one, any earlier area id and name are cleared.
                if (district != null) {
                    userInfo.setBankAreaId(district.getId());
                    userInfo.setBankAreaName(district.getName());
                } else {
                    userInfo.setBankAreaId(null);
                    userInfo.setBankAreaName(null);
                }
                tv_area.setText(province.getName() + " " + city.getName() + (district == null ? "" : " " + district.getName()));
            }
        }

        if (requestCode == REQUEST_BANK_NAME && Activity.RESULT_OK == resultCode) {
            String result = null;
            try {
                // The picker returns a list under "result" and only its first entry is used. If
                // the list is missing or empty, result stays null, and the bank name is then
                // cleared in both the label and userInfo.
                ArrayList<String> resultList = data.getStringArrayListExtra("result");
                result = resultList.get(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            tv_bank_name.setText(result);
            userInfo.setBankName(result);
        }
    }

    /**
     * 开户支行地址
     */
    @Click
    void ll_area() {
        // The root area is looked up with level "0" and passed as parent; endLevel "3" matches the
        // district level used in init.
        AreaInfo country = CityUtil.getCityInfoById(mContext, "86", "0");
        CitySelectActivity_.intent(this).parent(country).endLevel("3").value(district == null ? city : district).startForResult(REQUEST_AREA);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only et_code has this watcher, so the bank label is worked out again from the card
        // number after every edit.
        String name = BankUtil.getNameOfBank(et_code.getText().toString());
        tv_bank.setText(name);
    }
}
