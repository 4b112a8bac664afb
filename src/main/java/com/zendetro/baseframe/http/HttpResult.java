/*
 * Carries the outcome of one HttpParams request, built from the parsed reply or, on a network
 * failure, with null json and status "500", and posted to EventBus subscribers on the main thread.
 * The two match methods let a subscriber check whether a result came from a given client class and
 * method name.
 */
package com.zendetro.baseframe.http;

public class HttpResult {
    String httpUrl;
    String json;
    String message;
    int configKey;                      // 标识
    boolean isSuccess;
    /**
     * 状态码（字符串）
     */
    String statusCode;

    /**
     * 自定义的内容
     */
    Object otherForCallback;
    // 客户端的类名，用于辨识是哪个httpResult, 用于框架使用
    String clientClassName;
    // 客户端的方法名，用于辨识是哪个httpResult, 用于框架使用
    String clientMethodName;

    public HttpResult(String httpUrl, String json, String message, int configKey, boolean success, String statusCode, Object otherForCallback, String clientClassName, String clientMethodName) {
        this.httpUrl = httpUrl;
        this.json = json;
        this.message = message;
        this.configKey = configKey;
        isSuccess = success;
        this.statusCode = statusCode;
        this.otherForCallback = otherForCallback;
        this.clientClassName = clientClassName;
        this.clientMethodName = clientMethodName;
    }

    public String getHttpUrl() {
        return httpUrl;
    }

    public String getJson() {
        return json;
    }

    public String getMessage() {
        return message;
    }

    public int getConfigKey() {
        return configKey;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public Object getOtherForCallback() {
        return otherForCallback;
    }

    /**
     * 判定 clientClassName 和 clientMethodName 是否匹配指定的实例
     */
    public boolean match(BaseHttpClient client, String clientMethodName) {
        // False when either argument is null or no names were recorded; the client's runtime class
        // name must equal the stored name exactly, so only an instance of exactly the recorded
        // class matches.
        return ((client != null) && (clientMethodName != null) && client.getClass().getName().equals(this.clientClassName) && clientMethodName.equals(this.clientMethodName));
    }
    public boolean match(Class clasz, String methodName) {
        // The same check against a Class object instead of a client instance.
        return ((clasz != null) && (methodName != null) && clasz.getName().equals(this.clientClassName) && methodName.equals(this.clientMethodName));
    }
}
