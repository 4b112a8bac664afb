/*
 * Modal advertisement popup that shows an image loaded from the ad's local file path and opens the
 * ad's URL in WebViewActyivity_ when the image is tapped. It closes only through the cancel icon,
 * because touches outside do not dismiss it. A null adInfo leaves the image empty and makes taps
 * on it do nothing.
 */
package com.zendetro.firefly.view;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.zendetro.firefly.R;
import com.zendetro.firefly.activity.WebViewActyivity_;
import com.zendetro.firefly.bean.AdvertisementInfo;

/**
 * 首页广告弹窗
 */
public class AdvertisementDialog extends Dialog implements View.OnClickListener {
    ImageView iv_image, iv_cancel;
    private AdvertisementInfo adInfo;

    public AdvertisementDialog(Context context, AdvertisementInfo adInfo) {
        super(context, R.style.MyDialog);
        this.adInfo = adInfo;
        setContentView(R.layout.dialog_advertisement);
        iv_image = findViewById(R.id.iv_image);
        iv_cancel = findViewById(R.id.iv_cancel);
        if (adInfo!=null) {
            iv_image.setImageURI(Uri.parse(adInfo.getImageLocalPath()));
        }
        iv_image.setOnClickListener(this);
        iv_cancel.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_image:
                if (adInfo!=null) {
                    // The dialog stays open behind the web page; only iv_cancel dismisses it.
                    WebViewActyivity_.intent(getContext()).url(adInfo.getAdvertisementUrl()).start();
                }
                break;
            case R.id.iv_cancel:
                dismiss();
                break;
        }
    }
}
