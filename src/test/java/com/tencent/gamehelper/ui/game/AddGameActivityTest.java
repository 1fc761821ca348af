/*
 * Checks the game selection list opened without extras: adding a second game, and the rule that
 * the last selected game can't be unselected. Each test opens AddGameActivity through env.launch,
 * waits, and taps rows found by game name. The selection is read back from GameStorage by game id
 * rather than from the list, so the checks see what was stored.
 */
package com.tencent.gamehelper.ui.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.TestEnv;
import com.tencent.gamehelper.ui.account.AccountTests;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.storage.GameStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The game list as the drawer opens it (no extras) for user 10001, who chose 星海远征 at sign-in;
 * the backend stand-in also serves 山海奇谈 and 方块乐园.
 */
@RunWith(RobolectricTestRunner.class)
public class AddGameActivityTest {
    private TestEnv env;

    @Before
    public void setUp() {
        TestEnv.startBackend();
        env = new TestEnv();
        AccountTests.signIn(env);
    }

    @After
    public void tearDown() {
        TestEnv.stopBackend();
    }

    /**
     * Gives the activity two seconds to load its list; env.run returns the top activity, which is
     * cast here.
     */
    private AddGameActivity open() {
        env.launch(AddGameActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddGameActivity.class));
        return (AddGameActivity) env.run(2000);
    }

    /** The listed game named name. */
    private static GameItem game(AddGameActivity a, String name) {
        // Walks the adapter's games by index and returns the one whose name matches exactly; an
        // unknown name fails the test at once.
        for (int i = 0; i < a.adapter.getCount(); i++) {
            if (name.equals(a.adapter.getGame(i).f_gameName)) {
                return a.adapter.getGame(i);
            }
        }
        throw new AssertionError(name + " not listed");
    }

    private static void tap(AddGameActivity a, String name) {
        AccountTests.row(a.listView, name).performClick();
    }

    private static boolean selected(AddGameActivity a, String name) {
        // Reads f_isSelected from the stored item, so a tap counts only once it has reached
        // GameStorage.
        return GameStorage.getInstance().getItemByGameId(game(a, name).f_gameId).f_isSelected;
    }

    @Test
    public void secondGameIsAdded() {
        AddGameActivity a = open();
        // Three rows: the game chosen at sign-in plus the two others the backend serves.
        assertEquals(3, a.listView.getAdapter().getCount());
        tap(a, "山海奇谈");
        env.run(2000);
        assertTrue(selected(a, "山海奇谈"));
        // The game manager's list of selected ids must agree with storage.
        assertTrue(GameManager.getInstance().getSelectedGameIdList().contains(game(a, "山海奇谈").f_gameId));
    }

    @Test
    public void lastGameCannotBeDroppedButAnotherCan() {
        AddGameActivity a = open();
        tap(a, "星海远征");
        env.run(1000);
        // Unselecting the only selected game shows this toast and leaves the game selected.
        assertEquals("至少要选中一款游戏", ShadowToast.getTextOfLatestToast());
        assertTrue(selected(a, "星海远征"));

        tap(a, "山海奇谈");
        env.run(2000);
        // With 山海奇谈 also selected, 星海远征 is no longer the last one, so the same tap now unselects
        // it.
        tap(a, "星海远征");
        env.run(2000);
        assertFalse(selected(a, "星海远征"));
        assertTrue(selected(a, "山海奇谈"));
    }
}
