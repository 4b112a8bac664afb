/*
 * Shows the outcome of a credit application for one product: a product header, a review status
 * line, status-dependent detail panels and a repayment row. Data comes either as an IdentifyInfo
 * extra, drawn at once in init, or through orderId. With orderId, init also requests the order
 * from BusinessHttp, and onHttpResult replaces identifyInfo and draws again, so showView can run
 * twice. The showMenu and goToMain extras decide what the toolbar menu and the back key do.
 */
package com.zendetro.firefly.activity;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendetro.baseframe.base.BaseActivity;
import com.zendetro.baseframe.http.HttpResult;
import com.zendetro.baseframe.util.JsonUtil;
import com.zendetro.firefly.R;
import com.zendetro.firefly.bean.IdentifyInfo;
import com.zendetro.firefly.eventbus.HideMenuNotification;
import com.zendetro.firefly.http.BusinessHttp;
import com.zendetro.firefly.util.Tools;
import com.zendetro.firefly.util.UserUtil;
import com.zendetro.myglide.MyGlide;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@EActivity(R.layout.activity_identify_result)
public class IdentifyResultActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener{

    @ViewById
    ImageView iv_logo;
    @ViewById
    TextView tv_name, tv_introduce, tv_money, tv_but_time, tv_status, tv_agreement, tv_money_total, tv_service_charge, tv_times, tv_principal, tv_interest;
    @ViewById
    TextView tv_repay_total, tv_repay_date;
    @ViewById
    LinearLayout ll_info_pass, ll_info_not_pass, ll_repay;
    @ViewById
    View line_repay;

    /**
     * Either this or orderId supplies the data; with neither set, showView draws nothing and the
     * layout's defaults stay.
     */
    @Extra
    IdentifyInfo identifyInfo;
    @Extra
    String orderId;
    /**
     * When true, init inflates the menu whose item opens the application list.
     */
    @Extra
    boolean showMenu = false;
    /**
     * Read by onBackPressed to choose between the normal back behaviour and restarting the main
     * screen.
     */
    @Extra
    boolean goToMain = false;

    @Bean
    BusinessHttp http;

    @AfterViews
    void init(){
        if(showMenu){
            toolbar.inflateMenu(R.menu.more);
        }
        toolbar.setOnMenuItemClickListener(this);
        // If the extra is also present, it is drawn first and then overwritten once the order
        // response arrives.
        if(orderId != null){
            http.getOrderInfoById(UserUtil.getUserId(), orderId);
        }
        showView();
    }

    @Override
    public void onBackPressed() {
        // Starts MainActivity and posts HideMenuNotification instead of popping; MainActivity_'s
        // singleTask launch mode closes this screen.
        if(goToMain){
            MainActivity_.intent(mContext).start();
            EventBus.getDefault().post(new HideMenuNotification());
        }
        else{
            super.onBackPressed();
        }
    }

    @Override
    public void onHttpResult(HttpResult result) {
        super.onHttpResult(result);
        // Only the getOrderInfoById response is handled here; a failed response leaves the earlier
        // identifyInfo and view unchanged.
        if(result.match(http, "getOrderInfoById")){
            if(result.isSuccess()){
                // The entity is parsed from the "data" object of the response JSON.
                identifyInfo = JsonUtil.GetEntity(JsonUtil.GetJsonObjByLevel(result.getJson(), "data"), IdentifyInfo.class);
                showView();
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (menuItem.getItemId()){
            case R.id.menu_more:
                // Finishing this screen after opening the list means back from the list does not
                // come here.
                IdentifyListActivity_.intent(mContext).start();
                finish();
                break;
        }
        return false;
    }

    /**
     * Does nothing while identifyInfo is null, so init can call it before the order response
     * arrives.
     */
    private void showView(){
        if(identifyInfo != null){
            MyGlide.with(this).load(identifyInfo.getProductImg()).into(iv_logo);
            tv_name.setText(identifyInfo.getProductName());
            tv_introduce.setText(identifyInfo.getProductDesc());
            tv_money.setText(identifyInfo.getApplyPrice());

            // check status: "3" approved, "1"/"2" in review
            if("3".equals(identifyInfo.getCheckStatus())){
                tv_status.setText("恭喜您！审批通过");
                tv_status.setTextColor(Tools.getColor(mContext, R.color.text_color_green));
                tv_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_ident_enable, 0, 0, 0);
            }
            else if("1".equals(identifyInfo.getCheckStatus()) || "2".equals(identifyInfo.getCheckStatus())){
                tv_status.setText("审批中");
                tv_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_ident_doing, 0, 0, 0);
                tv_status.setTextColor(Tools.getColor(mContext, R.color.text_color_blue));
            }
            else{
                // Any other status clears the label and returns before the panels and repay row
                // are touched, so those keep the visibility they already had.
                tv_status.setText("");
                tv_status.setCompoundDrawables(null, null, null, null);
                return;
            }

            // Status "3" shows only ll_info_pass; "1" or "2" shows only ll_info_not_pass.
            ll_info_pass.setVisibility("3".equals(identifyInfo.getCheckStatus()) ? View.VISIBLE: View.GONE);
            ll_info_not_pass.setVisibility(("1".equals(identifyInfo.getCheckStatus()) || "2".equals(identifyInfo.getCheckStatus())) ? View.VISIBLE: View.GONE);
            tv_money_total.setText(identifyInfo.getApplyPrice());
            tv_but_time.setText(identifyInfo.getCreateTime());

            // Appends the period suffix to the stage count; e.g. 12 becomes "12期".
            tv_times.setText(identifyInfo.getStageNum() + "期");
            tv_principal.setText(identifyInfo.getNowStaticMoney());
            tv_interest.setText(identifyInfo.getNowInterestMoney());
            tv_service_charge.setText(identifyInfo.getNowStageMoney());

            tv_repay_date.setText(identifyInfo.getRepayTime());
            tv_repay_total.setText(identifyInfo.getSumRepayMoney());

            // The divider and repay row appear only when the loan status id is exactly "current";
            // both lines use the same test, so they show and hide together.
            line_repay.setVisibility("current".equals(identifyInfo.getLoanStatusId()) ? View. VISIBLE: View.GONE);
            ll_repay.setVisibility("current".equals(identifyInfo.getLoanStatusId()) ? View. VISIBLE: View.GONE);
        }
    }

    @Click
    void ll_repay(){
        if(identifyInfo != null){
            // Hands the whole IdentifyInfo to the repay detail screen.
            RepayDetailActivity_.intent(mContext).repayInfo(identifyInfo).start();
        }
    }

    @Click
    void tv_agreement(){
        if(identifyInfo != null){
            // Builds a relative path with customerId, businessUserId and productId query
            // parameters and opens it in the in-app web view under the agreement title.
            StringBuffer url = new StringBuffer("web/service/businessService?customerId=");
            url.append(UserUtil.getUserId());
            url.append("&businessUserId=");
            url.append(identifyInfo.getBusinessUserId());
            url.append("&productId=");
            url.append(identifyInfo.getProductId());
            WebViewActyivity_.intent(mContext).url(url.toString()).title("服务协议").start();
        }
    }
}
