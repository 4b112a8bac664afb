/*
 * Builds and posts the app's goods, order, cash-loan, contract, repayment and appraisal requests
 * on one injected client. Each method fills HttpParams with fixed field names, sends any userId as
 * customerId, and posts at once. Replies reach result handlers tagged with the request name. Some
 * methods add a config key or an otherForCallback value that the reply carries back;
 * VerifyListFragment uses these to keep tabs apart and to reopen a resubmitted order. Callers pass
 * numbers already formatted as strings, except the int types, which are turned into decimal text
 * here.
 */
package com.zendetro.firefly.http;

import android.content.Context;

import com.zendetro.baseframe.http.BaseHttpClient;
import com.zendetro.baseframe.http.HttpParams;

import java.util.List;

import org.androidannotations.annotations.EBean;

/**
 * Bean for goods, orders, approval lists, contracts, repayment and appraisal requests. Every
 * method builds HttpParams with createHttpParams(path, name), where name is the method's own name,
 * and ends with post().
 */
@EBean
public class BusinessHttp extends BaseHttpClient {

    /**
     * Each path is used by exactly one method below, so changing a path affects only that request.
     */
    private static final String URL_GET_GOODS_DETAIL = "app/product/getProductDetail";

    private static final String URL_GET_BUSINESS_DETAIL = "app/businessUser/getBusinessDetail";

    private static final String URL_CREATE_ORDER = "app/permission/order/createOrder";

    private static final String URL_GET_CASH_PLAN = "app/cashloan/finance/getCashPlan";

    private static final String URL_BORROW_MONEY = "app/permission/cashloan/order/borrowMoney";

    private static final String URL_GET_CASH_REPAY_PLAN = "app/permission/cashloan/order/getCashRepayPlan";

    private static final String URL_GET_CONTRACT_LIST = "app/permission/order/getContractList";

    private static final String URL_GET_CONTRACT_CODE = "app/permission/order/getContractCode";

    private static final String URL_SIGN_CONTRACT = "app/permission/order/signContract";

    private static final String URL_GET_ORDER_INFO = "app/permission/order/getOrderInfoById";

    private static final String URL_GET_MONEY_ORDER_INFO = "app/permission/cashloan/order/getMoneyOrderInfoById";

    private static final String URL_GET_MY_IDENTIFY_LIST = "app/permission/order/getMyIdentifyList";

    private static final String URL_GET_MY_CASH_IDENTIFY_LIST = "app/permission/cashloan/order/getMyCashIdentifyList";

    private static final String URL_GET_MY_VERIFY_LIST = "app/permission/order/getMyVerifyList";

    private static final String URL_GET_MY_CONSUMPTION_LIST = "app/permission/order/getMyConsumptionList";

    private static final String URL_GET_MY_REPAY_LIST = "app/permission/order/getMyRepayList";

    private static final String URL_GET_MY_REPAY_MONEY_LIST = "app/permission/order/getMyRepayMoneyList";

    private static final String URL_GET_REPAY_SCHEDULE_LIST = "app/permission/order/getRepayScheduleList";

    private static final String URL_REPAY = "app/permission/order/repay";

    private static final String URL_RESUBMIT_ORDER = "app/permission/order/reSubmitOrder";

    private static final String URL_APPRAISE_APP = "app/permission/appraise/appraiseApp";

    private static final String URL_APPRAISE_ORDER = "app/permission/appraise/appraiseOrder";

    public BusinessHttp(Context context) {
        super(context);
    }

    public void getGoodsDetail(String goodsId) {
        // The request name getGoodsDetail differs from the path's last part, getProductDetail;
        // handlers match the name.
        HttpParams params = createHttpParams(URL_GET_GOODS_DETAIL, "getGoodsDetail");
        params.addParam("goodsId", goodsId);
        params.post();
    }

    /**
     * Sends only the business id, without a customer id.
     */
    public void getBusinessDetail(String businessId) {
        HttpParams params = createHttpParams(URL_GET_BUSINESS_DETAIL, "getBusinessDetail");
        params.addParam("businessId", businessId);
        params.post();
    }

    /**
     * Either goodsId or businessId is given; null arguments are left out of the request.
     */
    public void createOrder(String userId, String goodsId, String businessId, String stageNum,
                            String applyPrice, String goodsNum, String longitude, String latitude,
                            String recommendName, String recommendPhone) {
        // Price, goods count and stage number go out as the caller's strings, unchecked here, so
        // the caller formats them.
        HttpParams params = createHttpParams(URL_CREATE_ORDER, "createOrder");
        params.addParam("customerId", userId);
        params.addParam("goodsId", goodsId);
        params.addParam("businessId", businessId);
        params.addParam("stageNum", stageNum);
        params.addParam("applyPrice", applyPrice);
        params.addParam("goodsNum", goodsNum);
        params.addParam("longitude", longitude);
        params.addParam("latitude", latitude);
        params.addParam("recommendName", recommendName);
        params.addParam("recommendPhone", recommendPhone);
        params.post();
    }

    /**
     * Takes no arguments: the cash plan is asked for without any customer field.
     */
    public void getCashPlan() {
        HttpParams params = createHttpParams(URL_GET_CASH_PLAN, "getCashPlan");
        params.post();
    }

    /**
     * amount and stageValue are sent as given; nothing here checks or converts them.
     */
    public void borrowMoney(String userId, String amount, String stageValue) {
        HttpParams params = createHttpParams(URL_BORROW_MONEY, "borrowMoney");
        params.addParam("customerId", userId);
        params.addParam("amount", amount);
        params.addParam("stageValue", stageValue);
        params.post();
    }

    /**
     * Sends only the customer, for the cash-loan repayment plan.
     */
    public void getCashRepayPlan(String userId) {
        HttpParams params = createHttpParams(URL_GET_CASH_REPAY_PLAN, "getCashRepayPlan");
        params.addParam("customerId", userId);
        params.post();
    }

    /**
     * Takes orderId before userId, the reverse of getContractCode and signContract; both are
     * Strings, so swapped arguments still compile.
     */
    public void getContractList(String orderId, String userId) {
        HttpParams params = createHttpParams(URL_GET_CONTRACT_LIST, "getContractList");
        params.addParam("orderId", orderId);
        params.addParam("customerId", userId);
        params.post();
    }

    /**
     * Sends the phone with customer and order; signContract later sends the same three fields plus
     * the code.
     */
    public void getContractCode(String userId, String orderId, String phone) {
        HttpParams params = createHttpParams(URL_GET_CONTRACT_CODE, "getContractCode");
        params.addParam("customerId", userId);
        params.addParam("orderId", orderId);
        params.addParam("phone", phone);
        params.post();
    }

    /**
     * The order id comes back as otherForCallback, so list adapters can mark that row signed.
     */
    public void signContract(String userId, String orderId, String phone, String code) {
        HttpParams params = createHttpParams(URL_SIGN_CONTRACT, "signContract")
                .setOtherForCallback(orderId);
        params.addParam("customerId", userId);
        params.addParam("orderId", orderId);
        params.addParam("phone", phone);
        params.addParam("code", code);
        params.post();
    }

    /**
     * Same fields as getMoneyOrderInfoById; the two differ only in path and request name, the
     * other one living under cashloan.
     */
    public void getOrderInfoById(String userId, String orderId) {
        HttpParams params = createHttpParams(URL_GET_ORDER_INFO, "getOrderInfoById");
        params.addParam("customerId", userId);
        params.addParam("orderId", orderId);
        params.post();
    }

    public void getMoneyOrderInfoById(String userId, String orderId) {
        HttpParams params = createHttpParams(URL_GET_MONEY_ORDER_INFO, "getMoneyOrderInfoById");
        params.addParam("customerId", userId);
        params.addParam("orderId", orderId);
        params.post();
    }

    /**
     * A null identifyStatus lists every order. type comes back as the config key.
     */
    public void getMyIdentifyList(String userId, String pageIndex, String pageSize, String identifyStatus, int type) {
        // type sets only the config key and is not sent; the status filter goes out as
        // identifyStatus.
        HttpParams params = createHttpParams(URL_GET_MY_IDENTIFY_LIST, "getMyIdentifyList")
                .setConfigKey(type);
        params.addParam("customerId", userId);
        params.addParam("pageIndex", pageIndex);
        params.addParam("pageSize", pageSize);
        params.addParam("identifyStatus", identifyStatus);
        params.post();
    }

    /**
     * Same fields as getMyIdentifyList under another path and name, so a handler matching one name
     * never takes the other's reply.
     */
    public void getMyCashIdentifyList(String userId, String pageIndex, String pageSize, String identifyStatus, int type) {
        HttpParams params = createHttpParams(URL_GET_MY_CASH_IDENTIFY_LIST, "getMyCashIdentifyList")
                .setConfigKey(type);
        params.addParam("customerId", userId);
        params.addParam("pageIndex", pageIndex);
        params.addParam("pageSize", pageSize);
        params.addParam("identifyStatus", identifyStatus);
        params.post();
    }

    /**
     * verifyType: 0 all, 1 in review, 2 passed, 3 refused; it comes back as the config key.
     */
    public void getMyVerifyList(String userId, String pageIndex, String pageSize, int verifyType, int identifyType) {
        // identifyType is sent but is not part of the key, so handlers tell replies apart by
        // verifyType alone.
        HttpParams params = createHttpParams(URL_GET_MY_VERIFY_LIST, "getMyVerifyList")
                .setConfigKey(verifyType);
        params.addParam("customerId", userId);
        params.addParam("pageIndex", pageIndex);
        params.addParam("pageSize", pageSize);
        // verifyType goes out as decimal text as well as being the key, e.g. 2 is sent as "2" and
        // tags the reply with 2.
        params.addParam("verifyType", String.valueOf(verifyType));
        params.addParam("identifyType", String.valueOf(identifyType));
        params.post();
    }

    /**
     * A null type lists every order; type comes back as the config key.
     */
    public void getMyConsumptionList(String userId, String pageIndex, String pageSize, String typeStr, int type) {
        // typeStr is the field sent as type; the int type only tags the reply.
        HttpParams params = createHttpParams(URL_GET_MY_CONSUMPTION_LIST, "getMyConsumptionList")
                .setConfigKey(type);
        params.addParam("customerId", userId);
        params.addParam("pageIndex", pageIndex);
        params.addParam("pageSize", pageSize);
        params.addParam("type", typeStr);
        params.post();
    }

    public void getMyRepayList(String userId, String pageIndex, String pageSize, int configKey) {
        // configKey is the caller's tag for the reply and is not sent.
        HttpParams params = createHttpParams(URL_GET_MY_REPAY_LIST, "getMyRepayList")
                .setConfigKey(configKey);
        params.addParam("customerId", userId);
        params.addParam("pageIndex", pageIndex);
        params.addParam("pageSize", pageSize);
        params.post();
    }

    /**
     * Sent right after getMyRepayList on the same client, so it must not wait for that lock.
     */
    public void getMyRepayMoneyList(String userId) {
        HttpParams params = createHttpParams(URL_GET_MY_REPAY_MONEY_LIST, "getMyRepayMoneyList")
                .setNeedLock(false);
        params.addParam("customerId", userId);
        params.post();
    }

    /**
     * Sends only the order id, without a customer id.
     */
    public void getRepayScheduleList(String orderId) {
        HttpParams params = createHttpParams(URL_GET_REPAY_SCHEDULE_LIST, "getRepayScheduleList");
        params.addParam("orderId", orderId);
        params.post();
    }

    /**
     * repayType 1 pays a stage (id = stage id), 2 spreads the amount over what is due (id null),
     * 3 pays off an order (id = order id). repayType comes back as the config key.
     */
    public void repay(String userId, int repayType, String id, String amount) {
        // repayType is both the key and a decimal field, e.g. 3 sends "3" and tags the reply with
        // 3, so a handler can tell a payoff from a stage payment.
        HttpParams params = createHttpParams(URL_REPAY, "repay")
                .setConfigKey(repayType);
        params.addParam("customerId", userId);
        params.addParam("repayType", String.valueOf(repayType));
        params.addParam("id", id);
        params.addParam("amount", amount);
        params.post();
    }

    /**
     * The order id comes back as otherForCallback, for the identify screen opened on status 8.
     */
    public void reSubmitOrder(String orderId, String userId) {
        // Takes orderId before userId, like getContractList.
        HttpParams params = createHttpParams(URL_RESUBMIT_ORDER, "reSubmitOrder")
                .setOtherForCallback(orderId);
        params.addParam("orderId", orderId);
        params.addParam("customerId", userId);
        params.post();
    }

    /**
     * Sends the free text as content with no order attached, unlike appraiseOrder.
     */
    public void appraiseApp(String userId, String content) {
        HttpParams params = createHttpParams(URL_APPRAISE_APP, "appraiseApp");
        params.addParam("customerId", userId);
        params.addParam("content", content);
        params.post();
    }

    /**
     * Each picture file is uploaded as image0, image1, ... The order id comes back as
     * otherForCallback.
     */
    public void appraiseOrder(String userId, String orderId, String content, List<String> images) {
        HttpParams params = createHttpParams(URL_APPRAISE_ORDER, "appraiseOrder")
                .setOtherForCallback(orderId);
        params.addParam("customerId", userId);
        params.addParam("orderId", orderId);
        params.addParam("content", content);
        // A null list sends no file parts, and so does an empty one, so the request carries just
        // the three text fields.
        if (images != null) {
            for (int i = 0; i < images.size(); i++) {
                // The index in each name follows list order, so the first path becomes image0.
                params.addFile("image" + i, images.get(i));
            }
        }
        params.post();
    }
}
