/*
 * Shows the user's consumption records in four tabs. init builds four MyConsumptionFragment_ pages
 * with types 0 to 3 and hands them to a pager adapter, then initTab binds the tab strip's titles
 * and indicator to the same ViewPager. The tab at index i selects page i, so the order of titles
 * and fragments must stay in step. The toolbar's repay item opens MyRepayActivity_.
 */
package com.zendetro.firefly.activity;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.zendetro.baseframe.base.BaseActivity;
import com.zendetro.baseframe.base.BaseFragment;
import com.zendetro.baseframe.base.MyFragmentPagerAdapter;
import com.zendetro.baseframe.util.ScreenUtils;
import com.zendetro.firefly.R;
import com.zendetro.firefly.fragment.MyConsumptionFragment_;
import com.zendetro.firefly.view.MyTabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.res.DimensionPixelOffsetRes;

/**
 * 我的消费
 */
@EActivity(R.layout.activity_my_consumption)
public class MyConsumptionActivity extends BaseActivity implements Toolbar.OnMenuItemClickListener {

    @ColorRes
    int text_color_black;
    @ColorRes
    int text_color_blue;
    @ViewById
    MyTabLayout tabLayout;
    @ViewById
    ViewPager viewPager;
    /**
     * Width of the tab indicator line in pixels; initTab also uses it to center the line in each
     * tab.
     */
    @DimensionPixelOffsetRes
    int tab_line_width_4;

    List<BaseFragment> fragmentList;

    @AfterViews
    void init() {
        toolbar.inflateMenu(R.menu.repay);
        toolbar.setOnMenuItemClickListener(this);

        fragmentList = new ArrayList<>();
        fragmentList.add(MyConsumptionFragment_.builder().type(0).build());
        fragmentList.add(MyConsumptionFragment_.builder().type(1).build());
        fragmentList.add(MyConsumptionFragment_.builder().type(2).build());
        fragmentList.add(MyConsumptionFragment_.builder().type(3).build());

        FragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        // Keeps all four pages alive off screen, so switching tabs does not rebuild the fragments.
        viewPager.setOffscreenPageLimit(fragmentList.size());

        initTab();
    }

    private void initTab() {
        // Centers the indicator in a quarter of the screen width. With a 1080 px screen and a 60
        // px line, (270 - 60) / 2 = 105 px. The divisor 4 matches the four titles.
        int line_offset_4 = (ScreenUtils.getScreenWidth(mContext) / 4 - tab_line_width_4) / 2;
        String[] array = new String[]{"全部消费", "还款中", "还款完成", "待评价"};
        tabLayout.setTitleList(Arrays.asList(array));
        tabLayout.setOffset(line_offset_4);
        tabLayout.setLineLength(tab_line_width_4);
        tabLayout.setTabColorNormal(text_color_black);
        tabLayout.setTabColorSelected(text_color_blue);
        tabLayout.setViewPager(viewPager);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_repay:
                MyRepayActivity_.intent(this).start();
                break;
        }
        // Returning false reports the click as not consumed, for every item, including the repay
        // one.
        return false;
    }
}
