// Stand-in for the app's backend server: the home ("1") and start-up ("0") advertisements, kept in the
// store and settable by tests and runs.
package com.zendetro.stub.backend;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdApi implements Module {
    private StubBackend backend;
    private Store store;

    @Override
    public void install(StubBackend backend) {
        this.backend = backend;
        this.store = backend.store();
        backend.route("app/advertisement/getHomeAdvertisement", r -> ad("1"));
        backend.route("app/advertisement/getStartUpAdvertisement", r -> ad("0"));
    }

    /** Keeps an ad of the type ("0" start-up, "1" home); relative paths are served by this backend. */
    public void setAd(String type, String imgPath, String advertisementUrl) {
        Map<String, Object> ad = new LinkedHashMap<>();
        ad.put("imgPath", imgPath);
        ad.put("advertisementUrl", advertisementUrl);
        ad.put("type", type);
        store.shared("ads").put(type, ad);
    }

    /** Keeps an ad of the type with a generated image (static/ad_TYPE.png) and a served page (web/ad/TYPE). */
    public void setAd(String type) {
        setAd(type, "static/ad_" + type + ".png", "web/ad/" + type);
    }

    public void removeAd(String type) {
        store.shared("ads").remove(type);
    }

    private Reply ad(String type) {
        @SuppressWarnings("unchecked")
        Map<String, Object> kept = (Map<String, Object>) store.shared("ads").get(type);
        if (kept == null) {
            return Reply.ok(null);
        }
        Map<String, Object> ad = new LinkedHashMap<>(kept);
        ad.put("imgPath", absolute((String) kept.get("imgPath")));
        ad.put("advertisementUrl", absolute((String) kept.get("advertisementUrl")));
        return Reply.ok(ad);
    }

    private String absolute(String url) {
        return url == null || url.contains("://") ? url : backend.baseUrl() + url;
    }
}
