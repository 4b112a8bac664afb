/*
 * Shows five horizontal image strips, each backed by its own CreditAdapter, and either lets the
 * user pick and upload images or, when the json extra already carries records, shows them
 * read-only. Picked images come back through onActivityResult, whose request code selects the
 * adapter. Committing uploads all local paths with OssUpload in one batch and converts each path
 * to its uploaded name through the returned map. It then sends the five lists with uploadCredit. A
 * successful reply, or the toolbar item, routes onward through jump(), which chooses the next
 * screen from enterType and httpStatus.
 */
package com.zendetro.firefly.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.zendetro.baseframe.base.BaseActivity;
import com.zendetro.baseframe.http.HttpResult;
import com.zendetro.baseframe.util.JsonUtil;
import com.zendetro.baseframe.util.ScreenUtils;
import com.zendetro.firefly.R;
import com.zendetro.firefly.adapter.CreditAdapter;
import com.zendetro.firefly.bean.CreditInfo;
import com.zendetro.firefly.decoration.SpaceDecoration;
import com.zendetro.firefly.http.UserHttp;
import com.zendetro.firefly.util.Tools;
import com.zendetro.firefly.util.UserUtil;
import com.zendetro.loginmodule.oss.OssUpload;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.ViewsById;

/**
 * 上传征信
 */
@EActivity(R.layout.activity_upload_image)
public class UploadCreditImgActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener {

    /**
     * Zero and non-zero take different branches in jump().
     */
    @Extra
    int enterType = 0;

    /**
     * Server response whose "data" array holds already-submitted records; a missing or empty array
     * makes the screen editable.
     */
    @Extra
    String json;

    /**
     * Status code compared as a string in jump(); null is treated as empty there.
     */
    @Extra
    String httpStatus;

    @ViewsById({R.id.rv_house, R.id.rv_car, R.id.rv_fund, R.id.rv_insurance, R.id.rv_photograph})
    List<RecyclerView> rvList;

    @ViewById
    Button bt_commit;

    @Bean
    CreditAdapter houseAdapter;
    @Bean
    CreditAdapter carAdapter;
    @Bean
    CreditAdapter fundAdapter;
    @Bean
    CreditAdapter insuranceAdapter;
    @Bean
    CreditAdapter photographAdapter;
    @Bean
    UserHttp http;

    /**
     * Each adapter's index is the type given to setType and the offset onActivityResult adds to
     * REQUEST_ALBUM, so reordering this array changes which adapter each index reaches.
     */
    CreditAdapter[] adapters;

    /**
     * True only when no existing records were supplied; it controls the commit button, the
     * adapters' edit mode and the observer's count.
     */
    boolean editAble;

    @AfterViews
    void init() {
        adapters = new CreditAdapter[]{houseAdapter, carAdapter, fundAdapter, insuranceAdapter, photographAdapter};

        toolbar.inflateMenu(R.menu.jump);
        toolbar.setOnMenuItemClickListener(this);

        for (RecyclerView rv : rvList) {
            // reverseLayout is true, so each strip lays out its items starting from the right
            // edge.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, true);
            rv.setLayoutManager(layoutManager);
            rv.addItemDecoration(new SpaceDecoration(ScreenUtils.dip2px(mContext, 5), 4));

            // Strips are matched by view id, so the order of rvList does not matter.
            switch (rv.getId()) {
                case R.id.rv_house:
                    rv.setAdapter(houseAdapter);
                    break;
                case R.id.rv_car:
                    rv.setAdapter(carAdapter);
                    break;
                case R.id.rv_fund:
                    rv.setAdapter(fundAdapter);
                    break;
                case R.id.rv_insurance:
                    rv.setAdapter(insuranceAdapter);
                    break;
                case R.id.rv_photograph:
                    rv.setAdapter(photographAdapter);
                    break;
            }
        }

        List<CreditInfo> creditInfoList = JsonUtil.GetEntityS(JsonUtil.GetJsonArrayByLevel(json, "data"), CreditInfo.class);

        //是否可编辑
        editAble = creditInfoList == null || creditInfoList.isEmpty();
        // Read-only mode hides the commit button entirely.
        bt_commit.setVisibility(editAble ? View.VISIBLE : View.GONE);

        // One observer is shared by all five adapters, so a change in any strip re-counts the
        // total across all of them.
        MyObserver observer = new MyObserver();
        for (int i = 0; i < adapters.length; i++) {
            CreditAdapter adapter = adapters[i];
            adapter.setEditAble(editAble);
            adapter.setType(i);
            adapter.registerAdapterDataObserver(observer);
        }

        if (!editAble) {
            //注入数据
            toolbar.getMenu().findItem(R.id.menu_jump).setTitle("关闭");
            for (CreditInfo creditInfo : creditInfoList) {
                if (creditInfo == null) {
                    continue;
                }
                // imgType values 1 to 5 select house, car, fund, insurance and photograph; any
                // other value is skipped.
                int type = Tools.parseInt(creditInfo.getImgType());
                switch (type) {
                    case 1:
                        houseAdapter.addData(creditInfo.getImgName());
                        break;
                    case 2:
                        carAdapter.addData(creditInfo.getImgName());
                        break;
                    case 3:
                        fundAdapter.addData(creditInfo.getImgName());
                        break;
                    case 4:
                        insuranceAdapter.addData(creditInfo.getImgName());
                        break;
                    case 5:
                        photographAdapter.addData(creditInfo.getImgName());
                        break;
                }
            }
        }

        // Called once by hand so the commit button starts in the right state before any adapter
        // reports a change.
        observer.onChanged();
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.menu_jump:
                jump();
                break;
        }
        return false;
    }

    @Click
    void bt_commit() {
        http.show();

        // Paths are concatenated strip by strip, but the result is matched back by path through
        // resultMap rather than by position.
        List<String> pathList = new ArrayList<>();
        pathList.addAll(houseAdapter.getDataList());
        pathList.addAll(carAdapter.getDataList());
        pathList.addAll(fundAdapter.getDataList());
        pathList.addAll(insuranceAdapter.getDataList());
        pathList.addAll(photographAdapter.getDataList());

        // Copies the combined list into the array form that uploadImage takes.
        String[] array = new String[pathList.size()];
        for (int i = 0; i < pathList.size(); i++) {
            array[i] = pathList.get(i);
        }

        OssUpload.uploadImage(new OssUpload.Callback() {
            @Override
            public void onSuccess(Map<String, String> resultMap) {
                //上传图片成功
                List<String> houseList = new ArrayList<>();
                List<String> carList = new ArrayList<>();
                List<String> fundList = new ArrayList<>();
                List<String> insuranceList = new ArrayList<>();
                List<String> photographList = new ArrayList<>();

                // Rebuilt from each adapter's current list; a path absent from resultMap adds
                // null, because Map.get returns null for a missing key.
                for (String path : houseAdapter.getDataList()) {
                    houseList.add(resultMap.get(path));
                }
                for (String path : carAdapter.getDataList()) {
                    carList.add(resultMap.get(path));
                }
                for (String path : fundAdapter.getDataList()) {
                    fundList.add(resultMap.get(path));
                }
                for (String path : insuranceAdapter.getDataList()) {
                    insuranceList.add(resultMap.get(path));
                }
                for (String path : photographAdapter.getDataList()) {
                    photographList.add(resultMap.get(path));
                }

                //提交服务器
                http.uploadCredit(UserUtil.getUserId(), houseList, carList, fundList, insuranceList, photographList);
            }

            @Override
            public void onError() {
                // Hides the progress shown at the start of bt_commit, since no server request
                // follows a failed upload.
                http.dismiss();

                toast(R.string.toast_image_upload_fail);
            }
        }, array);
    }

    @Override
    public void onHttpResult(HttpResult result) {
        super.onHttpResult(result);

        // Only a successful uploadCredit moves on; failures keep the screen open for another try.
        if (result.match(http, "uploadCredit") && result.isSuccess()) {
            jump();
        }
    }

    /**
     * Worked cases: enterType 0 with "90001" or "90006" opens the commit-success screen, and any
     * other status just closes. A non-zero enterType with "90002" opens CashIdentifyStep0Activity,
     * and any other status opens the commit-success screen. Every path ends with finish().
     */
    private void jump() {
        // A switch on a null String throws NullPointerException, so null becomes "" and falls to
        // the default branch.
        if (httpStatus == null) {
            httpStatus = "";
        }
        if (enterType == 0) {
            switch (httpStatus) {
                case "90001":
                case "90006":
                    IdentifyCommitSuccessActivity_.intent(mContext).enterType(enterType).start();
                    break;
                default:
                    finish();
                    break;
            }
        } else {
            switch (httpStatus) {
                case "90002":
                    CashIdentifyStep0Activity_.intent(mContext).enterType(enterType).start();
                    break;
                default:
                    IdentifyCommitSuccessActivity_.intent(mContext).enterType(enterType).start();
                    break;
            }
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // With five adapters this accepts REQUEST_ALBUM through REQUEST_ALBUM + 4; for example,
        // REQUEST_ALBUM + 2 adds the picks to fundAdapter.
        if (requestCode >= CreditAdapter.REQUEST_ALBUM && requestCode < adapters.length + CreditAdapter.REQUEST_ALBUM && resultCode == RESULT_OK) {
            // A null intent or a missing "result" extra throws here, and the catch logs it instead
            // of crashing.
            try {
                ArrayList<String> imgList = data.getStringArrayListExtra("result");
                adapters[requestCode - CreditAdapter.REQUEST_ALBUM].addData(imgList);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Enables commit only in editable mode and only while at least one image exists across all
     * strips.
     */
    private class MyObserver extends RecyclerView.AdapterDataObserver {

        @Override
        public void onChanged() {
            super.onChanged();

            boolean hasData = false;
            if (editAble) {
                int count = 0;
                for (CreditAdapter adapter : adapters) {
                    count += adapter.getDataCount();
                }

                hasData = count > 0;
            }

            bt_commit.setEnabled(hasData);
        }
    }
}
