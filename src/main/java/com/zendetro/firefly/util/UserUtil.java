/*
 * Keeps the signed-in user's profile in the UserPref_ preference store and caches the user id in a
 * static field. login caches the id, writes the profile fields through update and, half a second
 * later on the main thread, posts a LoginNotification. logout drops the cache, clears the whole
 * store and posts the same notification. Being logged in simply means having a non-empty user id,
 * read from the cache first and from preferences otherwise. Several getters return a default when
 * MyApplication.getUserPref() is null, while the setters and the remaining getters call it
 * unchecked, so they expect the store to exist.
 */
package com.zendetro.firefly.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zendetro.baseframe.util.JsonUtil;
import com.zendetro.firefly.MyApplication;
import com.zendetro.firefly.eventbus.LoginNotification;
import com.zendetro.firefly.pref.UserPref_;
import com.zendetro.loginmodule.bean.UserInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户工具类
 */
public class UserUtil {
    /**
     * Process-wide cache of the current user id; when it is null or empty, the next getUserId call
     * reloads it from preferences.
     */
    private static String userId;
    /**
     * Bound to the main looper, so the delayed notification in login runs on the UI thread
     * whichever thread called login.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    public static String getUserId() {
        // A non-empty cached id is returned without reading preferences; an empty one is re-read
        // on every call, so a store that was missing earlier is tried again later.
        if (!TextUtils.isEmpty(userId)) {
            return userId;
        }
        UserPref_ pref = MyApplication.getUserPref();
        if (pref == null) {
            userId = "";
        } else {
            userId = pref.userId().get();
        }
        return userId;
    }

    public static boolean isLogin() {
        return !TextUtils.isEmpty(getUserId());
    }

    public static String getNickname() {
        UserPref_ pref = MyApplication.getUserPref();
        return pref == null ? "" : pref.nickName().get();
    }

    public static String getSSID() {
        UserPref_ pref = MyApplication.getUserPref();
        return pref == null ? "" : pref.ssid().get();
    }

    /**
     * 退出登录
     */
    public static void logout() {
        // Does nothing when no user id is known, so a second logout posts no notification.
        if (UserUtil.isLogin()) {
            userId = null;
            UserPref_ pref = MyApplication.getUserPref();
            if (pref != null) {
                // clear() wipes every stored field, including the JSON profile cache and the
                // real-name status, not only the fields that update writes.
                pref.edit().clear().apply();
                EventBus.getDefault().post(new LoginNotification());
            }
        }
    }

    public static void login(UserInfo userInfo) {
        // The id is cached before update runs, so getUserId and isLogin return it at once without
        // reading preferences.
        userId = userInfo.getId();
        update(userInfo);
        // The notification is delayed by 500 ms on the main thread, so subscribers handle it only
        // after login has returned.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new LoginNotification());
            }
        },500);

    }

    public static void update(UserInfo userInfo) {
        UserPref_ pref = MyApplication.getUserPref();
        if (pref != null) {
            // All nine fields go into one editor and are committed together by apply; checkStatus
            // and the JSON cache keep their old values.
            pref.edit().userId().put(userInfo.getId()).username().put(userInfo.getUserName())
                    .ssid().put(userInfo.getSsid()).headUrl().put(userInfo.getHeadImgUrl())
                    .nickName().put(userInfo.getNickName()).phone().put(userInfo.getPhone())
                    .sex().put(userInfo.getSex()).email().put(userInfo.getEmail())
                    .birthday().put(userInfo.getBirthday())
                    .apply();
        }
    }

    /**
     * 获取用户手机号，如未设置手机号码，则返回用户ID
     */
    public static String getMobile() {
        UserPref_ userPref = MyApplication.getUserPref();
        String phone = userPref.phone().get();
        String userId = userPref.userId().get();

        // The phone number wins when it is non-empty; with an empty phone the stored user id is
        // returned instead. Both are read from preferences, not from the static cache.
        if (!TextUtils.isEmpty(phone)) {
            userId = phone;
        }
        return userId;
    }

    public static String getHeadUrl() {
        UserPref_ pref = MyApplication.getUserPref();
        return pref == null ? "" : pref.headUrl().get();
    }

    public static String getUsername() {
        UserPref_ pref = MyApplication.getUserPref();
        return pref == null ? "" : pref.username().get();
    }

    public static String getSex() {
        UserPref_ pref = MyApplication.getUserPref();
        // Defaults to "0" rather than to an empty string when no store exists.
        return pref == null ? "0" : pref.sex().get();
    }

    /**
     * 设置性别
     */
    public static void setSex(String sex) {
        UserPref_ pref = MyApplication.getUserPref();
        pref.sex().put(sex);
    }

    /**
     * 设置头像url
     */
    public static void setHeadUrl(String headUrl) {
        UserPref_ pref = MyApplication.getUserPref();
        pref.headUrl().put(headUrl);
    }

    /**
     * 设置昵称
     */
    public static void setNickname(String nickname) {
        UserPref_ pref = MyApplication.getUserPref();
        pref.nickName().put(nickname);
    }

    /**
     * 获取电子邮箱
     */
    public static String getEmail() {
        UserPref_ pref = MyApplication.getUserPref();
        return pref.email().get();
    }

    /**
     * 获取生日
     */
    public static String getBirthday() {
        UserPref_ pref = MyApplication.getUserPref();
        return pref.birthday().get();
    }

    /**
     * 设置电子邮箱
     */
    public static void setEmail(String email) {
        UserPref_ pref = MyApplication.getUserPref();
        pref.email().put(email);
    }

    /**
     * 设置生日
     */
    public static void setBirthday(String birthday) {
        UserPref_ pref = MyApplication.getUserPref();
        pref.birthday().put(birthday);
    }

    /**
     * 设置手机号码
     */
    public static void setMobile(String mobile) {
        UserPref_ pref = MyApplication.getUserPref();
        // The mobile number is written to both username and phone in one edit, so getUsername
        // returns it afterwards too.
        pref.edit().username().put(mobile).phone().put(mobile).apply();
    }

    /**
     * 获取实名认证状态
     */
    public static String getCheckStatus() {
        UserPref_ pref = MyApplication.getUserPref();
        return pref.checkStatus().get();
    }

    /**
     * 设置实名认证状态
     */

    public static void setCheckStatus(String checkStatus) {
        UserPref_ pref = MyApplication.getUserPref();
        pref.checkStatus().put(checkStatus);
    }

    /**
     * 缓存用户信息
     */
    public static void saveUserInfo(UserInfo userInfo) {
        UserPref_ pref = MyApplication.getUserPref();
        // Stores the whole object as one JSON string, separate from the individual fields that
        // update writes.
        pref.json().put(JsonUtil.toJson(userInfo));
    }

    /**
     * 从缓存中获取用户信息
     */

    public static UserInfo getUserInfo() {
        UserPref_ pref = MyApplication.getUserPref();
        String json = pref.json().get();

        UserInfo userInfo = JsonUtil.GetEntity(JsonUtil.GetJsonObjByLevel(json), UserInfo.class);

        // A cached profile whose id differs from the current user id, such as one saved under
        // another account, is discarded, and null is returned.
        if (userInfo==null || !TextUtils.equals(userInfo.getId(),getUserId())){
            userInfo = null;
        }

        return userInfo;
    }

}
