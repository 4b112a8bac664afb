/*
 * Supplies the http dependency. Each getInstance_ builds a new adapter; the parent constructor
 * registers it with EventBus, and then init_ fetches BusinessHttp_ for the context. rebind swaps
 * the context and fetches it again.
 */
package com.zendetro.firefly.adapter;

import android.content.Context;

import com.zendetro.firefly.http.BusinessHttp_;

public final class IdentifyElectricAdapter_
		extends IdentifyElectricAdapter {

	private Context context_;

	private IdentifyElectricAdapter_(Context context) {
		super(context);
		context_ = context;
		init_();
	}

	public static IdentifyElectricAdapter_ getInstance_(Context context) {
		return new IdentifyElectricAdapter_(context);
	}

	public static IdentifyElectricAdapter_ getInstance_(Context context, Object rootFragment) {
		return getInstance_(context);
	}

	private void init_() {
		http = BusinessHttp_.getInstance_(context_);
	}

	public void rebind(Context context) {
		context_ = context;
		init_();
	}

}
