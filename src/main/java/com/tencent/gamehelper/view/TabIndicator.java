package com.tencent.gamehelper.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs over a ViewPager: one view per tab item, inflated from the tab layout and filled
 * by the TabBinder. Tapping a tab shows its page; turning the pager rebinds the tabs so the
 * selected one shows as selected.
 */
public class TabIndicator<T> extends LinearLayout implements ViewPager.OnPageChangeListener {

    /**
     * Fills one tab view with its item, as selected or not.
     */
    public interface TabBinder {
        void bindTab(View v, int position, Object item, boolean selected);
    }

    private int tabLayoutId;
    private TabBinder binder;
    private List<T> tabs = new ArrayList<>();
    private ViewPager viewPager;

    public TabIndicator(Context context) {
        super(context);
    }

    public TabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTabLayout(int layoutId, TabBinder binder) {
        this.tabLayoutId = layoutId;
        this.binder = binder;
    }

    public void setTabs(List<T> tabs) {
        this.tabs = tabs;
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            View tab = LayoutInflater.from(getContext()).inflate(tabLayoutId, this, false);
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(position);
                    }
                }
            });
            addView(tab, params);
        }
        bindTabs(viewPager != null ? viewPager.getCurrentItem() : 0);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.setOnPageChangeListener(this);
        bindTabs(viewPager.getCurrentItem());
    }

    private void bindTabs(int selected) {
        for (int i = 0; i < getChildCount(); i++) {
            binder.bindTab(getChildAt(i), i, tabs.get(i), i == selected);
        }
    }

    @Override
    public void onPageSelected(int position) {
        bindTabs(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
