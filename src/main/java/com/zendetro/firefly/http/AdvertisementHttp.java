package com.zendetro.firefly.http;

import android.content.Context;

import com.zendetro.baseframe.http.BaseHttpClient;
import com.zendetro.baseframe.http.HttpParams;

/**
 * Ad requests made by BackgroundService. Both are sent back to back on one client from a Service,
 * so they neither lock, show UI nor open the login screen. The ad type ("1" home, "0" start-up)
 * comes back as otherForCallback.
 */
public class AdvertisementHttp extends BaseHttpClient {

    private static final String URL_HOME_ADVERTISEMENT = "app/advertisement/getHomeAdvertisement";

    private static final String URL_START_UP_ADVERTISEMENT = "app/advertisement/getStartUpAdvertisement";

    public AdvertisementHttp(Context context) {
        super(context);
    }

    public void getHomeAdvertisement() {
        HttpParams params = createHttpParams(URL_HOME_ADVERTISEMENT, "getHomeAdvertisement")
                .setOtherForCallback("1")
                .setNeedLock(false)
                .setGoToLogin(false)
                .setShowDialog(false)
                .setToastMsg(false);
        params.post();
    }

    public void getStartUpAdvertisement() {
        HttpParams params = createHttpParams(URL_START_UP_ADVERTISEMENT, "getStartUpAdvertisement")
                .setOtherForCallback("0")
                .setNeedLock(false)
                .setGoToLogin(false)
                .setShowDialog(false)
                .setToastMsg(false);
        params.post();
    }
}
