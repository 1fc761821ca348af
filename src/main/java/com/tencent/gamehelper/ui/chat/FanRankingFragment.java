/*
 * Shows fan rankings as two swipeable tabs, a contribution ranking and a watch-time ranking, each
 * described by a RankTab key and title. setupPages builds the tab list and hands it, together with
 * the GROUP_ID argument, to FanRankFragmentAdapter for the ViewPager. It binds FanRankIndicator to
 * the same pager and keeps the indicator's highlighted tab in step with page changes.
 */
package com.tencent.gamehelper.ui.chat;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.config.AppEnv;
import com.tencent.gamehelper.ui.adapter.FanRankFragmentAdapter;
import com.tencent.gamehelper.view.FanRankIndicator;

import java.util.ArrayList;
import java.util.List;

public class FanRankingFragment extends BaseFragment {
    private ViewPager viewPager;
    private FanRankFragmentAdapter adapter;
    private FanRankIndicator indicator;

    /**
     * Pairs a key with a display title; note that the constructor takes the key first and the
     * title second.
     */
    public static class RankTab {
        public String title;
        public String key;

        public RankTab(String key, String title) {
            this.title = title;
            this.key = key;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fan_rank_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        setupPages();
    }

    private void initViews(View view) {
        viewPager = (ViewPager)view.findViewById(R.id.rank_viewpager);
        indicator = (FanRankIndicator) view.findViewById(R.id.rank_indicator);
    }

    private void setupPages() {
        List<RankTab> tabs = new ArrayList<>();
        tabs.add(new RankTab("contribute_rank", "人气贡献榜"));
        tabs.add(new RankTab("watch_rank", "观看时长榜"));
        // GROUP_ID defaults to 0 when absent, and getArguments must not be null.
        long groupId = getArguments().getLong("GROUP_ID", 0l);
        adapter = new FanRankFragmentAdapter(getChildFragmentManager(), tabs, groupId);
        viewPager.setAdapter(adapter);
        indicator.setupTabs(tabs, viewPager);
        viewPager.setOnPageChangeListener(pageChangeListener);
        viewPager.setCurrentItem(0);
        // setCurrentItem(0) on a pager already at page 0 does not fire onPageSelected. So when the
        // adapter has tabs, the first tab is selected on the indicator by a call posted to the
        // main handler.
        AppEnv.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (adapter.getTabs() != null && adapter.getTabs().size() > 0) {
                    pageChangeListener.onPageSelected(0);
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        int currentIndex = viewPager.getCurrentItem();
        int count = adapter.getCount();
        if (isVisibleToUser && count > currentIndex) {
            Object page = adapter.getItem(currentIndex);
            if (page instanceof FanListFragment) {

            }
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Only the indicator reacts to page changes; scroll offsets and scroll state changes
            // are ignored.
            indicator.selectTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
}
