/*
 * Hides the ShareSDK logo on the authorization page once it is created.
 */
package com.zendetro.loginmodule.adapter;

import cn.sharesdk.framework.authorize.AuthorizeAdapter;

public class MyAdapter extends AuthorizeAdapter {
	public void onCreate() {
		super.onCreate();
		hideShareSDKLogo();
	}
}
