// Stand-in for the app's backend server: a reply, either the JSON envelope {status,msg,data} or raw bytes.
package com.zendetro.stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class Reply {
    private static final Gson GSON = new Gson();
    /** Writes the envelope so that an explicit "data": null stays in the reply. */
    private static final Gson ENVELOPE = new GsonBuilder().serializeNulls().create();
    private static final Object ABSENT = new Object();

    private final String status;
    private final String msg;
    private final Object data;
    private final Map<String, Object> extras = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private String contentType;
    private byte[] rawBody;
    private int httpCode = 200;

    private Reply(String status, String msg, Object data) {
        this.status = status;
        this.msg = msg;
        this.data = data;
    }

    public static Reply ok(Object data) {
        return new Reply("0", "成功", data);
    }

    /** Success without a data member. */
    public static Reply ok() {
        return new Reply("0", "成功", ABSENT);
    }

    public static Reply fail(String status, String msg) {
        return new Reply(status, msg, ABSENT);
    }

    public static Reply of(String status, String msg, Object data) {
        return new Reply(status, msg, data);
    }

    /** Non-JSON reply (pages, images, OSS objects). */
    public static Reply raw(String contentType, byte[] body) {
        Reply reply = new Reply(null, null, ABSENT);
        reply.contentType = contentType;
        reply.rawBody = body;
        return reply;
    }

    /** Adds a top-level member next to status, msg and data. */
    public Reply put(String key, Object value) {
        extras.put(key, value);
        return this;
    }

    /** Adds an HTTP response header. */
    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    public Reply httpCode(int code) {
        this.httpCode = code;
        return this;
    }

    int httpCode() {
        return httpCode;
    }

    Map<String, String> headers() {
        return headers;
    }

    String contentType() {
        return rawBody != null ? contentType : "application/json; charset=utf-8";
    }

    byte[] bytes() {
        if (rawBody != null) {
            return rawBody;
        }
        JsonObject json = new JsonObject();
        json.addProperty("status", status);
        json.addProperty("msg", msg);
        if (data != ABSENT) {
            json.add("data", data == null ? JsonNull.INSTANCE : GSON.toJsonTree(data));
        }
        for (Map.Entry<String, Object> e : extras.entrySet()) {
            json.add(e.getKey(), e.getValue() == null ? JsonNull.INSTANCE : GSON.toJsonTree(e.getValue()));
        }
        return ENVELOPE.toJson(json).getBytes(StandardCharsets.UTF_8);
    }
}
