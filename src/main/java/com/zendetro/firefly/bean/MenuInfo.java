/*
 * Builds the main menu entries, where each MenuInfo bundles a tab title string resource, an icon
 * drawable resource and an Activity class to open. Builder.buildMenu walks three static arrays in
 * parallel, so the entry at index i takes the title, icon and class at index i of each.
 */
package com.zendetro.firefly.bean;

import android.app.Activity;
import android.os.Bundle;

import com.zendetro.firefly.R;
import com.zendetro.firefly.activity.AppraiseActivity_;
import com.zendetro.firefly.activity.FeedBackActivity_;
import com.zendetro.firefly.activity.IdentifyAndAnalyseActivity_;
import com.zendetro.firefly.activity.IdentifyStep1Activity_;
import com.zendetro.firefly.activity.MyConsumptionActivity_;
import com.zendetro.firefly.activity.MyRepayActivity_;
import com.zendetro.firefly.activity.SettingActivity_;

import java.util.ArrayList;
import java.util.List;

public class MenuInfo {
    int tabRes;
    int iconRes;
    Class<? extends Activity> cls;
    Bundle bundle;

    public int getTabRes() {
        return tabRes;
    }

    public void setTabRes(int tabRes) {
        this.tabRes = tabRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public Class<? extends Activity> getCls() {
        return cls;
    }

    public void setCls(Class<? extends Activity> cls) {
        this.cls = cls;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public static class Builder {
        /**
         * Order here sets the order of menu entries and must line up with iconRes and classes;
         * inserting a tab means inserting its icon and Activity at the same index in the other two
         * arrays.
         */
        static int[] tabs = {R.string.main_menu_tab_repay, R.string.main_menu_tab_consumption,
                R.string.main_menu_tab_authentication, R.string.main_menu_tab_identify,
                R.string.main_menu_tab_service, R.string.main_menu_tab_appraise,
                R.string.main_menu_tab_setting,
        };

        static int[] iconRes = {R.drawable.main_menu_icon_repay, R.drawable.main_menu_icon_consumption,
                R.drawable.main_menu_icon_authentication, R.drawable.main_menu_icon_identify,
                R.drawable.main_menu_icon_service, R.drawable.main_menu_icon_appraise,
                R.drawable.main_menu_icon_setting,
        };

        static Class[] classes = { MyRepayActivity_.class, MyConsumptionActivity_.class,
                IdentifyStep1Activity_.class, IdentifyAndAnalyseActivity_.class,
                FeedBackActivity_.class, AppraiseActivity_.class, SettingActivity_.class,
        };

        /**
         * Returns a new list on each call; the loop count comes from tabs alone, so if iconRes or
         * classes were shorter this would throw ArrayIndexOutOfBoundsException, and any extra
         * entries in them are ignored.
         */
        public static List<MenuInfo> buildMenu() {
            List<MenuInfo> menuList = new ArrayList<>();
            for (int i = 0; i < tabs.length; i++) {
                MenuInfo menuInfo = new MenuInfo();
                menuInfo.tabRes = tabs[i];
                menuInfo.iconRes = iconRes[i];
                menuInfo.cls = classes[i];
                menuList.add(menuInfo);
            }
            return menuList;
        }
    }
}
