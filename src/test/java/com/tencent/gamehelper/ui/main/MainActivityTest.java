/*
 * Signs in through ChatTests.signIn on a TestEnv and checks MainActivity. It covers the visible
 * bottom tabs for each game, the fragment each tab shows, and adding and switching games from the
 * drawer. It also covers the prompt to bind a role, the first-start home guide, the game guide and
 * the double back press. env.run lets the clock run and returns an activity that the tests treat
 * as the screen now on top. openMain and closeAll are public and static so the settings tests
 * reuse the same sign-in and teardown. tearDown resets the static Constants.gameId because one
 * test sets it.
 */
package com.tencent.gamehelper.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.TestEnv;
import com.tencent.gamehelper.config.Constants;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.ui.account.RoleCardFragment;
import com.tencent.gamehelper.ui.account.RoleManageActivity;
import com.tencent.gamehelper.ui.chat.ChatTests;
import com.tencent.gamehelper.ui.chat.MessageFragment;
import com.tencent.gamehelper.ui.game.AddGameActivity;
import com.tencent.gamehelper.ui.information.InfoFragment;
import com.tencent.gamehelper.ui.personhomepage.PersonalHomePageActivity;
import com.tencent.gamehelper.ui.toolbox.ToolboxFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oicq.wlogin_sdk.request.WtloginHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen as WelcomeActivity opens it after sign-in: the drawer, the bottom tabs of the
 * current game, the game switch, the bind-role prompt, the guides and back-to-exit. Game 10006 (星海远征)
 * has the tabs 首页 资讯 聊天 工具 我; 10007 (山海奇谈) has 首页 资讯 我.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * A fresh TestEnv per test; it holds the stack of launched screens that closeAll empties.
     */
    private TestEnv env;

    @Before
    public void setUp() {
        TestEnv.startBackend();
        env = new TestEnv();
    }

    @After
    public void tearDown() {
        closeAll(env);
        // Constants.gameId is static and the game-guide test sets it to 10006; resetting it keeps
        // later tests in the process from starting with that game.
        Constants.gameId = 0;
        TestEnv.stopBackend();
    }

    /**
     * Destroys every screen the test opened, as Android does with finished ones, so none of them
     * (nor the main screen's fragment factory) carries into the next test of this process.
     */
    @SuppressWarnings("unchecked")
    public static void closeAll(TestEnv env) {
        // Reads TestEnv's private "stack" list of controllers by reflection and destroys them from
        // the top down, skipping any already destroyed. It then clears the list. A renamed field
        // or a failed reflective read becomes an IllegalStateException that fails teardown.
        try {
            Field f = TestEnv.class.getDeclaredField("stack");
            f.setAccessible(true);
            List<ActivityController<?>> stack = (List<ActivityController<?>>) f.get(env);
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (!stack.get(i).get().isDestroyed()) {
                    stack.get(i).destroy();
                }
            }
            stack.clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private MainActivity signIn(String account, String password) {
        return openMain(env, account, password, false);
    }

    /** The first start opens the drawer with the home-page guide over it; the user taps it away. */
    private MainActivity signInPastGuide(String account, String password) {
        return openMain(env, account, password, true);
    }

    /**
     * Signs in as the chat tests do and waits for the main screen. With
     * pastGuide, the home-page guide of the first start is tapped away and the drawer closed.
     */
    public static MainActivity openMain(TestEnv env, String account, String password, boolean pastGuide) {
        // The assert message names the screen reached if sign-in stopped elsewhere; env.run(2000)
        // then lets the main screen finish its start-up work.
        Activity a = ChatTests.signIn(env, account, password);
        assertTrue("main screen reached, not " + a, a instanceof MainActivity);
        env.run(2000);
        MainActivity main = (MainActivity) a;
        View guide = main.findViewById(R.id.get_it_btn);
        // The guide button exists only when that guide shows; without it, or without pastGuide,
        // the screen is returned as it is.
        if (pastGuide && guide != null) {
            guide.performClick();
            // Tapping the guide starts PersonalHomePageActivity from the application context; the
            // drawer is then closed and drawn until its slide ends.
            Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(PersonalHomePageActivity.class.getName(), home.getComponent().getClassName());
            main.drawerLayout.closeDrawer(Gravity.START);
            settleDrawer(main);
        }
        return main;
    }

    /** Draws the screen while the clock runs, so the drawer's slide (moved on each draw) ends. */
    private static void settleDrawer(Activity a) {
        // The bitmap takes the decor's laid-out size, and Bitmap.createBitmap rejects a width or
        // height of zero, so the screen must be laid out first. Thirty rounds of idle(30) and a
        // draw let the slide finish.
        View decor = a.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 30; i++) {
            TestEnv.idle(30);
            decor.draw(new Canvas(frame));
        }
    }

    /**
     * Only visible radio buttons are named, in child order, so the list matches the tabs the user
     * sees for the current game.
     */
    private static List<String> tabs(MainActivity a) {
        List<String> names = new ArrayList<>();
        RadioGroup group = (RadioGroup) a.findViewById(R.id.main_tab);
        for (int i = 0; i < group.getChildCount(); i++) {
            View tab = group.getChildAt(i);
            if (tab.getVisibility() == View.VISIBLE) {
                names.add(((RadioButton) tab).getText().toString());
            }
        }
        return names;
    }

    private void clickTab(MainActivity a, int index) {
        // Tab ids are looked up by the name content_fragment_<index>, so clickTab(a, 0) clicks
        // R.id.content_fragment_0; env.run(1500) lets the switch finish.
        a.findViewById(a.getResources().getIdentifier("content_fragment_" + index, "id", a.getPackageName())).performClick();
        env.run(1500);
    }

    private void pickGameInDrawer(MainActivity a, String name) {
        ListView list = (ListView) a.findViewById(R.id.slide_menu_main_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are built from the adapter and matched on any text containing the name; the
            // first match is clicked and env.run(2500) lets the game switch finish.
            View row = list.getAdapter().getView(i, null, list);
            if (TestEnv.texts(row).contains(name)) {
                list.performItemClick(row, i, i);
                env.run(2500);
                return;
            }
        }
        throw new AssertionError(name + " not in the drawer");
    }

    /** Adds a game as the user does: the drawer's footer, the game list, back. */
    private void addGameFromDrawer(MainActivity a, String name) {
        ListView list = (ListView) a.findViewById(R.id.slide_menu_main_list);
        // The drawer list's last adapter item is the add-game footer; clicking it must bring
        // AddGameActivity to the top.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        footer.performClick();
        Activity add = env.run(2000);
        assertTrue(add instanceof AddGameActivity);
        ListView games = (ListView) add.findViewById(R.id.game_tools_addgame_lv_list);
        // Every row whose texts contain the name is clicked, since the loop does not stop at the
        // first match; then the game list is closed and the main screen gets time to refresh.
        for (int i = 0; i < games.getAdapter().getCount(); i++) {
            View row = games.getAdapter().getView(i, null, games);
            if (TestEnv.texts(row).contains(name)) {
                row.performClick();
            }
        }
        env.run(2000);
        add.finish();
        env.run(2000);
    }

    @Test
    public void firstStartShowsTheDrawerTheHomeGuideAndTheTabsOfTheCurrentGame() {
        // an offset from an earlier sync, an hour off; the time source on this machine agrees with its clock
        SpManager.getInstance().putLong2("long_time_stamp", 3600000L);
        MainActivity a = signIn("10001", "alice123");
        // The stored offset must now be under 1000 either way, so sign-in replaced the preset
        // 3600000 rather than keeping it.
        assertTrue(Math.abs(SpManager.getInstance().getLong2("long_time_stamp")) < 1000);

        assertEquals(Arrays.asList("首页", "资讯", "聊天", "工具", "我"), tabs(a));
        assertTrue(a.currentFragment instanceof SlideMenuContentFragment);
        assertTrue(((Fragment) a.currentFragment).isVisible());
        String drawer = TestEnv.texts(a.findViewById(R.id.menu_content_frame));
        assertTrue(drawer, drawer.contains("星海远征") && drawer.contains("添加游戏") && drawer.contains("设置"));

        // first start: drawer open under the home-page guide, locked until the guide is tapped
        settleDrawer(a);
        // The drawer's open state changes only as it is drawn, so settleDrawer runs before the
        // check.
        assertTrue(a.drawerLayout.isDrawerOpen(Gravity.START));
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_OPEN, a.drawerLayout.getDrawerLockMode(Gravity.START));
        a.findViewById(R.id.get_it_btn).performClick();
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PersonalHomePageActivity.class.getName(), home.getComponent().getClassName());
        // The started home page belongs to the signed-in user's userId.
        assertEquals(AccountMgr.getInstance().getPlatformAccountInfo().userId,
                home.getStringExtra("personal_homepage_user_id"));
        // After the tap the drawer is unlocked and the guide button is gone from the view tree.
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, a.drawerLayout.getDrawerLockMode(Gravity.START));
        assertTrue(a.findViewById(R.id.get_it_btn) == null);

        // the home tab's small avatar opens and closes the drawer
        a.findViewById(R.id.tgt_id_main_small_avatar).performClick();
        settleDrawer(a);
        assertFalse(a.drawerLayout.isDrawerOpen(Gravity.START));
        a.findViewById(R.id.tgt_id_main_small_avatar).performClick();
        settleDrawer(a);
        assertTrue(a.drawerLayout.isDrawerOpen(Gravity.START));
    }

    @Test
    public void eachTabShowsItsScreen() {
        MainActivity a = signInPastGuide("10001", "alice123");
        // screens[i] is the fragment expected for tab index i; the visit order 1, 2, 3, 4, 0 ends
        // on home, which starts selected, so every tab including home is entered by a click.
        Class<?>[] screens = {SlideMenuContentFragment.class, InfoFragment.class, MessageFragment.class,
                ToolboxFragment.class, RoleCardFragment.class};
        for (int i : new int[] {1, 2, 3, 4, 0}) {
            clickTab(a, i);
            assertTrue("tab " + i + " shows " + a.currentFragment, screens[i].isInstance(a.currentFragment));
            assertTrue(((Fragment) a.currentFragment).isVisible());
        }
    }

    @Test
    public void choosingAnotherGameInTheDrawerSwitchesTheTabs() {
        MainActivity a = signInPastGuide("10001", "alice123");
        // Game 10007 is added through the drawer footer first, since only 10006 is listed after
        // sign-in.
        addGameFromDrawer(a, "山海奇谈");

        pickGameInDrawer(a, "山海奇谈");
        assertEquals(10007, AccountMgr.getInstance().getCurrentGameInfo().f_gameId);
        assertEquals(Arrays.asList("首页", "资讯", "我"), tabs(a));
        assertTrue(a.currentFragment instanceof SlideMenuContentFragment);
        // its home shows the game's function grid, not the loading spinner
        assertEquals(View.VISIBLE, ((Fragment) a.currentFragment).getView().findViewById(R.id.scrollView).getVisibility());

        pickGameInDrawer(a, "星海远征");
        assertEquals(10006, AccountMgr.getInstance().getCurrentGameInfo().f_gameId);
        assertEquals(Arrays.asList("首页", "资讯", "聊天", "工具", "我"), tabs(a));
    }

    @Test
    public void aTabThatNeedsARoleAsksToBindOneFirst() {
        // 10003 has roles in 10006 only; its device-lock step is not what this test is about
        WtloginHelper.addAccount("10003", "carol123", 10003, "Carol", 0);
        MainActivity a = signInPastGuide("10003", "carol123");
        addGameFromDrawer(a, "山海奇谈");
        pickGameInDrawer(a, "山海奇谈");

        // Clicking tab index 2 in game 10007 for this account brings up the bind-role dialog
        // instead of switching. The home radio stays checked and the home fragment stays current.
        clickTab(a, 2);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals("绑定角色提示", shadowOf(dialog).getTitle().toString());
        assertTrue(((RadioButton) a.findViewById(R.id.content_fragment_0)).isChecked());
        assertTrue(a.currentFragment instanceof SlideMenuContentFragment);

        // The dialog's positive button leads to RoleManageActivity, started from the application
        // context.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestEnv.idle(100);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RoleManageActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theGameGuideShowsOnceAndClosesFromItsLastPage() {
        // Set before sign-in; with it the main screen shows the game guide over a drawer locked
        // closed.
        Constants.gameId = 10006;
        MainActivity a = signIn("10001", "alice123");
        View frame = a.findViewById(R.id.main_guide_frame);
        assertEquals(View.VISIBLE, frame.getVisibility());
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, a.drawerLayout.getDrawerLockMode(Gravity.START));

        GuideFragment guide = (GuideFragment) a.getSupportFragmentManager().findFragmentById(R.id.main_guide_frame);
        ViewPager pager = (ViewPager) frame.findViewById(R.id.vp_guide);
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        TestEnv.idle(300);
        // The guide keeps its page views in pageViews; only the last page's btn_guide is visible,
        // so the guide closes only from there.
        View last = ((View) guide.pageViews.get(1)).findViewById(R.id.btn_guide);
        assertEquals(View.VISIBLE, last.getVisibility());
        assertEquals(View.GONE, ((View) guide.pageViews.get(0)).findViewById(R.id.btn_guide).getVisibility());

        last.performClick();
        env.run(1000);
        assertEquals(View.GONE, frame.getVisibility());
        // Closing removes the guide fragment as well as hiding its frame.
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.main_guide_frame) == null);

        // a second main screen of this version shows no game guide
        a.finish();
        env.run(500);
        // A second MainActivity launched after the first has finished shows the guide frame GONE,
        // so the guide is shown once.
        env.launch(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        env.run(1500);
        assertEquals(View.GONE, env.top().findViewById(R.id.main_guide_frame).getVisibility());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        MainActivity a = signInPastGuide("10001", "alice123");

        // The first press only shows the exit toast and keeps the screen open.
        a.onBackPressed();
        TestEnv.idle(100);
        assertEquals("再次点击退出", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        // after two seconds the first press no longer counts
        TestEnv.idle(2500);
        // ShadowToast.reset clears the earlier toast, so the next check reads a toast made by the
        // second press rather than the old one.
        ShadowToast.reset();
        a.onBackPressed();
        TestEnv.idle(100);
        assertEquals("再次点击退出", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        // A press right after one that showed the toast finishes the screen.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
