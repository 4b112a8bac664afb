/*
 * Requests a temporary storage token from the server with the dialog and toast switched off,
 * passing the caller's okhttp Callback through setCallback so that the caller reads the response
 * itself.
 */
package com.zendetro.loginmodule.oss;

import android.content.Context;

import com.zendetro.baseframe.http.BaseHttpClient;
import com.zendetro.baseframe.http.HttpParams;

import okhttp3.Callback;

public class OssHttp extends BaseHttpClient {
    public OssHttp(Context context) {
        super(context);
    }

    public static final String URL_OSS_TOKEN = "app/oss/getToken";

    public void getToken(Callback callback) {
        HttpParams params = createHttpParams(URL_OSS_TOKEN, "getToken").setShowDialog(false).setToastMsg(false).setCallback(callback);
        params.post();
    }
}
