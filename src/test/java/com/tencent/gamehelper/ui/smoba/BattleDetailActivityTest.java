/*
 * Opens the match detail screen through BattleDetailActivity.start against the backend and checks
 * the record tab, the item dialog, the data tab and the share image. open varies only the role id,
 * the match sequence number and whether the viewer owns the record; the other arguments are fixed.
 * The player list is read as the direct children of smoba_battle_players, with camp header rows
 * counted among them. Tabs are switched by clicking children of wzryPageIndicator.
 */
package com.tencent.gamehelper.ui.smoba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.TestEnv;
import com.tencent.gamehelper.ui.account.AccountTests;
import com.tencent.gamehelper.ui.share.ImageShareActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The match detail as its start method opens it, for user 10001 (Alice) whose role 星辰剑客 played
 * match 7001 (3V3, 长平攻防战) on the blue side of the backend stand-in's data.
 */
@RunWith(RobolectricTestRunner.class)
public class BattleDetailActivityTest {
    private TestEnv env;

    @Before
    public void setUp() {
        TestEnv.startBackend();
        env = new TestEnv();
        AccountTests.signIn(env);
    }

    @After
    public void tearDown() {
        env.close();
        TestEnv.stopBackend();
    }

    private BattleDetailActivity open(int roleId, int gameSeq, boolean isOwner) {
        // The start helper needs a calling activity, which is taken from env.top(); 20001, 1, 2
        // and 4 are the same in every test.
        BattleDetailActivity.start(env.top(), 20001, roleId, 1, 2, gameSeq, 4, isOwner);
        return (BattleDetailActivity) env.run(3000);
    }

    @Test
    public void recordAndDataTabsShowTheMatchAndTheShareImageIsSaved() {
        // The owner's view of match 7001, whose summary is the mode and the map joined by a middle
        // dot.
        BattleDetailActivity a = open(1000101, 7001, true);
        assertEquals("3V3 · 长平攻防战", ((TextView) a.findViewById(R.id.smoba_battle_summary)).getText().toString());
        ViewGroup players = (ViewGroup) a.findViewById(R.id.smoba_battle_players);
        // Two camp heads and six players; the role's own row and camp come first.
        assertEquals(8, players.getChildCount());
        // TestEnv.texts puts each text in brackets, as the expected strings show, so startsWith
        // checks the blue header and its 15/9/21 totals.
        assertTrue(TestEnv.texts(players.getChildAt(0)).startsWith("[蓝方 15/9/21"));
        View self = players.getChildAt(1);
        // Row 1 is the viewed role's own row and is marked selected.
        assertTrue(self.isSelected());
        assertTrue(TestEnv.texts(self).contains("[星辰剑客] [MVP] [廉颇]"));
        assertTrue(TestEnv.texts(self).contains("[7/2/9] [评分 12.6]"));
        // Index 4 is the red header: the blue header sits at 0, three blue players at 1 to 3, the
        // red header at 4 and three red players at 5 to 7, giving 8 children in 3V3.
        assertTrue(TestEnv.texts(players.getChildAt(4)).startsWith("[红方 9/15/12"));

        // An item of the role opens its detail page in a dialog.
        ((ViewGroup) self.findViewById(R.id.smoba_player_equipments)).getChildAt(0).performClick();
        TestEnv.idle(300);
        // The item opens a BattleWeaponDialog, which is dismissed before the tab switch.
        assertTrue(ShadowDialog.getLatestDialog() instanceof BattleWeaponDialog);
        ShadowDialog.getLatestDialog().dismiss();

        ((ViewGroup) a.findViewById(R.id.wzryPageIndicator)).getChildAt(1).performClick();
        TestEnv.idle(500);
        // The second indicator child is the data tab; its honor share and score texts are checked
        // after a short idle.
        assertEquals("荣誉占比 38.5%", ((TextView) a.findViewById(R.id.smoba_performance_honor)).getText().toString());
        assertTrue(TestEnv.texts(a.findViewById(R.id.smoba_performance_scores)).contains("[输出 8.5 A] [生存 9.1 S]"));

        // Share renders the record to exactly one non-empty file in the share folder and shows it
        // in ImageShareActivity titled 我的表现.
        a.findViewById(R.id.viewShare).performClick();
        Activity share = env.run(2000);
        assertTrue(share instanceof ImageShareActivity);
        assertEquals("我的表现", share.getTitle().toString());
        File[] saved = share.getExternalFilesDir("share").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        assertNotNull(((ImageView) share.findViewById(R.id.image_share_picture)).getDrawable());
    }

    @Test
    public void anotherPlayersRecordHasNoShareAndAnUnknownMatchShowsNothing() {
        // Opened as another player's record, with isOwner false: share is INVISIBLE rather than
        // GONE, and row 1 holds that role, 铁壁守卫.
        BattleDetailActivity a = open(2000101, 7001, false);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.viewShare).getVisibility());
        ViewGroup players = (ViewGroup) a.findViewById(R.id.smoba_battle_players);
        assertTrue(TestEnv.texts(players.getChildAt(1)).contains("[铁壁守卫]"));
        // The first screen is finished and given time to close before the next open.
        a.finish();
        env.run(500);

        // The backend has no sequence 9999, so the player list stays empty and the data tab shows
        // its empty view.
        a = open(1000101, 9999, true);
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.smoba_battle_players)).getChildCount());
        ((ViewGroup) a.findViewById(R.id.wzryPageIndicator)).getChildAt(1).performClick();
        TestEnv.idle(500);
        assertEquals(View.VISIBLE, a.findViewById(R.id.smoba_performance_empty).getVisibility());
    }
}
