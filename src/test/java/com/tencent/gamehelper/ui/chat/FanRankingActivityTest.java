/*
 * Opens the fan ranking screen for group 910001 on top of a signed-in session and checks that both
 * rankings are offered and that the tab strip drives the pager. setUp starts the backend before
 * signing in through ChatScenesTestSupport.
 */
package com.tencent.gamehelper.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.TestEnv;
import com.tencent.gamehelper.view.FanRankIndicator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FanRankingActivityTest {
    private TestEnv env;

    @Before
    public void setUp() throws Exception {
        TestEnv.startBackend();
        env = ChatScenesTestSupport.signIn();
    }

    @After
    public void tearDown() {
        TestEnv.stopBackend();
    }

    @Test
    public void showsBothRankingsAndSwitchesBetweenThem() {
        Intent intent = new Intent(env.top(), FanRankingActivity.class);
        // The group id travels as the GROUP_ID long extra.
        intent.putExtra("GROUP_ID", 910001L);
        env.top().startActivity(intent);
        Activity ranking = env.runUntil(FanRankingActivity.class, 5000);
        // The extra 2000 ms lets both ranking titles show before the screen's texts are collected.
        env.run(2000);

        String shown = TestEnv.texts(ranking.getWindow().getDecorView());
        assertTrue(shown, shown.contains("人气贡献榜") && shown.contains("观看时长榜"));
        FanRankIndicator tabs = (FanRankIndicator) ranking.findViewById(R.id.rank_indicator);
        // Tab 0 is selected on entry; tapping tab 1 must both move the pager to page 1 and move
        // the selection.
        assertTrue(tabs.getChildAt(0).isSelected());

        tabs.getChildAt(1).performClick();
        env.run(1000);
        assertEquals(1, ((ViewPager) ranking.findViewById(R.id.rank_viewpager)).getCurrentItem());
        assertTrue(tabs.getChildAt(1).isSelected());
    }
}
