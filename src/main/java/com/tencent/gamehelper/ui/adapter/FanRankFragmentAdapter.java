/*
 * Backs a pager whose page count is the size of the tab list it was given. Each page is a new
 * fragment that learns its room and list only from its arguments bundle, under the GROUP_ID and
 * LIST_TYPE keys.
 */
package com.tencent.gamehelper.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tencent.gamehelper.ui.chat.FanListFragment;
import com.tencent.gamehelper.ui.chat.FanRankingFragment;

import java.util.List;

/**
 * One FanListFragment per ranking tab of live room groupId; the tab at index i is list type i + 1.
 */
public class FanRankFragmentAdapter extends FragmentPagerAdapter {
    /**
     * The list is kept as passed, not copied, so adding or removing tabs outside this class
     * changes what getCount reports.
     */
    private final List<FanRankingFragment.RankTab> tabs;
    private final long groupId;

    public FanRankFragmentAdapter(FragmentManager fm, List<FanRankingFragment.RankTab> tabs, long groupId) {
        super(fm);
        this.tabs = tabs;
        this.groupId = groupId;
    }

    public List<FanRankingFragment.RankTab> getTabs() {
        return tabs;
    }

    @Override
    public Fragment getItem(int position) {
        FanListFragment fragment = new FanListFragment();
        Bundle args = new Bundle();
        args.putLong("GROUP_ID", groupId);
        // Positions count from 0 while list types count from 1, so position 0 gives LIST_TYPE 1
        // and position 2 gives 3.
        args.putInt("LIST_TYPE", position + 1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }
}
