/*
 * Base for HTTP client classes. It keeps a context and a loading dialog built from it. It creates
 * HttpParams whose URL is either prefixed with the base URL from HttpHeader or used as given,
 * tagged with the concrete subclass name and the method name.
 */
package com.zendetro.baseframe.http;

import android.content.Context;

import com.zendetro.baseframe.view.LoadingDialog;

public class BaseHttpClient {
    Context context;
    LoadingDialog loadingDialog;
    boolean isLock = false;

    public BaseHttpClient(Context context) {
        this.context = context;
        loadingDialog = new LoadingDialog(context);
    }

    protected HttpParams createHttpParams(String url, String method) {
        return createHttpParams(url, method, false);
    }

    /**
     * When isNewSeverHost is true, the url is taken as a full address and HttpHeader is not
     * consulted.
     */
    protected HttpParams createHttpParams(String url, String method, boolean isNewSeverHost) {
        HttpParams httpParams = null;
        if (!isNewSeverHost) {
            httpParams = new HttpParams(createUrl(url), this);
        } else {
            httpParams = new HttpParams(url, this);
        }
        httpParams.setClientClassName(this.getClass().getName());
        httpParams.setClientMethodName(method);
        return httpParams;
    }

    /**
     * Throws through HttpHeader.getInstance when no provider has been registered.
     */
    public final String createUrl(String url) {
        return HttpHeader.getInstance().getHttpBaseUrl() + url;
    }

    public boolean isLock() {
        return this.isLock;
    }

    public void dismiss() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    /**
     * Exceptions raised while showing the dialog are ignored.
     */
    public void show() {
        if (loadingDialog != null) {
            try {
                loadingDialog.show();
            } catch (Exception e) {
            }
        }
    }
}
