// Stand-in for the app's backend server: the OSS STS token (app/oss/getToken) and the OSS bucket
// "firefly" under its own domain (endpoint http://localhost:<port>, PUT/GET /<key>), which the Aliyun
// OSS Android SDK addresses like a custom-domain (CNAME) bucket. (An IP endpoint would need the app
// to set the SDK's ipWithHeader.) Objects are also served at /firefly/<key> on the API address; any
// other path there answers 404.
package com.zendetro.stub.backend;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public class OssApi implements Module {
    public static final String BUCKET = "firefly";
    /** The bucket's domain: this machine under its name, while the API is reached by its address. */
    private static final String HOST = "localhost";

    private StubBackend backend;
    private Store store;

    @Override
    public void install(StubBackend backend) {
        this.backend = backend;
        this.store = backend.store();
        backend.route("app/oss/getToken", r -> Reply.ok(issueToken()));
        backend.prefix(BUCKET + "/", r -> object(r, r.path().substring(BUCKET.length() + 1)));
        backend.prefix("", r -> String.valueOf(r.header("Host")).startsWith(HOST + ":") ? object(r, r.path())
                : Reply.raw("text/plain; charset=utf-8", ("no such path: " + r.path()).getBytes()).httpCode(404));
    }

    /** URL under which an uploaded key is served. */
    public String objectUrl(String key) {
        return backend.baseUrl() + BUCKET + "/" + key;
    }

    /** New STS credentials valid for one hour; remembered so uploads can be checked against them. */
    private Map<String, Object> issueToken() {
        SimpleDateFormat gmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        Map<String, Object> token = new LinkedHashMap<>();
        token.put("endPoint", "http://" + HOST + ":" + backend.port());
        token.put("bucket", BUCKET);
        token.put("accessKeyId", "STS." + random());
        token.put("accessKeySecret", random());
        token.put("securityToken", random() + random());
        token.put("expiration", gmt.format(new Date(System.currentTimeMillis() + 3600_000L)));
        store.shared("ossTokens").put((String) token.get("accessKeyId"), token);
        return token;
    }

    private Reply object(Request r, String key) throws Exception {
        if ("PUT".equals(r.method())) {
            String auth = r.header("Authorization");
            String keyId = auth != null && auth.startsWith("OSS ") && auth.indexOf(':') > 4
                    ? auth.substring(4, auth.indexOf(':')) : null;
            @SuppressWarnings("unchecked")
            Map<String, Object> token = keyId == null ? null : (Map<String, Object>) store.shared("ossTokens").get(keyId);
            if (token == null || !token.get("securityToken").equals(r.header("x-oss-security-token"))) {
                return error(403, "InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist.");
            }
            store.putObject(key, r.body());
            String etag = HexFormat.of().withUpperCase().formatHex(MessageDigest.getInstance("MD5").digest(r.body()));
            return Reply.raw("application/octet-stream", new byte[0])
                    .header("ETag", "\"" + etag + "\"")
                    .header("x-oss-request-id", random());
        }
        byte[] bytes = store.object(key);
        if (bytes == null) {
            return error(404, "NoSuchKey", "The specified key does not exist.");
        }
        String lower = key.toLowerCase();
        String type = lower.endsWith(".png") ? "image/png" : lower.endsWith(".jpg") || lower.endsWith(".jpeg")
                ? "image/jpeg" : "application/octet-stream";
        return Reply.raw(type, bytes).header("x-oss-request-id", random());
    }

    /** OSS-style XML error, which the SDK parses into a ServiceException. */
    private Reply error(int httpCode, String code, String message) {
        String requestId = random();
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>"
                + message + "</Message><RequestId>" + requestId + "</RequestId><HostId>127.0.0.1</HostId></Error>";
        return Reply.raw("application/xml", xml.getBytes(StandardCharsets.UTF_8))
                .httpCode(httpCode).header("x-oss-request-id", requestId);
    }

    private static String random() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase();
    }
}
