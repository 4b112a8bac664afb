/*
 * Shows two repayment lists as swipeable pages under a custom tab strip. init builds the shopping
 * fragment and then the cash fragment, and hands them to the pager adapter. initTab then styles
 * the strip and binds it to the same pager, so tab titles pair with pages by index.
 */
package com.zendetro.firefly.activity;

import android.support.v4.view.ViewPager;

import com.zendetro.baseframe.base.BaseActivity;
import com.zendetro.baseframe.base.BaseFragment;
import com.zendetro.baseframe.base.MyFragmentPagerAdapter;
import com.zendetro.baseframe.util.ScreenUtils;
import com.zendetro.firefly.R;
import com.zendetro.firefly.fragment.MyRepayCashFragment_;
import com.zendetro.firefly.fragment.MyRepayShoppingFragment_;
import com.zendetro.firefly.util.Tools;
import com.zendetro.firefly.view.MyTabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 消费贷+现金贷--还款
 */
@EActivity(R.layout.activity_my_repay_new)
public class MyRepayNewActivity extends BaseActivity {
    @ViewById ViewPager viewPager;
    @ViewById MyTabLayout tl_repay;

    @AfterViews
    void init() {
        // Page order here must match the title order in initTab: index 0 is the shopping page and
        // index 1 is the cash page.
        List<BaseFragment> fragmentList = new ArrayList<>();
        fragmentList.add(MyRepayShoppingFragment_.builder().build());
        fragmentList.add(MyRepayCashFragment_.builder().build());
        viewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        initTab();
    }

    private void initTab() {
        int lineLength = ScreenUtils.dip2px(mContext, 55);
        // The offset centres the indicator line under each half-width tab. For example, a 1080px
        // screen with a 165px line gives (540 - 165) / 2 = 187.
        tl_repay.setOffset((ScreenUtils.getScreenWidth(mContext) / 2 - lineLength) / 2);
        tl_repay.setLineLength(lineLength);
        tl_repay.setTabColorNormal(Tools.getColor(mContext, R.color.text_color_black));
        tl_repay.setTabColorSelected(Tools.getColor(mContext, R.color.text_color_blue));
        tl_repay.setTitleList(Arrays.asList("消费贷", "现金贷"));
        // Bound last, after the pager has its adapter and the strip has its titles.
        tl_repay.setViewPager(viewPager);
    }
}
