/*
 * Splash screen that draws under the status bar and animates the FireFlyBg background while
 * visible, then opens MainActivity. A locally stored ad of type "0" whose image file exists is
 * shown with a skip button that counts down from three seconds. Otherwise the main screen opens
 * after a fixed three-second delay. The activity is itself the Runnable posted to the base handler
 * for each countdown tick, and each way out goes through jump.
 */
package com.zendetro.firefly.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.igexin.sdk.PushManager;
import com.zendetro.baseframe.base.BaseActivity;
import com.zendetro.firefly.MyApplication;
import com.zendetro.firefly.R;
import com.zendetro.firefly.bean.AdvertisementInfo;
import com.zendetro.firefly.db.AdvertisementDBService;
import com.zendetro.loginmodule.view.FireFlyBg;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_start_up)
public class StartUpAcitivty extends BaseActivity implements Runnable {

    @ViewById
    FireFlyBg ff_bg;
    @ViewById
    ImageView iv_ad;
    @ViewById
    TextView tv_jump;

    /**
     * Built in onCreate, before init reads from it.
     */
    AdvertisementDBService service;
    AdvertisementInfo adInfo;

    /**
     * Seconds left in the ad countdown; this is the next number shown on the skip button.
     */
    int time;

    @Override
    protected void onResume() {
        super.onResume();
        ff_bg.startAnimator();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ff_bg.stopAnimator();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From Lollipop on, the layout extends under a transparent status bar; on KitKat a
        // translucent status bar is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT
                >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        service = new AdvertisementDBService(mContext);
    }

    @AfterViews
    void init() {
        ll_head_bg.setVisibility(View.GONE);
        //初始化推送服务
        PushManager.getInstance().getClientid(mContext);

        adInfo = service.getAdvertisementByType("0");//从本地查找广告
        if (adInfo != null) {
            File file = new File(adInfo.getImageLocalPath());
            if (file.exists()) {//如果有广告图片,显示
                Glide.with(mContext).load(adInfo.getImageLocalPath()).into(iv_ad);
                iv_ad.setVisibility(View.VISIBLE);
                tv_jump.setVisibility(View.VISIBLE);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) tv_jump.getLayoutParams();
                // Moves the skip button down by the status bar height, because the content is laid
                // out under the status bar.
                lp.topMargin += MyApplication.statusHeaigh;
                //计时控制
                time = 3;
                countDown();
            } else {//没广告图片
                iv_ad.setVisibility(View.GONE);
                tv_jump.setVisibility(View.GONE);
                //延时后进入主页
                jumpDelay();
            }
        } else {
            iv_ad.setVisibility(View.GONE);
            tv_jump.setVisibility(View.GONE);
            //延时后进入主页
            jumpDelay();
        }
    }

    @UiThread(delay = 3000)
    void jumpDelay() {
        jump();
    }

    /**
     * The isFinishing check stops a second MainActivity from starting when a skip tap, a pending
     * countdown tick or the delayed jump lands after the first exit.
     */
    void jump() {
        if (!isFinishing()) {
            MainActivity_.intent(mContext).start();
            finish();
        }
    }

    /**
     * Trace from time 3: the button shows 3s, then 2s, then 1s, one second apart. The fourth tick
     * finds 0 and jumps, about three seconds in all.
     */
    void countDown() {
        if (time == 0) {
            jump();
        } else {
            tv_jump.setText((time--) + "s  跳过");
            handler.postDelayed(this, 1000);
        }
    }

    @Click
    void tv_jump() {
        jump();
    }

    @Click
    void iv_ad() {
        // Stops the countdown, opens the main screen, then starts the ad's web page on top of it,
        // so leaving the page returns to the main screen.
        if (adInfo != null) {
            handler.removeCallbacks(this);
            jump();
            WebViewActyivity_.intent(mContext).url(adInfo.getAdvertisementUrl()).start();
        }
    }

    @Override
    public void run() {
        countDown();
    }
}
