/*
 * Lists the signed-in user's stored profile fields; UserPref_ backs them with the "UserPref" file,
 * where sex defaults to "1" and every other field to an empty string.
 */
package com.zendetro.firefly.pref;

import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

/**
 * 用户信息
 */
@SharedPref(value = SharedPref.Scope.UNIQUE)
public interface UserPref {
    //用户ID
    @DefaultString("")
    String userId();

    //昵称
    @DefaultString("")
    String nickName();

    //服务器SSID
    @DefaultString("")
    String ssid();

    //头像
    String headUrl();

    //电话
    String phone();

    //用户名
    String username();

    //性别
    @DefaultString("1")
    String sex();

    //邮箱
    String email();

    String birthday();

    //审核状态
    String checkStatus();
    //用户信息json数据
    String json();
}
