/*
 * Horizontally scrolling tab strip tied to a ViewPager. setViewPager builds one fixed-width
 * TextView per adapter page and registers the strip as the pager's page listener. During swipes,
 * onPageScrolled slides a scaled indicator image and blends the text colors of the two tabs
 * involved; onPageSelected scrolls the strip, and tab clicks switch pages. Line length, offset and
 * titles must be set before setViewPager, because the tab width, the tab titles and the indicator
 * bitmap are taken from them only there.
 */
package com.zendetro.firefly.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendetro.firefly.R;
import com.zendetro.firefly.util.Tools;

import java.util.ArrayList;
import java.util.List;

public class MyTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener, View.OnClickListener {
    ViewPager viewPager;
    LinearLayout ll_tab;
    ImageView iv_tab_line;
    List<TextView> tabs;
    int tabWidth;
    int size;
    /**
     * Indicator length in pixels; it starts at the tab_line_width_4 dimension and is replaced only
     * by a positive value.
     */
    int lineLength;
    int offset;//两边的空间
    List<String> titleList;
    int tabColorSelected;
    int tabColorNormal;


    public MyTabLayout(Context context) {
        super(context);
        init();
    }

    public MyTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_tablayout, this, true);
        ll_tab = findViewById(R.id.ll_tab);
        iv_tab_line = findViewById(R.id.iv_tab_line);

        tabs = new ArrayList<>();
        setOverScrollMode(OVER_SCROLL_IF_CONTENT_SCROLLS);
        setHorizontalScrollBarEnabled(false);
        lineLength = getResources().getDimensionPixelOffset(R.dimen.tab_line_width_4);//默认横线长度
        tabColorSelected = Color.BLACK;
        tabColorNormal = Color.GRAY;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;

        // The tab width is fixed here: with lineLength 40 and offset 20, every tab is 80 pixels
        // wide, and later setLineLength or setOffset calls do not resize tabs that already exist.
        tabWidth = lineLength + offset * 2;

        PagerAdapter adapter = viewPager.getAdapter();
        // The tab count follows the adapter at this moment; a later change in page count shows
        // only after setViewPager is called again.
        size = adapter.getCount();
        // Clearing both the list and the container lets setViewPager be called again without
        // duplicating tabs.
        tabs.clear();
        ll_tab.removeAllViews();
        for (int i = 0; i < size; i++) {
            TextView tab = new TextView(getContext());
            if (titleList != null && !titleList.isEmpty()) {
                // Titles are reused cyclically: 5 pages with 3 titles get titles 0, 1, 2, 0, 1;
                // with no titles the tabs stay blank.
                tab.setText(titleList.get(i % titleList.size()));
            }
            tab.setTextSize(15);
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(this);
            tabs.add(tab);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(tabWidth, LayoutParams.MATCH_PARENT);
            ll_tab.addView(tab, layoutParams);
        }
        initTab();
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * 初始化Tab栏
     */
    void initTab() {
        //获得图片高度
        Bitmap oldBm = BitmapFactory.decodeResource(getResources(), R.drawable.tab_line);
        int bmHeight = oldBm.getHeight();

        // The indicator image keeps the drawable's height but is stretched or squeezed to
        // lineLength pixels wide.
        Bitmap line = Bitmap.createScaledBitmap(oldBm, lineLength, bmHeight, false);

        iv_tab_line.setImageBitmap(line);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Matrix matrix = new Matrix();
        // dx equals (position + positionOffset) × tabWidth + offset, the left edge of a line
        // centered in the fractional tab; with lineLength 40, offset 20, position 1 and
        // positionOffset 0.5 it is 60 + 80 = 140, halfway between 100 for tab 1 and 180 for tab 2.
        float dx = (lineLength * (position+positionOffset)) + (offset * (1+(position+positionOffset) * 2));
        matrix.postTranslate(dx, 0);
        iv_tab_line.setImageMatrix(matrix);
        for (int i = 0; i < tabs.size(); i++) {
            TextView tab = tabs.get(i);
            // Only the page being left and the page coming in get colors computed from
            // positionOffset through Tools.getColorEvaluate, with the two colors in opposite
            // order; every other tab gets the normal color.
            if (i == position) {
                tab.setTextColor(Tools.getColorEvaluate(tabColorSelected,tabColorNormal,positionOffset));
            } else if (i == position+1) {
                tab.setTextColor(Tools.getColorEvaluate(tabColorNormal,tabColorSelected,positionOffset));
            }else {
                tab.setTextColor(tabColorNormal);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // Scrolls so that the tab before the selected one sits at the left edge; for position 0
        // the target of -tabWidth is clamped to 0 by the scroll view.
        smoothScrollTo((position - 1) * tabWidth, 0);

    }

    public void setLineLength(int lineLength) {
        if (lineLength > 0)
            this.lineLength = lineLength;
    }

    /**
     * 设置两边的空间
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setTabColorSelected(int tabColorSelected) {
        this.tabColorSelected = tabColorSelected;
    }

    public void setTabColorNormal(int tabColorNormal) {
        this.tabColorNormal = tabColorNormal;
    }

    public void setTitleList(List<String> titleList) {
        this.titleList = titleList;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is one of the tabs built in setViewPager, so its index in the list is
        // its page position.
        int index = tabs.indexOf(v);
        viewPager.setCurrentItem(index,true);
    }
}
