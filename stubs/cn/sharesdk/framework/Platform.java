// Stand-in for ShareSDK (cn.sharesdk): a sign-in platform. No sign-in service is rebuilt:
// showUser(...) authorizes at once and reports ACTION_USER_INFOR on the main looper with the
// platform's open id for this install (derived from the platform name and a random id made once
// per install and kept in SharedPreferences), which getDb().getUserId() then returns.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.UUID;

public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;

    private final SharedPreferences prefs;
    private final PlatformDb db;
    private PlatformActionListener listener;

    protected Platform(Context context) {
        prefs = context.getSharedPreferences("sharesdk_stub", Context.MODE_PRIVATE);
        db = new PlatformDb(prefs, getName());
    }

    public abstract String getName();

    /** True once this platform holds an authorized account. */
    public boolean isValid() {
        return !db.getUserId().isEmpty();
    }

    public PlatformDb getDb() {
        return db;
    }

    public void removeAccount(boolean removeCookie) {
        db.removeAccount();
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** true turns the client app's single sign-on off (web sign-in); no effect here. */
    public void SSOSetting(boolean disable) {
    }

    /** Fetches the user (account is null for the signed-in user), signing in first if needed. */
    public void showUser(String account) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String openId = openId();
                db.putUserId(openId);
                HashMap<String, Object> res = new HashMap<>();
                res.put("id", openId);
                if (listener != null) {
                    listener.onComplete(Platform.this, ACTION_USER_INFOR, res);
                }
            }
        });
    }

    private String openId() {
        String install = prefs.getString("installId", null);
        if (install == null) {
            install = UUID.randomUUID().toString();
            prefs.edit().putString("installId", install).apply();
        }
        byte[] seed = (getName() + ":" + install).getBytes(StandardCharsets.UTF_8);
        return UUID.nameUUIDFromBytes(seed).toString().replace("-", "").toUpperCase();
    }
}
