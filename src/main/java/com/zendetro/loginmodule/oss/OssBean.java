/*
 * Carries an endpoint, bucket, access key pair, security token and expiration as text with getters
 * only; nothing here sets, checks or refreshes them, so callers must handle expiry.
 */
package com.zendetro.loginmodule.oss;

public class OssBean {

    private String endPoint;
    private String bucket;
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String expiration;

    public String getEndPoint() {
        return endPoint;
    }

    public String getBucket() {
        return bucket;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getExpiration() {
        return expiration;
    }
}
