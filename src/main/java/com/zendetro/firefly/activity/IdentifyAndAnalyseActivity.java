/*
 * Hub screen whose rows open the identify list or the verify list at a chosen tab. Each click
 * handler maps the tapped row id to a page constant and starts the list screen. The cash group
 * also passes TYPE_CASH. init hides the analysis row for one distribution channel read from app
 * meta-data.
 */
package com.zendetro.firefly.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.zendetro.baseframe.base.BaseActivity;
import com.zendetro.firefly.MyApplication;
import com.zendetro.firefly.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_identify_analyse)
public class IdentifyAndAnalyseActivity extends BaseActivity {

    @ViewById LinearLayout ll_analyse;

    @AfterViews
    void init() {
        // The channel comes from manifest meta-data. A case-insensitive match hides ll_analyse,
        // while other or missing values leave it shown.
        String channel = MyApplication.getMetaData("UMENG_CHANNEL");
        if ("VIVO".equalsIgnoreCase(channel)) {//VIVO渠道隐藏分析入口
            ll_analyse.setVisibility(View.GONE);
        }
    }

    @Click({R.id.ll_doing, R.id.ll_return, R.id.ll_success, R.id.ll_fail, R.id.ll_total})
    void click(View v) {
        // Stays 0 for any id without a matching case.
        int pageIndex = 0;
        switch (v.getId()) {
            case R.id.ll_doing:
                pageIndex = IdentifyListActivity.PAGE_DOING;
                break;
            case R.id.ll_return:
                pageIndex = IdentifyListActivity.PAGE_RETURN;
                break;
            case R.id.ll_success:
                pageIndex = IdentifyListActivity.PAGE_SUCCESS;
                break;
            case R.id.ll_fail:
                pageIndex = IdentifyListActivity.PAGE_FAIL;
                break;
            case R.id.ll_total:
                pageIndex = IdentifyListActivity.PAGE_ALL;
                break;
        }
        IdentifyListActivity_.intent(this).pageIndex(pageIndex).start();
    }

    @Click({R.id.ll_doing_money, R.id.ll_unsign_money, R.id.ll_success_money, R.id.ll_fail_money})
    void cashClick(View v) {
        int pageIndex = 0;
        switch (v.getId()) {
            case R.id.ll_doing_money:
                pageIndex = IdentifyListActivity.PAGE_DOING;
                break;
            case R.id.ll_unsign_money:
                pageIndex = IdentifyListActivity.PAGE_UNSIGN;
                break;
            case R.id.ll_success_money:
                pageIndex = IdentifyListActivity.PAGE_SUCCESS;
                break;
            case R.id.ll_fail_money:
                pageIndex = IdentifyListActivity.PAGE_FAIL;
                break;
        }
        // Uses the same page constants as click, plus the cash identify type. ll_unsign_money maps
        // to PAGE_UNSIGN.
        IdentifyListActivity_.intent(this).pageIndex(pageIndex).identifyType(IdentifyListActivity.TYPE_CASH).start();
    }

    @Click({R.id.ll_verifying, R.id.ll_pass, R.id.ll_refuse, R.id.ll_empty, R.id.ll_all})
    void verifyClick(View v) {
        // ll_empty has no case, so it starts VerifyListActivity with pageIndex 0.
        int pageIndex = 0;
        switch (v.getId()) {
            case R.id.ll_verifying:
                pageIndex = VerifyListActivity.PAGE_DOING;
                break;
            case R.id.ll_pass:
                pageIndex = VerifyListActivity.PAGE_SUCCESS;
                break;
            case R.id.ll_refuse:
                pageIndex = VerifyListActivity.PAGE_FAIL;
                break;
            case R.id.ll_all:
                pageIndex = VerifyListActivity.PAGE_ALL;
                break;
        }
        VerifyListActivity_.intent(this).pageIndex(pageIndex).start();
    }
}
