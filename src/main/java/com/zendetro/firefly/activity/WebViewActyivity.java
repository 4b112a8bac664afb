package com.zendetro.firefly.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zendetro.baseframe.base.BaseActivity;
import com.zendetro.baseframe.http.HttpHeader;
import com.zendetro.firefly.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Shows a web page: an absolute URL or an asset as given, a relative path (such as
 * web/service/registerService) on the backend.
 */
@EActivity(R.layout.activity_web_view)
public class WebViewActyivity extends BaseActivity {
    @Extra
    String url;
    @Extra
    String title;

    @ViewById
    WebView web_view;

    @AfterViews
    void init() {
        if (title != null) {
            setTitleText(title);
        }
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.setWebViewClient(new WebViewClient());
        web_view.loadUrl(url.contains("://") ? url : HttpHeader.getInstance().getHttpBaseUrl() + url);
    }
}
