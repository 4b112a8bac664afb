// Stand-in for the app's backend server: MessageHttp's paths (the user's message list, marking a message read).
// Messages are added by other modules on events (order created, reviewed, signed, repaid) or by tests.
package com.zendetro.stub.backend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MessageApi implements Module {
    private Store store;

    @Override
    public void install(StubBackend backend) {
        store = backend.store();
        backend.route("app/permission/message/getMessageList", this::getMessageList);
        backend.route("app/permission/message/readMessage", this::readMessage);
    }

    /**
     * Adds an unread message for the user and returns its id. msgType picks what a tap opens in
     * the app: 0 approval list (succFlag "0"), 1 identity form (succFlag not "0"), 2 repayment,
     * 8 approval progress, anything else the message detail.
     */
    public synchronized String addMessage(String userId, String title, String content, String msgType, String succFlag) {
        Map<String, Object> msg = new LinkedHashMap<>();
        String id = store.nextId();
        msg.put("id", id);
        msg.put("customerId", userId);
        msg.put("msgTitle", title);
        msg.put("msgContent", content);
        msg.put("createTime", BusinessApi.now());
        msg.put("readFlag", "0");
        msg.put("msgType", msgType);
        msg.put("succFlag", succFlag);
        msg.put("sendUserName", "系统消息");
        store.shared("messages").put(id, msg);
        return id;
    }

    /** The message map with that id (mutable), or null. */
    public synchronized Map<String, Object> message(String id) {
        @SuppressWarnings("unchecked")
        Map<String, Object> msg = (Map<String, Object>) store.shared("messages").get(id);
        return msg;
    }

    /** The user's messages, newest first. */
    @SuppressWarnings("unchecked")
    public synchronized List<Map<String, Object>> messagesOf(String userId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object o : store.shared("messages").values()) {
            Map<String, Object> msg = (Map<String, Object>) o;
            if (userId != null && userId.equals(msg.get("customerId"))) {
                list.add(new LinkedHashMap<>(msg));
            }
        }
        Collections.reverse(list);
        return list;
    }

    private Reply getMessageList(Request r) {
        String userId = store.requireUser(r);
        if (userId == null) {
            return BusinessApi.notLoggedIn();
        }
        return Reply.ok(BusinessApi.page(messagesOf(userId), r.param("pageIndex"), r.param("pageSize")));
    }

    private synchronized Reply readMessage(Request r) {
        String userId = store.requireUser(r);
        if (userId == null) {
            return BusinessApi.notLoggedIn();
        }
        Map<String, Object> msg = message(r.param("id"));
        if (msg == null || !userId.equals(msg.get("customerId"))) {
            return Reply.fail("1", "消息不存在");
        }
        msg.put("readFlag", "1");
        return Reply.ok();
    }
}
