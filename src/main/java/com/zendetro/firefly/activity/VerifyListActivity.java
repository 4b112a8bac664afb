/*
 * Hosts four VerifyListFragment pages in a ViewPager under a custom tab strip, one per review
 * status: all, in progress, passed and rejected. Each page is built with its type index and the
 * identifyType extra. All pages stay in memory, the tab underline spans an equal share of the
 * screen width, and the pageIndex extra selects the starting page.
 */
package com.zendetro.firefly.activity;

import android.support.v4.view.ViewPager;

import com.zendetro.baseframe.base.BaseActivity;
import com.zendetro.baseframe.base.BaseFragment;
import com.zendetro.baseframe.base.MyFragmentPagerAdapter;
import com.zendetro.baseframe.util.ScreenUtils;
import com.zendetro.firefly.R;
import com.zendetro.firefly.fragment.VerifyListFragment_;
import com.zendetro.firefly.view.MyTabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;

/**
 * 我的电审结果
 */
@EActivity(R.layout.activity_my_consumption)
public class VerifyListActivity extends BaseActivity {

    /**
     * Default for identifyType, which is passed through to every page.
     */
    public static final int TYPE_SHOPPING = 0;

    /**
     * These values match both the type given to each fragment and the tab position, so pageIndex
     * should be one of them.
     */
    public static final int PAGE_ALL = 0;//全部
    public static final int PAGE_DOING = 1;//审批中
    public static final int PAGE_SUCCESS = 2;//通过
    public static final int PAGE_FAIL = 3;//拒绝


    @ColorRes
    int text_color_black;
    @ColorRes
    int text_color_blue;

    @ViewById
    MyTabLayout tabLayout;
    @ViewById
    ViewPager viewPager;

    @Extra
    int pageIndex = 0;
    @Extra
    int identifyType = TYPE_SHOPPING;

    List<BaseFragment> fragmentList;

    @AfterViews
    void init() {
        setTitleText("我的电审结果");

        fragmentList = new ArrayList<>();

        fragmentList.add(VerifyListFragment_.builder().type(0).identifyType(identifyType).build());
        fragmentList.add(VerifyListFragment_.builder().type(1).identifyType(identifyType).build());
        fragmentList.add(VerifyListFragment_.builder().type(2).identifyType(identifyType).build());
        fragmentList.add(VerifyListFragment_.builder().type(3).identifyType(identifyType).build());

        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        // The limit equals the page count, so no page is destroyed while the user swipes.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        initTab();

        viewPager.setCurrentItem(pageIndex);
    }

    private void initTab() {
        // Example: a 1080 px wide screen with four pages gives a 270 px underline, one tab's
        // width.
        int lineLength = ScreenUtils.getScreenWidth(mContext) / fragmentList.size();

        // Title order must match the order fragmentList was filled, because tab positions map
        // straight onto pages.
        tabLayout.setTitleList(Arrays.asList("全部", "审批中", "通过", "拒绝"));
        tabLayout.setOffset(0);
        tabLayout.setLineLength(lineLength);
        tabLayout.setTabColorNormal(text_color_black);
        tabLayout.setTabColorSelected(text_color_blue);
        tabLayout.setViewPager(viewPager);
    }

}
