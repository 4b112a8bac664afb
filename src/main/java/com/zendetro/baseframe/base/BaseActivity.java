/*
 * Gives each screen a shared head above a content container and routes the three setContentView
 * overloads into content_view, so a subclass layout lands below the head instead of replacing it.
 * onCreate must run before any setContentView call, because it installs activity_base and binds
 * content_view; superSetContentView reaches the real window content. A tap outside the focused
 * EditText hides the soft keyboard.
 */
package com.zendetro.baseframe.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendetro.baseframe.http.HttpResult;
import com.zendetro.baseframe.util.ToastUtil;
import com.zendetro.firefly.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashSet;
import java.util.Set;

/**
 * Base of every screen: a head (status bar spacer, toolbar with back button and title, line) over
 * content_view, which takes the subclass layout. Registered on EventBus while alive.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Set to this in onCreate, so subclasses can pass the activity where an Activity is required,
     * as ActivityCompat.requestPermissions needs.
     */
    protected Activity mContext;
    /**
     * Bound to the main looper, so runnables posted to it run on the UI thread whichever thread
     * posts them.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The head and container views below are bound in onCreate and stay null until then.
     */
    protected View ll_base_view;
    protected LinearLayout ll_head_bg;
    protected View head_status_bar;
    protected Toolbar toolbar;
    protected ImageView back_button;
    protected TextView toolbar_title;
    protected View head_line;
    protected ViewGroup content_view;
    /**
     * Touches on these views keep the soft keyboard open.
     */
    protected Set<View> notHideKeyboardSet = new HashSet<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Must go through super: the overridden setContentView would fill content_view, which is
        // still null at this point.
        superSetContentView(R.layout.activity_base);
        ll_base_view = findViewById(R.id.ll_base_view);
        ll_head_bg = findViewById(R.id.ll_head_bg);
        head_status_bar = findViewById(R.id.head_status_bar);
        toolbar = findViewById(R.id.toolbar);
        back_button = findViewById(R.id.back_button);
        toolbar_title = findViewById(R.id.toolbar_title);
        head_line = findViewById(R.id.head_line);
        content_view = findViewById(R.id.content_view);
        // Starts the title from the activity label; setTitleText replaces it later.
        toolbar_title.setText(getTitle());
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Paired with unregister in onDestroy so the subscription lasts exactly as long as the
        // activity; onHttpResult is the @Subscribe method EventBus needs to accept the
        // registration.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Called on the main thread for each posted HttpResult; empty here so that subclasses override
     * only when they need it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHttpResult(HttpResult result) {
    }

    @Override
    public void setContentView(int layoutResID) {
        // Clearing first makes each call replace the previous subclass layout rather than stack on
        // it; attachToRoot true adds the inflated tree straight into content_view.
        content_view.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, content_view, true);
    }

    @Override
    public void setContentView(View view) {
        content_view.removeAllViews();
        content_view.addView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        content_view.removeAllViews();
        content_view.addView(view, params);
    }

    /**
     * Replaces the whole window content, the base layout included.
     */
    public void superSetContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    public void superSetContentView(View view) {
        super.setContentView(view);
    }

    public void setTitleText(String title) {
        toolbar_title.setText(title);
    }

    public void toast(final String msg) {
        ToastUtil.toast(msg);
    }

    public void toast(int resId) {
        toast(getString(resId));
    }

    public void showInput(EditText editText) {
        // Focus is moved first because showSoftInput acts on the focused view.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * A touch outside the focused text field hides the soft keyboard, unless it lands on a view of
     * notHideKeyboardSet.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the first touch of a gesture is checked, so moves and releases never hide the
        // keyboard.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View focus = getCurrentFocus();
            // All three must hold. For example, tapping a send button added to notHideKeyboardSet
            // keeps the keyboard up while the field stays focused.
            if (focus instanceof EditText && !isTouchIn(focus, ev) && !isTouchInKeepSet(ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
        // The event is always passed on, so the tap still reaches its target after the keyboard is
        // hidden.
        return super.dispatchTouchEvent(ev);
    }

    private boolean isTouchInKeepSet(MotionEvent ev) {
        // An empty set gives false, so any outside touch then hides the keyboard.
        for (View view : notHideKeyboardSet) {
            if (isTouchIn(view, ev)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isTouchIn(View view, MotionEvent ev) {
        Rect rect = new Rect();
        // The visible rect and the raw touch point are both in screen coordinates, so they compare
        // directly; only the part of the view that shows counts.
        view.getGlobalVisibleRect(rect);
        // The casts drop the fractional part of the float coordinates.
        return rect.contains((int) ev.getRawX(), (int) ev.getRawY());
    }
}
