// Stand-in for ShareSDK (cn.sharesdk): the stored account of one platform, kept in
// SharedPreferences.
package cn.sharesdk.framework;

import android.content.SharedPreferences;

public class PlatformDb {
    private final SharedPreferences prefs;
    private final String name;

    PlatformDb(SharedPreferences prefs, String name) {
        this.prefs = prefs;
        this.name = name;
    }

    public String getUserId() {
        return prefs.getString(name + ".userId", "");
    }

    void putUserId(String userId) {
        prefs.edit().putString(name + ".userId", userId).apply();
    }

    void removeAccount() {
        prefs.edit().remove(name + ".userId").apply();
    }
}
