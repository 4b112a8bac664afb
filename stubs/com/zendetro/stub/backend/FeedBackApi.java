// Stand-in for the app's backend server: FeedBackHttp's paths (last order, service phone, order and merchant lists,
// feedback labels, submitting feedback and the list of submitted feedback with answers). Orders come from
// BusinessApi; feedback, labels and the phone live in Store.shared maps "feedback", "feedbackLabels", "service".
package com.zendetro.stub.backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FeedBackApi implements Module {
    private StubBackend backend;
    private Store store;

    @Override
    public void install(StubBackend backend) {
        this.backend = backend;
        this.store = backend.store();
        setServicePhone("4008001234");
        String[][] labels = {
                {"0", "审核太慢"}, {"0", "进度不更新"},
                {"1", "订单信息有误"}, {"1", "无法签约"},
                {"2", "额度太低"}, {"2", "利率太高"},
                {"3", "还款失败"}, {"3", "还款金额有误"},
                {"4", "闪退卡顿"}, {"4", "界面不好用"},
                {"5", "商户服务差"}, {"5", "商品与描述不符"},
                {"6", "其他问题"}};
        for (String[] label : labels) {
            addLabel(label[0], label[1]);
        }
        backend.route("app/permission/feedback/getMyLastOrder", this::getMyLastOrder);
        backend.route("app/feedback/getServicePhone", this::getServicePhone);
        backend.route("app/permission/feedback/getOrderList", this::getOrderList);
        backend.route("app/permission/feedback/getMyGoodsList", this::getMyGoodsList);
        backend.route("app/permission/feedback/getFeedbackProgressList", this::getFeedbackProgressList);
        backend.route("app/feedback/getLabelList", this::getLabelList);
        backend.route("app/permission/feedback/saveFeedback", this::saveFeedback);
    }

    /** Sets the customer service phone the app offers to call. */
    public synchronized void setServicePhone(String phone) {
        store.shared("service").put("phone", phone);
    }

    /**
     * Adds a feedback label for a feedback type (0 progress, 1 order, 2 loan, 3 repay, 4 software,
     * 5 merchant, 6 other); returns its id.
     */
    public synchronized String addLabel(String type, String name) {
        Map<String, Object> label = new LinkedHashMap<>();
        String id = store.nextId();
        label.put("id", id);
        label.put("type", type);
        label.put("name", name);
        store.shared("feedbackLabels").put(id, label);
        return id;
    }

    /** Answers a submitted feedback; the answer shows in the user's progress list. */
    public synchronized void answer(String feedbackId, String answer) {
        Map<String, Object> feedback = feedback(feedbackId);
        if (feedback == null) {
            throw new IllegalArgumentException("no feedback " + feedbackId);
        }
        feedback.put("anwser", answer);
    }

    /** The stored feedback (mutable), or null. */
    @SuppressWarnings("unchecked")
    public synchronized Map<String, Object> feedback(String feedbackId) {
        return feedbackId == null ? null : (Map<String, Object>) store.shared("feedback").get(feedbackId);
    }

    /** The user's submitted feedback, newest first. */
    @SuppressWarnings("unchecked")
    public synchronized List<Map<String, Object>> feedbackOf(String userId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object o : store.shared("feedback").values()) {
            Map<String, Object> feedback = (Map<String, Object>) o;
            if (userId != null && userId.equals(feedback.get("customerId"))) {
                list.add(new LinkedHashMap<>(feedback));
            }
        }
        Collections.reverse(list);
        return list;
    }

    private List<Map<String, Object>> orders(String userId) {
        return backend.module(BusinessApi.class).ordersOf(userId);
    }

    private Reply getMyLastOrder(Request r) {
        String userId = store.requireUser(r);
        if (userId == null) {
            return BusinessApi.notLoggedIn();
        }
        List<Map<String, Object>> orders = orders(userId);
        return Reply.ok(orders.isEmpty() ? null : orders.get(0));
    }

    private synchronized Reply getServicePhone(Request r) {
        return Reply.ok(store.shared("service").get("phone"));
    }

    private Reply getOrderList(Request r) {
        String userId = store.requireUser(r);
        if (userId == null) {
            return BusinessApi.notLoggedIn();
        }
        return Reply.ok(BusinessApi.page(orders(userId), r.param("pageIndex"), r.param("pageSize")));
    }

    /** Merchants (with product) of the user's signed orders, once each. */
    private Reply getMyGoodsList(Request r) {
        String userId = store.requireUser(r);
        if (userId == null) {
            return BusinessApi.notLoggedIn();
        }
        Set<String> seen = new LinkedHashSet<>();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> order : orders(userId)) {
            if (!"1".equals(order.get("signStatus")) || order.get("businessUserId") == null
                    || !seen.add(order.get("businessUserId") + "/" + order.get("productId"))) {
                continue;
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("businessUserName", order.get("businessUserName"));
            item.put("businessUserId", order.get("businessUserId"));
            item.put("productId", order.get("productId"));
            list.add(item);
        }
        return Reply.ok(BusinessApi.page(list, r.param("pageIndex"), r.param("pageSize")));
    }

    private Reply getFeedbackProgressList(Request r) {
        String userId = store.requireUser(r);
        if (userId == null) {
            return BusinessApi.notLoggedIn();
        }
        return Reply.ok(BusinessApi.page(feedbackOf(userId), r.param("pageIndex"), r.param("pageSize")));
    }

    private synchronized Reply getLabelList(Request r) {
        return Reply.ok(new ArrayList<>(store.shared("feedbackLabels").values()));
    }

    private synchronized Reply saveFeedback(Request r) {
        String userId = store.requireUser(r);
        if (userId == null) {
            return BusinessApi.notLoggedIn();
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> label = (Map<String, Object>) store.shared("feedbackLabels").get(r.param("labelId"));
        if (label == null) {
            return Reply.fail("1", "请选择问题标签");
        }
        String content = r.param("content");
        if (BusinessApi.isEmpty(content)) {
            return Reply.fail("1", "请输入反馈内容");
        }
        Map<String, Object> feedback = new LinkedHashMap<>();
        String id = store.nextId();
        feedback.put("id", id);
        feedback.put("customerId", userId);
        feedback.put("type", r.param("type"));
        feedback.put("labelId", label.get("id"));
        feedback.put("labelName", label.get("name"));
        feedback.put("question", content);
        feedback.put("anwser", null);
        feedback.put("orderId", r.param("orderId"));
        feedback.put("businessId", r.param("businessId"));
        feedback.put("goodsId", r.param("goodsId"));
        feedback.put("name", r.param("name"));
        feedback.put("phone", r.param("phone"));
        feedback.put("createTime", BusinessApi.now());
        store.shared("feedback").put(id, feedback);
        return Reply.ok();
    }
}
