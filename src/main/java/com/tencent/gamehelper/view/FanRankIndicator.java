/*
 * Builds one equally wide text tab per RankTab, each moving the given pager to its index;
 * highlighting only changes in selectTab, which nothing here calls, so the owner must call it
 * after setup and on each page change.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.chat.FanRankingFragment;

import java.util.List;

/**
 * The tab titles of the fan rankings above their pager; a tap shows that ranking, and the selected
 * tab is highlighted.
 */
public class FanRankIndicator extends LinearLayout {
    public FanRankIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setupTabs(List<FanRankingFragment.RankTab> tabs, final ViewPager pager) {
        // Clearing first lets setupTabs run again without the old tabs piling up.
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(tabs.get(i).title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(getResources().getColorStateList(R.color.fan_rank_tab_text));
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(index);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void selectTab(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            // An index in range selects exactly one tab; an index out of range leaves every tab
            // unselected.
            getChildAt(i).setSelected(i == index);
        }
    }
}
