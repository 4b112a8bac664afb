/*
 * Checks which URL the web screen loads for each URL form, and that the backend page and an asset
 * hold the expected text. loaded reads the WebView's last loaded URL through its Robolectric
 * shadow, and read drains a stream as UTF-8.
 */
package com.zendetro.firefly.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.zendetro.firefly.AppTest;
import com.zendetro.firefly.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Job 32: web pages by relative backend path, asset and absolute URL.
 */
public class WebViewActyivityTest extends AppTest {

    private static String loaded(Activity web) {
        return shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    private static String read(InputStream in) throws Exception {
        // The try-with-resources on the existing stream closes it even if reading fails.
        try (in) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void questionsLinkOpensTheBackendPage() throws Exception {
        Activity feedback = start(FeedBackActivity_.class);
        click(feedback, R.id.ll_question);
        Activity web = startNext(feedback);
        assertEquals("常见问题", text(web, R.id.toolbar_title));
        assertEquals(backend.baseUrl() + "web/question/list", loaded(web));
        // Fetches the loaded page from the stub backend and checks it holds the repayment
        // question.
        assertTrue(read(new URL(loaded(web)).openStream()).contains("如何还款"));
    }

    /** Relative paths go to the backend, assets and absolute URLs (raw JSON after detail=) load as given. */
    @Test
    public void urlForms() throws Exception {
        String asset = "file:///android_asset/authorization.html";
        String pay = backend.baseUrl() + "web/pay?detail=[{\"id\":\"1\"}]";
        // Each pair is an input URL and the URL expected to load. Only the relative "CA.html" gets
        // the backend base URL in front.
        String[][] cases = {{"CA.html", backend.baseUrl() + "CA.html"}, {asset, asset}, {pay, pay}};
        for (String[] c : cases) {
            Activity web = start(WebViewActyivity_.class,
                    WebViewActyivity_.intent(RuntimeEnvironment.getApplication()).url(c[0]).get());
            assertEquals(c[1], loaded(web));
        }
        assertTrue(read(RuntimeEnvironment.getApplication().getAssets().open("authorization.html")).contains("授权函"));
    }
}
