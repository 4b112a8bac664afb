/*
 * Builds and posts the feedback screens' requests on one injected client. Each method sets a path
 * and a request name that result handlers compare against, adds the customer and paging fields
 * where it takes them, and posts at once.
 */
package com.zendetro.firefly.http;

import android.content.Context;

import com.zendetro.baseframe.http.BaseHttpClient;
import com.zendetro.baseframe.http.HttpParams;
import com.zendetro.firefly.bean.FeedbackLabelInfo;

import org.androidannotations.annotations.EBean;

/**
 * Bean for the feedback screens: last order, service phone, lists, labels and submitting
 * feedback. Every method ends with post() under its own name.
 */
@EBean
public class FeedBackHttp extends BaseHttpClient {

    private static final String URL_GET_MY_LAST_ORDER = "app/permission/feedback/getMyLastOrder";

    private static final String URL_GET_SERVICE_PHONE = "app/feedback/getServicePhone";

    private static final String URL_GET_ORDER_LIST = "app/permission/feedback/getOrderList";

    private static final String URL_GET_MY_GOODS_LIST = "app/permission/feedback/getMyGoodsList";

    private static final String URL_GET_FEEDBACK_PROGRESS_LIST = "app/permission/feedback/getFeedbackProgressList";

    private static final String URL_GET_LABEL_LIST = "app/feedback/getLabelList";

    private static final String URL_FEEDBACK = "app/permission/feedback/saveFeedback";

    public FeedBackHttp(Context context) {
        super(context);
    }

    /**
     * Sends the customer only; its reply is handled under the name getMyLastOrder.
     */
    public void getMyLastOrder(String userId) {
        HttpParams params = createHttpParams(URL_GET_MY_LAST_ORDER, "getMyLastOrder");
        params.addParam("customerId", userId);
        params.post();
    }

    /**
     * Sent right after getMyLastOrder on the same client, so it must not wait for that lock.
     */
    public void getServicePhone() {
        HttpParams params = createHttpParams(URL_GET_SERVICE_PHONE, "getServicePhone")
                .setNeedLock(false);
        params.post();
    }

    /**
     * pageIndex and pageSize are passed through as the caller's strings, in the same shape that
     * getMyGoodsList and the progress list use.
     */
    public void getOrderList(String userId, String pageIndex, String pageSize) {
        HttpParams params = createHttpParams(URL_GET_ORDER_LIST, "getOrderList");
        params.addParam("customerId", userId);
        params.addParam("pageIndex", pageIndex);
        params.addParam("pageSize", pageSize);
        params.post();
    }

    public void getMyGoodsList(String userId, String pageIndex, String pageSize) {
        HttpParams params = createHttpParams(URL_GET_MY_GOODS_LIST, "getMyGoodsList");
        params.addParam("customerId", userId);
        params.addParam("pageIndex", pageIndex);
        params.addParam("pageSize", pageSize);
        params.post();
    }

    public void getGetFeedbackProgressList(String userId, String pageIndex, String pageSize) {
        // The request name carries the doubled "Get" of the method name, so a handler must match
        // getGetFeedbackProgressList exactly.
        HttpParams params = createHttpParams(URL_GET_FEEDBACK_PROGRESS_LIST, "getGetFeedbackProgressList");
        params.addParam("customerId", userId);
        params.addParam("pageIndex", pageIndex);
        params.addParam("pageSize", pageSize);
        params.post();
    }

    /**
     * Sends no fields at all, not even the customer.
     */
    public void getLabelList() {
        HttpParams params = createHttpParams(URL_GET_LABEL_LIST, "getLabelList");
        params.post();
    }

    /**
     * type is sent as its decimal string; the label goes out as its id. Null ids (orderId,
     * businessId, goodsId) are left out.
     */
    public void feedback(String userId, String content, String orderId, String businessId, int type,
                         String goodsId, String name, String phone, FeedbackLabelInfo label) {
        // Posted under the name feedback while the path ends in saveFeedback; handlers match the
        // name.
        HttpParams params = createHttpParams(URL_FEEDBACK, "feedback");
        params.addParam("customerId", userId);
        params.addParam("content", content);
        params.addParam("orderId", orderId);
        params.addParam("businessId", businessId);
        // type always goes out, so 0 is sent as "0" rather than being left out.
        params.addParam("type", String.valueOf(type));
        params.addParam("goodsId", goodsId);
        params.addParam("name", name);
        params.addParam("phone", phone);
        // label must not be null: label.getId() would throw NullPointerException before anything
        // is posted.
        params.addParam("labelId", label.getId());
        params.post();
    }
}
