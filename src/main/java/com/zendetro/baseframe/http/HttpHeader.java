/*
 * Holds one process-wide provider that supplies the base URL, user identifiers, client type and
 * login activity for HTTP requests. setHttpHeadProvider must run before getInstance, which throws
 * until a provider is set.
 */
package com.zendetro.baseframe.http;

import android.app.Activity;

public class HttpHeader {
    private static HttpHeader instance = new HttpHeader();
    HttpHeadProvider mHttpHeadProvider;

    private HttpHeader() {
    }

    /**
     * Only this accessor checks for the provider; setHttpHeadProvider writes to the instance
     * directly.
     */
    public static HttpHeader getInstance() {
        if (instance.mHttpHeadProvider == null) {
            throw new RuntimeException("You must set HttpHeadProvider before you call a http request");
        }
        return instance;
    }

    public static void setHttpHeadProvider(HttpHeadProvider mHttpHeadProvider) {
        instance.mHttpHeadProvider = mHttpHeadProvider;
    }

    /**
     * With no provider, the string getters return "" and getLoginClass returns null.
     */
    public String getHttpBaseUrl() {
        return mHttpHeadProvider == null ? "" : mHttpHeadProvider.getHttpBaseUrl();
    }

    public String getUserId() {
        return mHttpHeadProvider == null ? "" : mHttpHeadProvider.getUserId();
    }

    public String getUserSSID() {
        return mHttpHeadProvider == null ? "" : mHttpHeadProvider.getUserSSID();
    }

    public Class<? extends Activity> getLoginClass() {
        return mHttpHeadProvider == null ? null : mHttpHeadProvider.getLoginClass();
    }

    public String getClientType() {
        return mHttpHeadProvider == null ? "" : mHttpHeadProvider.getClientType();
    }


    /**
     * Implemented by the application; each getter above delegates to it.
     */
    public interface HttpHeadProvider {
        String getHttpBaseUrl();

        String getUserId();

        String getUserSSID();

        Class<? extends Activity> getLoginClass();

        String getClientType();

    }

}
