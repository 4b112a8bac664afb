package com.zendetro.firefly.eventbus;

/**
 * 用户信息刷新通知
 */
public class UserInfoRefreshNotifation {
}
