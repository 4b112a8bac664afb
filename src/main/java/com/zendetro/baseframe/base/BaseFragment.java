package com.zendetro.baseframe.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zendetro.baseframe.http.HttpResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the fragments: mContext is set on attach, before the views are bound, and the fragment
 * is registered on EventBus while it lives. onCreateView is left to the generated subclass.
 */
public class BaseFragment extends Fragment {
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHttpResult(HttpResult result) {
    }
}
