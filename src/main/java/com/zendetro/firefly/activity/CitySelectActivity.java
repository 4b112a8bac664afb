/*
 * Picks an area one level at a time. Each instance lists the children of parent; a pick is
 * recorded in addressInfo by its level, then the chain either ends or starts a new instance for
 * that area's children with request code 1024. Every instance that gets an OK result passes the
 * data up and finishes, so the whole chain unwinds back to the first caller. The value extra
 * preselects the ancestor at the level being listed.
 */
package com.zendetro.firefly.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.zendetro.baseframe.base.BaseActivity;
import com.zendetro.baseframe.util.MLog;
import com.zendetro.firefly.R;
import com.zendetro.firefly.adapter.CitySelectAdapter;
import com.zendetro.firefly.bean.AddressInfo;
import com.zendetro.firefly.bean.AreaInfo;
import com.zendetro.firefly.decoration.LineDecoration;
import com.zendetro.firefly.util.CityUtil;
import com.zendetro.firefly.util.Tools;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 城市选择
 */
@EActivity(R.layout.activity_select)
public class CitySelectActivity extends BaseActivity implements CitySelectAdapter.OnSelectListener {

    /**
     * Extra key of the accumulated AddressInfo; the picked area itself goes under "result".
     */
    public static final String RESULT_ADDRESS = "address_info";

    @ViewById
    RecyclerView rv_list;
    @Extra
    AreaInfo value;     //选中值
    @Extra
    AreaInfo parent;     //上级地区
    @Extra
    String endLevel;     //最终选择层级
    @Extra
    String title;

    /**
     * Passed down every nested instance, so each level adds its part to one shared object.
     */
    @Extra
    AddressInfo addressInfo;    //返回给上层页面的数据

    CitySelectAdapter adapter;

    @AfterViews
    void init() {
        if(addressInfo==null){
            addressInfo = new AddressInfo();
        }
        rv_list.setLayoutManager(new LinearLayoutManager(mContext));
        rv_list.addItemDecoration(new LineDecoration(mContext));
        List<AreaInfo> list = CityUtil.getCityList(mContext, parent);
        adapter = new CitySelectAdapter(mContext, list);
        adapter.setOnSelectListener(this);
        if (value != null) {
            // Levels come from type strings. With a province (1) as parent and a district (3) as
            // value, the loop runs once: it fetches the district's parent at level "2", a city,
            // and stops at 2, so that city is selected.
            int parentLevel = parent==null? -1:Tools.parseInt(parent.getType());
            int valueLevel = Tools.parseInt(value.getType());
            // A value above the listed level selects nothing.
            AreaInfo selectValue = valueLevel<parentLevel?null:value;
            // 逐级向上查找，直到与当前列表同一层级
            while (valueLevel > parentLevel + 1) {
                selectValue = CityUtil.getCityInfoById(mContext, selectValue.getParentId(), String.valueOf(valueLevel - 1));
                valueLevel = Tools.parseInt(selectValue.getType());
                MLog.d("city_debug", "parentLevel = " + parentLevel + " valueLevel = " + valueLevel);
            }
            adapter.setSelectedArea(selectValue);
        }
        rv_list.setAdapter(adapter);

        if (!TextUtils.isEmpty(title)) {
            setTitleText(title);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of a nested instance: passed up unchanged so every level closes in turn.
        if (requestCode == 1024) {
            if (resultCode == RESULT_OK) {
                // 选择结束后 回传结果 结束本界面
                setResult(RESULT_OK, data);
                finish();
                overridePendingTransition(0, 0);
            }
        }
    }

    @Override
    public void select(AreaInfo cityInfo) {
        // An entry with id "0" returns the parent itself as the result, with no address extra.
        if ("0".equals(cityInfo.getId())) {
            Intent intent = new Intent();
            intent.putExtra("result", parent);
            setResult(RESULT_OK, intent);
            finish();
            return;
        }
        // Type codes: "1" province, "2" city, "3" district; other types are not recorded.
        switch (cityInfo.getType()){
            case "1":
                addressInfo.setProvince(cityInfo);
                break;
            case "2":
                addressInfo.setCity(cityInfo);
                break;
            case "3":
                addressInfo.setDistrict(cityInfo);
                break;
        }
        List<AreaInfo> list = CityUtil.getCityList(mContext, cityInfo);
        boolean isEnd = true;
        // The chain ends when endLevel is reached or the picked area has no children.
        if (endLevel != null && endLevel.equals(cityInfo.getType())) {
            isEnd = true;
        } else if (list != null && !list.isEmpty()) {
            isEnd = false;
        }
        if (isEnd) {
            Intent intent = new Intent();
            intent.putExtra("result", cityInfo);
            intent.putExtra(RESULT_ADDRESS, addressInfo);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            // The same value goes on down so the next level can preselect too.
            CitySelectActivity_.intent(this)
                    .parent(cityInfo)
                    .title(title)
                    .endLevel(endLevel)
                    .value(value)
                    .addressInfo(addressInfo)
                    .startForResult(1024);
        }
    }


}
