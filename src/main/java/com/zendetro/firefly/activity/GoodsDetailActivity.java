/*
 * Shows the financing detail of either a goods item or a shop, lets the user enter an amount, a
 * quantity and an instalment plan, and places an order that carries the device's current
 * coordinates. init chooses the detail request by isGoods, builds the two settings dialogs and the
 * AMap location client. onHttpResult fills goodsDetailInfo or businessDetailInfo plus financeInfo,
 * then runs the location gate in isAllowMockLocation. The gate, checkLocationPermission and the
 * location listener together fill mLocation, and ordering can only proceed once a fix is stored
 * there. bt_buy then runs check, which copies the form values into the order fields passed to
 * createOrder.
 */
package com.zendetro.firefly.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v4.widget.Space;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.zendetro.baseframe.base.BaseActivity;
import com.zendetro.baseframe.http.HttpResult;
import com.zendetro.baseframe.util.JsonUtil;
import com.zendetro.baseframe.util.MLog;
import com.zendetro.firefly.MyApplication;
import com.zendetro.firefly.R;
import com.zendetro.firefly.adapter.RepayPlanAdapter;
import com.zendetro.firefly.bean.BusinessDetailInfo;
import com.zendetro.firefly.bean.FinanceInfo;
import com.zendetro.firefly.bean.GoodsDetailInfo;
import com.zendetro.firefly.http.BusinessHttp;
import com.zendetro.firefly.http.UserHttp_;
import com.zendetro.firefly.util.CashierInputFilter;
import com.zendetro.firefly.util.RepayFunction;
import com.zendetro.firefly.util.Tools;
import com.zendetro.firefly.util.UserUtil;
import com.zendetro.firefly.view.AddAndReduceButton;
import com.zendetro.loginmodule.activity.LoginActivity;
import com.zendetro.loginmodule.bean.UserInfo;
import com.zendetro.loginmodule.view.DeleteEditText;
import com.zendetro.myglide.MyGlide;

import java.util.Date;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_goods_info)
public class GoodsDetailActivity extends BaseActivity implements RepayPlanAdapter.OnItemSelectListener, AddAndReduceButton.OnNumberChangedListener {

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int PERMISSION_LOCATION = 11;
    /**
     * Both settings screens use this code, so onActivityResult re-runs the whole location gate
     * whichever screen returns.
     */
    private static final int REQUEST_SETTING = 1;

    @ViewById LinearLayout ll_goods_price, ll_repay_detail;
    @ViewById TextView tv_name, tv_price, tv_service_charge, tv_interest, tv_month_repay, tv_repay_date;
    @ViewById ImageView iv_logo, iv_arrow;
    @ViewById Space space;
    @ViewById DeleteEditText et_money, et_recommend_phone, et_recommend_name;
    @ViewById RecyclerView rv_repay_plan;
    @ViewById TextView tv_capital, tv_service_charge_total, tv_introduce, tv_agreement;
    @ViewById ImageView iv_service_charge_total, iv_repay_date;
    @ViewById AddAndReduceButton bt_number;

    /**
     * goodsId holds a goods id when isGoods is true and a shop id otherwise. isGoods also picks
     * the branch in check, showValue and tv_agreement.
     */
    @Extra String goodsId;
    @Extra boolean isGoods;

    GoodsDetailInfo goodsDetailInfo;
    BusinessDetailInfo businessDetailInfo;
    FinanceInfo financeInfo;
    RepayFunction function;

    /**
     * Order parameters filled by check just before createOrder. The two recommender fields become
     * null when left blank.
     */
    String stageNum, recommendName, recommendPhone, orderGoodsId, orderBusinessId, applyPrice, goodsNum;
    AlertDialog dialog, gpsDialog;
    /**
     * Last successful fix from the listener, or the debug stub. bt_buy will not order while it is
     * null.
     */
    AMapLocation mLocation;

    @Bean
    BusinessHttp http;
    @Bean
    RepayPlanAdapter adapter;

    @AfterViews
    void init() {
        adapter.setOnItemSelectListener(this);
        // Lays out three instalment options per row.
        rv_repay_plan.setLayoutManager(new GridLayoutManager(mContext, 3));
        rv_repay_plan.setAdapter(adapter);
        et_money.setFilters(new InputFilter[]{new CashierInputFilter()});

        // The reply to whichever request is sent arrives in onHttpResult.
        if (isGoods) {
            http.getGoodsDetail(goodsId);
        } else {
            http.getBusinessDetail(goodsId);
        }
        setTitleText(isGoods ? "商品信息" : "商家详情");
        bt_number.setOnNumberChangedListener(this);

        // Hides the repayment breakdown while iv_arrow is unselected.
        showDetail();
        // Shown when the allow-mock-location setting is on. Its button opens developer settings
        // with REQUEST_SETTING, so the gate runs again on return.
        dialog = new AlertDialog.Builder(this)
                .setTitle("失败")
                .setMessage("需要关闭【允许模拟位置】功能后才能购买商品")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS), REQUEST_SETTING);
                    }
                })
                .create();
        // Shown when neither the GPS nor the network provider is enabled. Its button opens the
        // location source settings.
        gpsDialog = new AlertDialog.Builder(this)
                .setTitle("失败")
                .setMessage("您需要开启【定位服务】功能后才能购买商品")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_SETTING);
                    }
                })
                .create();

        // Only builds the client. Locating starts later, from getLocation, once the gate and the
        // permission check pass.
        initLocation();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whichever settings screen was opened, the gate is evaluated again. That may show a
        // dialog again or start locating.
        if (requestCode == REQUEST_SETTING) {
            isAllowMockLocation();
        }
    }

    /**
     * Location gate: returns true, which blocks purchase, after showing the matching dialog when
     * no provider is enabled or mock locations are allowed. It returns false only after calling
     * getLocation. Example: GPS on and the setting at 0 give isOpen false, so locating begins and
     * bt_buy may continue.
     */
    public boolean isAllowMockLocation() {
        boolean isOpen = true;
        if (!isOpenGPS()) {
            gpsDialog.show();
        } else {
            // Reads the secure setting with a default of 0. Any nonzero value counts as allowed.
            isOpen = Settings.Secure.getInt(getContentResolver(), Settings.Secure.ALLOW_MOCK_LOCATION, 0) != 0;
            if (isOpen) {
                dialog.show();
            } else {
                getLocation();
            }
        }
        return isOpen;
    }

    /**
     * Either provider is enough: returns true when GPS or network location is enabled.
     */
    private boolean isOpenGPS() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return (gps || network);
    }

    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient = null;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption locationOption = null;

    /**
     * Starts updates only if coarse location is already granted. Otherwise checkLocationPermission
     * asks, and a grant calls back into this method. Relies on initLocation having run in init,
     * since locationClient starts as null.
     */
    private void getLocation() {
        if (checkLocationPermission()) {
            locationClient.startLocation();
        }
    }

    //声明定位回调监听器
    AMapLocationListener locationListener = new AMapLocationListener() {
        // Called for each update. Only error code 0 stores the fix in mLocation, so a failed
        // update keeps the previous fix. In every case the details are only written to the log.
        @Override
        public void onLocationChanged(AMapLocation loc) {
            if (null != loc) {
                //解析定位结果
                StringBuffer sb = new StringBuffer();
                if (loc.getErrorCode() == 0) {
                    mLocation = loc;
                    sb.append("定位成功" + "\n");
                    sb.append("定位类型: " + loc.getLocationType() + "\n");
                    sb.append("经    度    : " + loc.getLongitude() + "\n");
                    sb.append("纬    度    : " + loc.getLatitude() + "\n");
                    sb.append("精    度    : " + loc.getAccuracy() + "米" + "\n");
                    sb.append("提供者    : " + loc.getProvider() + "\n");

                    sb.append("速    度    : " + loc.getSpeed() + "米/秒" + "\n");
                    sb.append("角    度    : " + loc.getBearing() + "\n");
                    // 获取当前提供定位服务的卫星个数
                    sb.append("星    数    : " + loc.getSatellites() + "\n");
                    sb.append("国    家    : " + loc.getCountry() + "\n");
                    sb.append("省            : " + loc.getProvince() + "\n");
                    sb.append("市            : " + loc.getCity() + "\n");
                    sb.append("城市编码 : " + loc.getCityCode() + "\n");
                    sb.append("区            : " + loc.getDistrict() + "\n");
                    sb.append("区域 码   : " + loc.getAdCode() + "\n");
                    sb.append("地    址    : " + loc.getAddress() + "\n");
                    sb.append("兴趣点    : " + loc.getPoiName() + "\n");
                    //定位完成的时间
                    sb.append("定位时间: " + Tools.format(new Date(loc.getTime()), "yyyy-MM-dd HH:mm:ss") + "\n");
                } else {
                    //定位失败
                    sb.append("定位失败" + "\n");
                    sb.append("错误码:" + loc.getErrorCode() + "\n");
                    sb.append("错误信息:" + loc.getErrorInfo() + "\n");
                    sb.append("错误描述:" + loc.getLocationDetail() + "\n");
                }
                //定位之后的回调时间
                sb.append("回调时间: " + Tools.format(new Date(System.currentTimeMillis()), "yyyy-MM-dd HH:mm:ss") + "\n");

                //解析定位结果，
                String result = sb.toString();
                // The text is only logged under a fixed tag. Nothing else reads it.
                MLog.i("a_location", result);
            } else {
                MLog.i("a_location", "定位失败，loc is null");
            }
        }
    };

    /**
     * 初始化定位
     */
    private void initLocation() {
        //初始化client
        locationClient = new AMapLocationClient(this.getApplicationContext());
        // The listener registered here is the only code that sets mLocation from a real fix.
        locationOption = getDefaultOption();
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
    }

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        // Requests continuous updates (single-shot off) every 10000 ms, with address lookup and a
        // 30000 ms network timeout. mLocation therefore keeps refreshing until onDestroy.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式
        mOption.setGpsFirst(false);//可选，设置是否gps优先
        mOption.setHttpTimeOut(30000);//可选，设置网络请求超时时间
        mOption.setInterval(10000);//可选，设置定位间隔
        mOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息
        mOption.setOnceLocation(false);//可选，设置是否单次定位
        mOption.setOnceLocationLatest(false);//可选，设置是否等待WiFi刷新
        // This setter is called on the class, so it applies to all option objects, not just
        // mOption.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//可选， 设置网络请求的协议
        mOption.setSensorEnable(false);//可选，设置是否使用传感器
        mOption.setWifiScan(true); //可选，设置是否开启wifi扫描
        mOption.setLocationCacheEnable(true); //可选，设置是否使用缓存定位
        return mOption;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a grant starts locating; a denial asks again only when the user taps buy again.
        if (requestCode == PERMISSION_LOCATION && grantResults.length > 0
                && grantResults[0] == PermissionChecker.PERMISSION_GRANTED) {
            getLocation();
        }
    }

    /**
     * Returns true only when coarse location is already granted. Otherwise it fires the request
     * and returns false, leaving the retry to onRequestPermissionsResult.
     */
    private boolean checkLocationPermission() {
        boolean result = false;
        int permissionLocation = PermissionChecker.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (permissionLocation == PermissionChecker.PERMISSION_GRANTED) {
            result = true;
        } else {
            ActivityCompat.requestPermissions(mContext,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    PERMISSION_LOCATION);
        }
        return result;
    }

    /**
     * Purchase flow, in order: the detail must be loaded, the gate must pass, a fix must exist,
     * the form must validate and the user must be logged in. Each failed step stops the flow with
     * a dialog, a toast or a screen change. A missing fix triggers getLocation, and the user must
     * tap again.
     */
    @Click void bt_buy() {
        // Guards check, which dereferences the loaded detail for the current type.
        if (isGoods ? goodsDetailInfo != null : businessDetailInfo != null) {
            if (!isAllowMockLocation()) {
                // Debug builds replace any real fix with a fixed stub, so ordering never waits for
                // locating.
                if (MyApplication.DEBUG) {
                    mockLocation();
                }
                if (mLocation == null) {
                    toast("正在获取您的位置，请稍候");
                    getLocation();
                } else {
                    if (check()) {
                        if (UserUtil.isLogin()) {
                            http.createOrder(UserUtil.getUserId(), orderGoodsId, orderBusinessId,
                                    stageNum, applyPrice, goodsNum, String.valueOf(mLocation.getLongitude()),
                                    String.valueOf(mLocation.getLatitude()), recommendName, recommendPhone);
                        } else {
                            // Not logged in: opens the login screen. The order is not resumed
                            // automatically afterwards.
                            startActivity(new Intent(mContext, LoginActivity.class));
                        }
                    }
                }
            }
        }
    }

    /**
     * Stub location with a fixed latitude and longitude, used only when MyApplication.DEBUG is
     * set.
     */
    private void mockLocation() {
        mLocation = new AMapLocation("");
        mLocation.setLatitude(34);
        mLocation.setLongitude(-120);
    }

    /**
     * Validates the form and copies it into the order fields, returning false with a toast at the
     * first failure. Exactly one of orderGoodsId and orderBusinessId ends up set. Example: price
     * 50.00 and quantity 2 allow up to 100.0, so 120 is rejected and the amount field is focused.
     */
    private boolean check() {
        recommendName = et_recommend_name.getText().toString();
        recommendPhone = et_recommend_phone.getText().toString();
        if (TextUtils.isEmpty(recommendName)) {
            recommendName = null;
        }
        if (TextUtils.isEmpty(recommendPhone)) {
            recommendPhone = null;
        }
        orderGoodsId = isGoods ? goodsDetailInfo.getId() : null;
        orderBusinessId = !isGoods ? businessDetailInfo.getId() : null;
        applyPrice = et_money.getText().toString();
        if (TextUtils.isEmpty(applyPrice)) {
            toast("请填写申请金额");
            showInput(et_money);
            return false;
        }
        if (isGoods) {
            // Only goods have a price cap: the amount is compared with the unit price times the
            // current quantity.
            if (Tools.parseDouble(applyPrice) > Tools.parseDouble(goodsDetailInfo.getPrice()) * bt_number.getCurrentNum()) {
                toast("申请金额不得超过商品总金额");
                showInput(et_money);
                return false;
            }
        }
        if (adapter.getSelectedData() == null) {
            toast("请选择分期方案");
            return false;
        }
        // stageNum is the selected plan's stage value, sent as a string.
        stageNum = adapter.getSelectedData().getStageValue();
        goodsNum = String.valueOf(bt_number.getCurrentNum());
        return true;
    }

    /**
     * Dispatches by request. Each detail reply first runs the location gate, even when the request
     * failed. On success it parses the same data object twice, once as the detail and once as
     * FinanceInfo, builds the repayment calculator and fills the views.
     */
    @Override
    public void onHttpResult(HttpResult result) {
        super.onHttpResult(result);
        if (result.match(http, "getGoodsDetail")) {
            isAllowMockLocation();
            if (result.isSuccess()) {
                goodsDetailInfo = JsonUtil.GetEntity(JsonUtil.GetJsonObjByLevel(result.getJson(), "data"), GoodsDetailInfo.class);
                financeInfo = JsonUtil.GetEntity(JsonUtil.GetJsonObjByLevel(result.getJson(), "data"), FinanceInfo.class);
                // function is later read by showRepayInfo, which only reaches it when financeInfo
                // is non-null.
                function = RepayFunction.getInstance(financeInfo);
                showValue();
            }
        }
        if (result.match(http, "getBusinessDetail")) {
            isAllowMockLocation();
            if (result.isSuccess()) {
                businessDetailInfo = JsonUtil.GetEntity(JsonUtil.GetJsonObjByLevel(result.getJson(), "data"), BusinessDetailInfo.class);
                financeInfo = JsonUtil.GetEntity(JsonUtil.GetJsonObjByLevel(result.getJson(), "data"), FinanceInfo.class);
                function = RepayFunction.getInstance(financeInfo);
                showValue();
            }
        }
        // On success, opens the result screen with the returned order id and closes this screen.
        // Status code 8 instead opens the first identity step with the stored user info.
        if (result.match(http, "createOrder")) {
            if (result.isSuccess()) {
                String orderId = JsonUtil.GetStringByLevel(result.getJson(), "data");
                IdentifyResultActivity_.intent(mContext).orderId(orderId)
                        .showMenu(false)
                        .start();
                finish();
            } else if ("8".equals(result.getStatusCode())) {
                UserInfo userInfo = UserUtil.getUserInfo();
                IdentifyStep1Activity_.intent(this).userInfo(userInfo).start();
            }
        }
        // After a successful identify request, the purchase is retried through the whole bt_buy
        // flow.
        if (result.match(UserHttp_.class, "identify") && result.isSuccess()) {
            bt_buy();
        }
    }

    /**
     * Fills the header for the loaded type. For goods it caches the unit price in price and shows
     * price times quantity to two decimals, e.g. 19.9 with quantity 3 shows 59.70.
     */
    private void showValue() {
        if (isGoods) {
            if (goodsDetailInfo != null) {
                MyGlide.with(this).load(goodsDetailInfo.getProductImg()).into(iv_logo);
                tv_name.setText(goodsDetailInfo.getProductName());
                tv_introduce.setText(goodsDetailInfo.getProductDesc());
                ll_goods_price.setVisibility(View.VISIBLE);
                price = Tools.parseDouble(goodsDetailInfo.getPrice());
                tv_price.setText(String.format("%.2f", price * bt_number.getCurrentNum()));
                tv_service_charge_total.setText(financeInfo.getPoundageMoney());
                adapter.updateData(financeInfo.getFinanceStageList());
            }
        } else {
            if (businessDetailInfo != null) {
                MyGlide.with(this).load(businessDetailInfo.getShopLogo()).into(iv_logo);
                tv_name.setText(businessDetailInfo.getShopName());
                tv_introduce.setText(businessDetailInfo.getShopDesc());
                // INVISIBLE hides the price row for shops while keeping its space in the layout.
                ll_goods_price.setVisibility(View.INVISIBLE);

                tv_service_charge_total.setText(financeInfo.getPoundageMoney());
                adapter.updateData(financeInfo.getFinanceStageList());
            }
        }
        if (financeInfo != null) {
            tv_repay_date.setText(financeInfo.getRepayDate());
        }
    }

    /**
     * Unit price parsed in showValue. It stays 0 until goods details load.
     */
    double price;

    /**
     * Recomputes the per-instalment figures from the typed amount and the selected plan. When
     * financeInfo, a positive amount or a plan is missing, all four fields are cleared. Example:
     * amount 1200 with stage value 12 sets a total capital of 1200 and a count of 12 before the
     * strings are read.
     */
    private void showRepayInfo() {
        if (financeInfo != null) {
            double money = Tools.parseDouble(et_money.getText().toString());
            FinanceInfo.FinanceStageInfo financeStageInfo = adapter.getSelectedData();
            if (money > 0 && financeStageInfo != null) {
                function.setTotalCapital(money);
                function.setCount(Tools.parseInt(financeStageInfo.getStageValue()));
                tv_capital.setText(function.getPerCapitalStr());
                tv_interest.setText(function.getPerInterestStr());
                tv_service_charge.setText(function.getPerFeeStr());
                tv_month_repay.setText(function.getMonthRepayMoneyStr());
                return;
            }
        }
        tv_capital.setText("");
        tv_interest.setText("");
        tv_service_charge.setText("");
        tv_month_repay.setText("");
    }

    @Click void ll_detail_switch() {
        // The arrow's selected state doubles as the expanded flag that showDetail reads.
        iv_arrow.setSelected(!iv_arrow.isSelected());
        showDetail();
    }

    private void showDetail() {
        ll_repay_detail.setVisibility(iv_arrow.isSelected() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSelected(FinanceInfo.FinanceStageInfo stageInfo) {
        // Selecting a plan refreshes the breakdown, just as editing the amount does.
        showRepayInfo();
    }

    @AfterTextChange void et_money() {
        showRepayInfo();
    }

    /**
     * Uses the button's current count rather than num. Shops show no price, so nothing changes for
     * them.
     */
    @Override
    public void onNumberChange(int num) {
        if (isGoods) {
            tv_price.setText(String.format("%.2f", price * bt_number.getCurrentNum()));
        }
    }

    /**
     * Builds a relative agreement path with the customer id plus, by type, the business user id
     * and the product id. For shops, the shop's own id is sent as businessUserId. Returns without
     * action until details load.
     */
    @Click void tv_agreement() {
        StringBuffer url = new StringBuffer("web/service/businessService?customerId=");
        url.append(UserUtil.getUserId());
        if (isGoods) {
            if (goodsDetailInfo == null)
                return;
            url.append("&businessUserId=");
            url.append(goodsDetailInfo.getBusinessUserId());
            url.append("&productId=");
            url.append(goodsDetailInfo.getId());
        } else {
            if (businessDetailInfo == null)
                return;
            url.append("&businessUserId=");
            url.append(businessDetailInfo.getId());
        }
        WebViewActyivity_.intent(mContext).url(url.toString()).title("用户服务协议").start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the location client created in init, which ends the periodic updates.
        locationClient.onDestroy();//销毁定位客户端。
    }
}
