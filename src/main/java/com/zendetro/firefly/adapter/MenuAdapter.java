/*
 * Drives the signed-in menu grid: each bound row shows its item's icon and label, and a tap either
 * opens the item's screen or sends a signed-out user to login. The identity-verification entry
 * needs the user info pushed in through setUserInfo; without it the tap shows a toast and posts a
 * refresh event instead of navigating. A touch listener and reset() share selectedIndex so that a
 * highlighted row is rebound, and so cleared, once another row's touch ends.
 */
package com.zendetro.firefly.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendetro.baseframe.base.MyRecyclerAdapter;
import com.zendetro.baseframe.util.ToastUtil;
import com.zendetro.firefly.R;
import com.zendetro.firefly.activity.IdentifyStep1Activity_;
import com.zendetro.firefly.bean.CashUserInfo;
import com.zendetro.firefly.bean.MenuInfo;
import com.zendetro.firefly.db.UserIdentifyInfoService;
import com.zendetro.firefly.eventbus.UserInfoRefreshNotifation;
import com.zendetro.firefly.util.UserUtil;
import com.zendetro.loginmodule.activity.LoginActivity;
import com.zendetro.loginmodule.bean.UserInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Menu grid adapter. Taps go to the item's screen, or to login when signed out. Touching a row
 * highlights it until the finger lifts or the touch is cancelled.
 */
public class MenuAdapter extends MyRecyclerAdapter<MenuInfo, MenuAdapter.ViewHolder> {

    /**
     * Set only through setUserInfo and read only when the tapped item targets
     * IdentifyStep1Activity_; null there blocks navigation.
     */
    UserInfo userInfo;
    /**
     * Position of the row whose press started last; reset() sets it to -1, which reset treats as
     * "nothing to redraw".
     */
    int selectedIndex;

    public MenuAdapter(Context context, List<? extends MenuInfo> dataList) {
        super(context, dataList);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_menu, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        MenuInfo data = getItem(position);
        holder.iv_icon.setImageResource(data.getIconRes());
        holder.tv_tab.setText(data.getTabRes());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A signed-in tap on an item whose getCls() is null does nothing at all.
                if (UserUtil.isLogin()) {
                    if (data.getCls() != null) {
                        Intent intent = new Intent(context, data.getCls());
                        // Only the identity step needs userInfo; every other target starts with a
                        // bare intent.
                        if (data.getCls() == IdentifyStep1Activity_.class) {
                            if (userInfo == null) {//数据获取失败时提示
                                ToastUtil.toast("用户信息获取失败，请稍后再试");
                                // The refresh event asks for the user info to be loaded again, and
                                // the return keeps the screen from opening with no data.
                                EventBus.getDefault().post(new UserInfoRefreshNotifation());
                                return;
                            }
                            // The user object goes along as an extra unless its check status is
                            // "1"; with "1" the step screen opens without it.
                            if (!"1".equals(userInfo.getCheckStatus()))
                                intent.putExtra("userInfo", userInfo);
                        }
                        context.startActivity(intent);
                        // overridePendingTransition exists only on Activity, so a non-Activity
                        // context gets the default transition.
                        if (context instanceof Activity)
                            ((Activity) context).overridePendingTransition(R.anim.base_slide_left_in, 0);
                    }
                } else {
                    context.startActivity(new Intent(context, LoginActivity.class));
                }
            }
        });
        // Returning false from onTouch leaves the event unconsumed, so the click listener above
        // still fires on the same tap.
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        selectedIndex = position;
                        holder.view_mark.setVisibility(View.VISIBLE);
                        holder.ll_bg.setBackgroundResource(R.color.color_bg);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        holder.view_mark.setVisibility(View.GONE);
                        holder.ll_bg.setBackgroundResource(R.color.transparent);
                        // If row 2 is pressed and released, selectedIndex goes 2 then -1 and
                        // reset() redraws nothing; if another row's index is still stored, reset()
                        // rebinds that row so its leftover highlight is cleared.
                        if (selectedIndex == position) {
                            selectedIndex = -1;
                        }
                        reset();
                        break;
                }
                return false;
            }
        });

        // Recycled holders may carry a highlight from an earlier press, so each bind starts from
        // the unpressed look.
        holder.view_mark.setVisibility(View.GONE);
        holder.ll_bg.setBackgroundResource(R.color.transparent);

        holder.iv_point.setVisibility(View.GONE);
        if (data.getTabRes() == R.string.main_menu_tab_authentication) {
            if (UserUtil.isLogin()) {
                // Read from the identify store, not from setUserInfo.
                CashUserInfo cashUserInfo = UserIdentifyInfoService.getInstance(context).getUserInfo(UserIdentifyInfoService.TYPE_CASH_IDENTIFY);
                if (cashUserInfo != null) {
                    if (cashUserInfo.isPassed()) {
                        holder.iv_point.setVisibility(View.VISIBLE);
                        holder.iv_point.setImageResource(R.drawable.menu_identify_success);
                    } else if (CashUserInfo.CHECK_STATUS_REFUSED.equals(cashUserInfo.getCheckStatus())) {
                        holder.iv_point.setVisibility(View.VISIBLE);
                        holder.iv_point.setImageResource(R.drawable.menu_identify_fail);
                    }
                }
            }
        }
        holder.iv_point.setVisibility(View.GONE);// the badge always ends up hidden
    }

    /**
     * notifyItemChanged makes the row bind again, and binding always clears the press highlight.
     */
    public void reset() {
        if (selectedIndex >= 0) notifyItemChanged(selectedIndex);
        selectedIndex = -1;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_icon;
        public TextView tv_tab;
        public LinearLayout ll_bg;
        public View view_mark;
        public ImageView iv_point;

        public ViewHolder(View rootView) {
            super(rootView);
            this.iv_icon = rootView.findViewById(R.id.iv_icon);
            this.tv_tab = rootView.findViewById(R.id.tv_tab);
            this.ll_bg = rootView.findViewById(R.id.ll_bg);
            this.view_mark = rootView.findViewById(R.id.view_mark);
            this.iv_point = rootView.findViewById(R.id.iv_point);
        }

    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
