/*
 * Edits a postal address made of province, city, district and a free-text detail line. Each area
 * level is picked by launching CitySelectActivity_ for a result, with the level above passed as
 * the parent. Choosing a new province or city clears the lower levels that no longer belong under
 * it. On save, check validates the form and copies it into addressInfo, which goes back to the
 * caller under the "result" extra with RESULT_OK.
 */
package com.zendetro.firefly.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.TextView;

import com.zendetro.baseframe.base.BaseActivity;
import com.zendetro.firefly.R;
import com.zendetro.firefly.bean.AddressInfo;
import com.zendetro.firefly.bean.AreaInfo;
import com.zendetro.firefly.util.CityUtil;
import com.zendetro.loginmodule.view.DeleteEditText;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_address)
public class AddressActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener {
    /**
     * Optional address to edit. When given, it prefills the form, and the same object is updated
     * and returned on save.
     */
    @Extra
    AddressInfo addressInfo;
    @Extra
    String title;

    /**
     * Working selections, kept apart from addressInfo until check copies them in, so a cancelled
     * edit leaves the passed object untouched.
     */
    AreaInfo province;
    AreaInfo city;
    AreaInfo district;

    @ViewById
    DeleteEditText et_address;
    @ViewById
    TextView tv_province;
    @ViewById
    TextView tv_city;
    @ViewById
    TextView tv_district;

    /**
     * Request codes that tell onActivityResult which area level the picker returned.
     */
    private static final int REQUEST_PROVINCE = 1;
    private static final int REQUEST_CITY = 2;
    private static final int REQUEST_DISTRICT = 3;

    @AfterViews
    void init() {
        // With no address passed in, the form starts blank and the selections stay null.
        if (addressInfo != null) {
            province = addressInfo.getProvince();
            city = addressInfo.getCity();
            district = addressInfo.getDistrict();
            et_address.setText(addressInfo.getAddress());
        }

        if (province != null) {
            tv_province.setText(province.getName());
        }

        if (city != null) {
            tv_city.setText(city.getName());
        }

        if (district != null) {
            tv_district.setText(district.getName());
        }

        setTitleText(title);

        toolbar.inflateMenu(R.menu.save);
        toolbar.setOnMenuItemClickListener(this);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            // When check fails it has already shown a prompt, so the screen stays open for
            // correction.
            case R.id.menu_save:
                if (check()) {
                    Intent intent = new Intent();
                    // The caller reads the saved address from the "result" extra.
                    intent.putExtra("result", addressInfo);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
        return false;
    }

    /**
     * Tests province, city, district, then the detail text, and stops at the first one missing. So
     * if nothing is filled, only the province prompt is shown. On success it writes every field
     * into addressInfo.
     */
    private boolean check() {
        if (province == null) {
            toast("请选择省份！");
            return false;
        } else if (city == null) {
            toast("请选择城市！");
            return false;
        } else if (district == null) {
            toast("请选择区！");
            return false;
        } else if (TextUtils.isEmpty(et_address.getText())) {
            toast("请填写详细地址");
            showInput(et_address);
            return false;
        }
        // A new AddressInfo is created only when none was passed in. Otherwise the caller's
        // instance is changed in place.
        if (addressInfo == null) {
            addressInfo = new AddressInfo();
        }
        addressInfo.setProvince(province);
        addressInfo.setCity(city);
        addressInfo.setDistrict(district);
        addressInfo.setAddress(et_address.getText().toString());
        return true;
    }

    @Click
    void ll_province() {
        // The area returned for ids "86" and "0" is the parent given to the picker. endLevel is
        // "1", "2" and "3" for province, city and district. The current selection is passed as
        // value so the picker can show it.
        AreaInfo country = CityUtil.getCityInfoById(mContext, "86", "0");
        CitySelectActivity_.intent(this).title("省份").parent(country).endLevel("1").value(province).startForResult(REQUEST_PROVINCE);
    }

    @Click
    void ll_city() {
        // A city list needs a chosen province as its parent, so the picker is not opened without
        // one.
        if (province == null) {
            toast("请选择省份！");
            return;
        }
        CitySelectActivity_.intent(this).title("城市").parent(province).endLevel("2").value(city).startForResult(REQUEST_CITY);
    }

    @Click
    void ll_district() {
        if (province == null) {
            toast("请选择省份！");
            return;
        } else if (city == null) {
            toast("请选择城市！");
            return;
        }
        CitySelectActivity_.intent(this).title("区域").parent(city).endLevel("3").value(district).startForResult(REQUEST_DISTRICT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker keeps the previous selections.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_PROVINCE:
                    try {
                        province = (AreaInfo) data.getSerializableExtra("result");
                        tv_province.setText(province.getName());
                        // Lower levels are cleared only when they no longer fit. For example, a
                        // city with parentId "A" is cleared along with the district when the new
                        // province has id "B". Picking province "A" again keeps both.
                        if (city != null && !TextUtils.equals(province.getId(), city.getParentId())) {
                            city = null;
                            tv_city.setText(null);
                            district = null;
                            tv_district.setText(null);
                        }
                    } catch (Exception e) {

                    }
                    break;
                case REQUEST_CITY:
                    try {
                        city = (AreaInfo) data.getSerializableExtra("result");
                        tv_city.setText(city.getName());
                        // Same parent test one level down: a district whose parentId differs from
                        // the new city's id is cleared.
                        if (district != null && !TextUtils.equals(city.getId(), district.getParentId())) {
                            district = null;
                            tv_district.setText(null);
                        }
                    } catch (Exception e) {

                    }
                    break;
                case REQUEST_DISTRICT:
                    try {
                        district = (AreaInfo) data.getSerializableExtra("result");
                        tv_district.setText(district.getName());
                    } catch (Exception e) {

                    }
                    break;
            }
        }
    }
}
