/*
 * Collects bank card details for the UserInfo passed in: card number, bank name, and the bank's
 * province and city, with the district kept when one is picked. init prefills the form from
 * userInfo. The bank picker (SelectActivity), area picker (CitySelectActivity) and card scanner
 * (BankCardActivity) each report back through onActivityResult, keyed by the REQUEST_* codes,
 * which writes the choice into userInfo and the labels. The Next menu item runs checkInput and
 * then opens IdentifyStep3Activity with request code 1024, passing the same userInfo along.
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

import com.sensetime.sample.common.bankcard.BankCardActivity;
import com.zendetro.baseframe.base.BaseActivity;
import com.zendetro.baseframe.util.JsonUtil;
import com.zendetro.baseframe.util.MLog;
import com.zendetro.firefly.R;
import com.zendetro.firefly.bean.AreaInfo;
import com.zendetro.firefly.util.CityUtil;
import com.zendetro.firefly.util.Tools;
import com.zendetro.loginmodule.bean.UserInfo;

import java.util.ArrayList;
import java.util.Arrays;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_identify_2)
public class IdentifyStep2Activity extends BaseActivity implements Toolbar.OnMenuItemClickListener, TextWatcher {

    /**
     * Each code tells onActivityResult which screen answered; the next-step code 1024 is written
     * as a literal instead.
     */
    private static final int REQUEST_AREA = 1;
    private static final int REQUEST_BANK_NAME = 2;
    private static final int REQUEST_CODE_SCAN = 3;
    @ViewById
    EditText et_code;
    @ViewById
    ImageView iv_progress;
    @ViewById
    TextView tv_area;

    @ViewById
    TextView tv_bank;

    @ViewById
    ImageView iv_scan;


    /**
     * The record every step reads and writes; it is forwarded unchanged in identity to the next
     * step.
     */
    @Extra
    UserInfo userInfo;

    @Extra
    String orderId;

    /**
     * Only the value "1" disables the form in init; null or any other value leaves it editable.
     */
    @Extra
    String personalDataModify;

    ArrayList<String> bankNameList;

    /**
     * Current area selection, resolved from the ids in userInfo at start and replaced by
     * setAreaInfo after the area picker returns.
     */
    AreaInfo city;

    AreaInfo province;

    AreaInfo district;
    @AfterViews
    void init() {
        MLog.i("USER_DEBUG", JsonUtil.toJson(userInfo));
        // Disables the content view's children when personalDataModify is "1".
        Tools.setViewGroupEnable(content_view, !"1".equals(personalDataModify));
        iv_progress.setImageResource(R.drawable.cash_progress_step_2);
        toolbar.inflateMenu(R.menu.next);
        toolbar.setOnMenuItemClickListener(this);
        et_code.addTextChangedListener(this);
        bankNameList = new ArrayList<>();
        bankNameList.addAll(Arrays.asList(getResources().getStringArray(R.array.bank_name)));


        et_code.setText(userInfo.getBankCard());

        try {
            // The type argument picks the level: "2" looks up a city id, "1" a province id. If a
            // lookup throws, the catch leaves the area label as it is.
            city = CityUtil.getCityInfoById(mContext, userInfo.getBankCityId(), "2");
            province = CityUtil.getCityInfoById(mContext, userInfo.getBankProvinceId(), "1");
            // Both levels must resolve; if either is null the label is cleared instead of showing
            // a partial name.
            tv_area.setText(province != null && city != null ? province.getName() +" " + city.getName() : "");
        }catch (Exception e){

        }

        // The stored bank name and the resource list are passed to Tools.getShowName to get the
        // text shown.
        tv_bank.setText(Tools.getShowName(bankNameList, userInfo.getBankName()));
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_next:
                // checkInput also copies the typed card number into userInfo, so the next step
                // receives it.
                if (checkInput()) {
                    IdentifyStep3Activity_.intent(mContext)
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
    void iv_scan(){
        Intent intent = new Intent(this, BankCardActivity.class);
        intent.putExtra("extra_card_orientation", 2);
        startActivityForResult(intent, REQUEST_CODE_SCAN);
    }

    /**
     * Copies the card field into userInfo, then checks card number, bank name and bank city id in
     * that order. The first missing value shows a toast and opens its input or picker, and the
     * method returns false. Example: card filled but bank name empty gives the bank toast and
     * launches ll_bank_name.
     */
    private boolean checkInput() {
        boolean valid = false;
        userInfo.setBankCard(et_code.getText().toString());
        if (TextUtils.isEmpty(userInfo.getBankCard())) {
            toast("请输入银行卡号");
            showInput(et_code);
        } else if (TextUtils.isEmpty(userInfo.getBankName())) {
            toast("请选择开户行");
            ll_bank_name();
        } else if (TextUtils.isEmpty(userInfo.getBankCityId())) {
            toast("请选择开户行所在地");
            ll_area();
        } else {
            valid = true;
        }
        return valid;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the next step finishes with RESULT_OK, this step also returns RESULT_OK and closes,
        // so the chain of steps unwinds together.
        if (requestCode == 1024 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
        if(requestCode == REQUEST_AREA && resultCode == Activity.RESULT_OK){
            AreaInfo areaInfo = null;
            try{
                // A missing or wrongly typed extra is caught and leaves areaInfo null, so nothing
                // below changes.
                areaInfo = (AreaInfo) data.getSerializableExtra("result");
            }catch (Exception e){
                e.printStackTrace();
            }
            if(areaInfo != null){
                // setAreaInfo fills province and city from the chosen area's parents before their
                // ids are copied; district fields are written only when a district is set.
                setAreaInfo(areaInfo);
                userInfo.setBankProvinceId(province.getId());
                userInfo.setBankProvinceName(province.getName());
                userInfo.setBankCityId(city.getId());
                userInfo.setBankCityName(city.getName());
                if(district != null){
                    userInfo.setBankAreaId(district.getId());
                    userInfo.setBankAreaName(district.getName());
                }
                tv_area.setText(province.getName() + " " + city.getName());
            }
        }
        if(requestCode == REQUEST_BANK_NAME && resultCode == Activity.RESULT_OK){
            String bankName = null;
            try{
                // The picker returns a list and only its first entry is used; on failure bankName
                // stays null and is still stored.
                bankName = data.getStringArrayListExtra("result").get(0);
            }catch (Exception e){
                e.printStackTrace();
            }
            MLog.d("bankName", bankName);
            tv_bank.setText(Tools.getShowName(bankNameList, bankName));
            userInfo.setBankName(bankName);
        }

        if(requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK){
            // A scan result fills the card field and sets the bank label to the scanned name
            // directly, without Tools.getShowName.
            String cardNumber = data.getStringExtra("extra_card_number");
            String bankName = data.getStringExtra("extra_bank_name");
            et_code.setText(cardNumber);
            tv_bank.setText(bankName);
            userInfo.setBankName(bankName);
        }
    }

    @Click
    void ll_bank_name(){
        SelectActivity_.intent(mContext)
                .title("银行")
                .strList(bankNameList)
                .value(userInfo.getBankName())
                .startForResult(REQUEST_BANK_NAME);
    }

    // Walks up from the selected area through its parents, filling district, city and province.
    private void setAreaInfo(AreaInfo area){
        MLog.d("setAreaInfo", JsonUtil.toJson(area));
        // Type "3" is a district, "2" a city and "1" a province. Each level recurses on its
        // parent's id looked up at the level above. Example: picking a district sets district,
        // looks up its parent as a city, and then that city's parent as a province. Picking a city
        // starts at the city, so the earlier district value stays.
        if("3".equals(area.getType())){
            district = area;
            setAreaInfo(CityUtil.getCityInfoById(mContext, area.getParentId(), "2"));
            return;
        }
        if ("2".equals(area.getType())){
            city = area;
            setAreaInfo(CityUtil.getCityInfoById(mContext, area.getParentId(), "1"));
            return;
        }
        if("1".equals(area.getType())){
            province = area;
        }
    }

    @Click
    void ll_area(){
        // The root area is fetched with type "0" and passed as the picker's parent. endLevel "3"
        // lets the user go down to district level, and the current district is preselected.
        AreaInfo country = CityUtil.getCityInfoById(mContext, "86", "0");
        CitySelectActivity_.intent(this)
                .parent(country)
                .endLevel("3")
                .value(district)
                .startForResult(REQUEST_AREA);
    }

    /**
     * These three TextWatcher callbacks are registered on et_code in init but do nothing, so
     * typing changes only the field text.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
