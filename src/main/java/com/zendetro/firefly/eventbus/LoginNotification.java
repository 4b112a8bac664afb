package com.zendetro.firefly.eventbus;

/**
 * 重新登录通知
 */
public class LoginNotification {
}
