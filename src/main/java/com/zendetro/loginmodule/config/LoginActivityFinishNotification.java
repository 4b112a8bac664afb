package com.zendetro.loginmodule.config;

/**
 * 用于登录页activity关闭的通知
 */
public class LoginActivityFinishNotification {
}
