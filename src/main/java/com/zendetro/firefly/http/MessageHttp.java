/*
 * Sends the message screen's two requests on one injected client, a paged list for a customer and
 * a read mark for one message, each posted under its method's name.
 */
package com.zendetro.firefly.http;

import android.content.Context;

import com.zendetro.baseframe.http.BaseHttpClient;
import com.zendetro.baseframe.http.HttpParams;

import org.androidannotations.annotations.EBean;

/**
 * Bean for the message list and marking a message read.
 */
@EBean
public class MessageHttp extends BaseHttpClient {

    private static final String URL_GET_MESSAGE_LIST = "app/permission/message/getMessageList";

    private static final String URL_READ_MESSAGE = "app/permission/message/readMessage";

    public MessageHttp(Context context) {
        super(context);
    }

    public void getMessageList(String userId, String pageIndex, String pageSize) {
        HttpParams params = createHttpParams(URL_GET_MESSAGE_LIST, "getMessageList");
        params.addParam("customerId", userId);
        params.addParam("pageIndex", pageIndex);
        params.addParam("pageSize", pageSize);
        params.post();
    }

    /**
     * Sends only the message id; no customer field goes with it.
     */
    public void readMessage(String id) {
        HttpParams params = createHttpParams(URL_READ_MESSAGE, "readMessage");
        params.addParam("id", id);
        params.post();
    }
}
