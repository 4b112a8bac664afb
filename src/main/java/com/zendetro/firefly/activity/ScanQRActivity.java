/*
 * Scans QR codes with a ZXingView and acts on the decoded text according to the type extra. Goods
 * codes of the form key=value open the goods detail screen. Employee codes carrying an id and a
 * timeStamp are sent to getRecommend, and the server's data object goes back to the caller as the
 * activity result. The camera starts in onStart and stops in onStop, and every rejected code or
 * failed request restarts the camera and spotting so scanning can continue. Camera permission is
 * requested in onCreate, and a granted request relaunches the screen.
 */
package com.zendetro.firefly.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.zendetro.baseframe.base.BaseActivity;
import com.zendetro.baseframe.http.HttpResult;
import com.zendetro.baseframe.util.JsonUtil;
import com.zendetro.firefly.MyApplication;
import com.zendetro.firefly.R;
import com.zendetro.firefly.http.UserHttp;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_scan)
public class ScanQRActivity extends BaseActivity implements QRCodeView.Delegate {

    /**
     * Values for the type extra; when the caller passes none, type stays at the goods value.
     */
    public static final int TYPE_GOODS = 1;
    public static final int TYPE_EMPLOYEE = 2;
    @Extra
    int type = TYPE_GOODS;

    private final boolean DEBUG = false;

    @ViewById
    ZXingView zxing_view;

    @Bean
    UserHttp http;

    /**
     * Request code sent with the permission request in onCreate and matched in
     * onRequestPermissionsResult.
     */
    protected static final int PERMISSION_CAMERA = 11;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //检查是否有摄像头权限
        int cameraPermission = PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA);
        // When permission is missing, the answer arrives in onRequestPermissionsResult, which
        // either relaunches this screen or closes it.
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PERMISSION_CAMERA);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        zxing_view.startCamera();
        zxing_view.startSpotAndShowRect();
        // In debug builds, mock feeds a sample code into the scan handler three seconds later.
        if (MyApplication.DEBUG) {
            mock();
        }
    }

    @Override
    protected void onStop() {
        zxing_view.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        zxing_view.onDestroy();
        super.onDestroy();
    }

    @AfterViews
    void init() {
        zxing_view.setDelegate(this);
        zxing_view.changeToScanQRCodeStyle();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_CAMERA) {
            // Only the first grant entry is read, because CAMERA is the only permission requested.
            // FLAG_ACTIVITY_FORWARD_RESULT makes the new instance's setResult reach whoever
            // started this one, so the caller of an employee scan still receives the data.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //有摄像头权限，重新打开扫码页面（带上类型，结果转给原调用方）
                ScanQRActivity_.intent(this).type(type).flags(Intent.FLAG_ACTIVITY_FORWARD_RESULT).start();
                finish();
            } else {
                //没有摄像头权限，关闭当前页面
                toast("请开启摄像头权限");
                finish();
            }
        }
    }

    /**
     * Vibrates for 200 ms as scan feedback. Any exception, such as a null service, is printed and
     * ignored so the scan result is still handled.
     */
    private void vibrate() {
        try {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrate();
        // Goods trace: "productId=abc" splits into two parts and opens detail with isGoods true,
        // and "businessUserId=abc" opens it with isGoods false. Any other key, or text like
        // "a=b=c" that splits into three parts, falls through to the error toast.
        switch (type) {
            case TYPE_GOODS:
                String[] keyValue = result.split("=");
                if (keyValue.length == 2) {
                    if ("productId".equals(keyValue[0])) {
                        jump(keyValue[1], true);
                        break;
                    } else if ("businessUserId".equals(keyValue[0])) {
                        jump(keyValue[1], false);
                        break;
                    }
                }

                //result不合法
                toast("商品不存在");
                // Restarts the camera and spotting so another code can be read on this same
                // screen.
                zxing_view.startCamera();
                zxing_view.startSpotAndShowRect();
                break;
            case TYPE_EMPLOYEE:
                // A plain substring test is done first. The two values are then read by key with
                // JsonUtil, and the reply arrives in onHttpResult.
                if (result != null && result.contains("timeStamp") && result.contains("id")) {
                    String timeStamp = JsonUtil.GetStringByLevel(result, "timeStamp");
                    String id = JsonUtil.GetStringByLevel(result, "id");
                    http.getRecommend(id, timeStamp);
                } else {
                    toast("二维码无效");
                    zxing_view.startCamera();
                    zxing_view.startSpotAndShowRect();
                }
        }
    }

    @Override
    public void onHttpResult(HttpResult result) {
        super.onHttpResult(result);
        // On success the scan ends by returning the response's data object, as a string, under
        // "result" with RESULT_OK. On failure scanning resumes.
        if (result.match(http, "getRecommend")) {
            if (result.isSuccess()) {
                String json = JsonUtil.GetJsonObjByLevel(result.getJson(), "data").toString();
                Intent data = new Intent();
                data.putExtra("result", json);
                setResult(Activity.RESULT_OK, data);
                finish();
            } else {
                zxing_view.startCamera();
                zxing_view.startSpotAndShowRect();
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
    }

    /**
     * Opens the detail screen, then closes this one through close, which runs on the UI thread
     * half a second later.
     */
    private void jump(String goodsId, boolean isGoods) {
        GoodsDetailActivity_.intent(this).isGoods(isGoods).goodsId(goodsId).start();
        close();
    }

    @UiThread(delay = 500)
    void close() {
        finish();
    }

    /**
     * Skipped once the screen is finishing, for example after a real scan. The goods sample chosen
     * depends on whether the serverType metadata equals OFFICIAL.
     */
    @UiThread(delay = 3000)
    void mock() {
        if (!isFinishing()) {
            String qrCode;
            if (type == TYPE_GOODS) {
                if ("OFFICIAL".equals(MyApplication.getMetaData("serverType"))) {
                    qrCode = "productId=7b80ea5511764552b6cbb91ffc0a8fa9";
                } else {
                    qrCode = "businessUserId=2389566b892544978b227aba6671d4cb";
                }
            } else {
                qrCode = "{\"id\":\"ff8080815d1c2e53015d1c4dd6910011\",\"timeStamp\":1501157416241}";
            }
            onScanQRCodeSuccess(qrCode);
        }
    }
}
