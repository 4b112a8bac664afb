/*
 * Shows an order's contracts one page at a time in a WebView and hands off to signing after the
 * last page. init() requests the list, and onHttpResult() fills urlList and size and opens page 0.
 * showContract() keeps index, the counter text and the next-button label in step, while the back
 * button and tv_next move index down or up. Past the last page ContractSignActivity_ starts with
 * request code 1024, and a RESULT_OK reply for that code closes this screen too.
 */
package com.zendetro.firefly.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zendetro.baseframe.base.BaseActivity;
import com.zendetro.baseframe.http.HttpResult;
import com.zendetro.baseframe.util.JsonUtil;
import com.zendetro.baseframe.util.MLog;
import com.zendetro.firefly.R;
import com.zendetro.firefly.http.BusinessHttp;
import com.zendetro.firefly.util.UserUtil;
import com.zendetro.firefly.view.ContractDialog;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 合同查看签署
 */
@EActivity(R.layout.activity_contract)
public class ContractActivity extends BaseActivity{

    @ViewById
    WebView web;
    @ViewById
    TextView tv_index, tv_next;

    @Extra
    String orderId;
    @Bean
    BusinessHttp http;
    @Bean
    ContractDialog dialog;

    /**
     * Filled only by a successful getContractList reply; size mirrors its length and is 0 when
     * parsing yields null, and index is the page now shown.
     */
    List<String> urlList;
    int size, index;

    @AfterViews
    void init() {
        web.getSettings().setJavaScriptEnabled(true);
        // Returning true after loading the URL here keeps every followed link inside this WebView
        // instead of passing it to another app.
        web.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                MLog.d("webView_debug", "url = " + url);
                web.loadUrl(url);
                return true;
            }
        });
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, final String webTitle) {
                super.onReceivedTitle(view, webTitle);
                // The toolbar update is posted through handler instead of being applied inside the
                // WebChromeClient callback.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        toolbar_title.setText(webTitle);
                    }
                });
            }
        });
        http.getContractList(orderId, UserUtil.getUserId());

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back steps to the previous contract and only leaves the screen from the first
                // one.
                if(index == 0)
                    finish();
                else
                    showContract(--index);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1024 is the request code used in tv_next(); ContractSignActivity sets RESULT_OK after a
        // successful signing, so both screens close.
        if(requestCode == 1024 && resultCode == RESULT_OK){
            finish();
        }
    }

    @Override
    public void onHttpResult(HttpResult result) {
        super.onHttpResult(result);
        if(result.match(http, "getContractList") && result.isSuccess()){
            urlList = JsonUtil.GetEntityS(JsonUtil.GetJsonArrayByLevel(result.getJson(), "data"), String.class);
            size = urlList == null ? 0 : urlList.size();
            showContract(0);
            dialog.show();
        }
    }

    /**
     * 显示合同页
     * @param index
     */
    private void showContract(int index){
        this.index = index;
        // The counter shows a 1-based position, e.g. size 3 and index 1 gives (2/3); the button
        // keeps the reviewed label until the last page, where it switches to the done label.
        tv_index.setText(String.format("共%d份审阅内容 （%d/%d）", size, index + 1, size));
        tv_next.setText(index < size - 1 ? "已审阅" : "完成");
        if(index >= 0 && index < size){
            web.loadUrl(urlList.get(index));
        }
    }

    @Click
    void tv_next(){
        // With size 3, indexes 0 and 1 advance, and at index 2 the signing screen opens instead.
        if(index < size - 1){
            showContract(++index);
        }else{
            ContractSignActivity_.intent(mContext).orderId(orderId).startForResult(1024);
        }
    }

}
