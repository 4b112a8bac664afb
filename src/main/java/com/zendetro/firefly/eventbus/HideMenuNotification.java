package com.zendetro.firefly.eventbus;

/**
 * 隐藏菜单通知
 */
public class HideMenuNotification {
}
