/*
 * Shows the approval list as five swipeable pages, one per state: all, in progress, returned,
 * passed and refused. Each page is a MyIdentifyFragment. Every page is built with the identifyType
 * extra and its own state type. After the views are bound, init fills the pager, styles the tab
 * strip and opens the page given by pageIndex.
 */
package com.zendetro.firefly.activity;

import android.support.v4.view.ViewPager;

import com.zendetro.baseframe.base.BaseActivity;
import com.zendetro.baseframe.base.BaseFragment;
import com.zendetro.baseframe.base.MyFragmentPagerAdapter;
import com.zendetro.baseframe.util.ScreenUtils;
import com.zendetro.firefly.R;
import com.zendetro.firefly.fragment.MyIdentifyFragment;
import com.zendetro.firefly.fragment.MyIdentifyFragment_;
import com.zendetro.firefly.view.MyTabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;

@EActivity(R.layout.activity_my_consumption)
public class IdentifyListActivity extends BaseActivity {
    public static final int TYPE_SHOPPING = 0;
    public static final int TYPE_CASH = 1;
    /**
     * PAGE_ALL, PAGE_DOING, PAGE_RETURN, PAGE_SUCCESS and PAGE_FAIL match, in that order, the
     * positions of the fragments added in init, so any of them can be passed as pageIndex.
     */
    public static final int PAGE_ALL = 0;
    public static final int PAGE_DOING = 1;
    public static final int PAGE_UNSIGN = 2;
    public static final int PAGE_RETURN = 2;
    public static final int PAGE_SUCCESS = 3;
    public static final int PAGE_FAIL = 4;
    @ViewById
    ViewPager viewPager;
    @ViewById
    MyTabLayout tabLayout;
    @ColorRes
    int text_color_black;
    @ColorRes
    int text_color_blue;
    @Extra
    int pageIndex = 0;
    @Extra
    int identifyType = TYPE_SHOPPING;

    List<BaseFragment> fragmentList;

    @AfterViews
    void init() {
        setTitleText("审批列表");

        // The order of these adds fixes the page positions and must match the order of tab titles
        // in initTab.
        fragmentList = new ArrayList<>();

        fragmentList.add(MyIdentifyFragment_.builder().type(MyIdentifyFragment.TYPE_ALL).identifyType(identifyType).build());
        fragmentList.add(MyIdentifyFragment_.builder().type(MyIdentifyFragment.TYPE_DOING).identifyType(identifyType).build());
        fragmentList.add(MyIdentifyFragment_.builder().type(MyIdentifyFragment.TYPE_RETURN).identifyType(identifyType).build());
        fragmentList.add(MyIdentifyFragment_.builder().type(MyIdentifyFragment.TYPE_SUCCESS).identifyType(identifyType).build());
        fragmentList.add(MyIdentifyFragment_.builder().type(MyIdentifyFragment.TYPE_FAIL).identifyType(identifyType).build());

        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        // Keeping the limit equal to the page count (5) holds every page in memory, so switching
        // tabs does not rebuild the fragments.
        viewPager.setOffscreenPageLimit(fragmentList.size());

        initTab();

        // Called after the tab layout is attached to the pager, so the starting page also selects
        // its tab.
        viewPager.setCurrentItem(pageIndex);
    }

    private void initTab() {
        // Splits the screen width evenly among the pages; for example, a 1080 px screen with 5
        // pages gives a 216 px indicator line.
        int lineLength = ScreenUtils.getScreenWidth(mContext) / fragmentList.size();
        tabLayout.setTitleList(Arrays.asList("全部", "审批中", "退回", "通过", "拒绝"));
        tabLayout.setOffset(0);
        tabLayout.setLineLength(lineLength);
        tabLayout.setTabColorNormal(text_color_black);
        tabLayout.setTabColorSelected(text_color_blue);
        // Attached last, after the adapter, titles and colours are set, so the tab strip is built
        // from a complete setup.
        tabLayout.setViewPager(viewPager);
    }

}
