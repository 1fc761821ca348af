/*
 * Tests that drive WelcomeActivity under Robolectric screen by screen. Each test builds a screen
 * from the intent the previous one started, acts on its views, and passes its result back with
 * receiveResult. Every controller built by open is kept in opened, and closeAll destroys them in
 * reverse order. nextForResult and nextStarted poll with TestEnv.idle until an intent appears or a
 * wall-clock deadline passes. setUp logs out any account left over and waits for the current
 * database to close. signInFresh is the full new-user path, and the returning-user tests run it
 * first and then start again from the launcher.
 */
package com.tencent.gamehelper.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.TestEnv;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.storage.StorageManager;
import com.tencent.gamehelper.ui.adapter.AddGameAdapter;
import com.tencent.gamehelper.ui.game.GameSelectActivity;
import com.tencent.gamehelper.ui.login.LoginActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import oicq.wlogin_sdk.request.WtloginHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The start path from the launcher: splash, login, the login events that open the user's database
 * and load games and roles, the first game choice, and the main screen. Each screen is built as
 * WelcomeActivity starts it, and its result handed back as Android would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WelcomeActivityTest {
    /**
     * Holds the controllers in the order open built them. closeAll walks this list backwards, so
     * screens opened later are destroyed before the screens that opened them.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        TestEnv.startBackend();
        // A user signed in by an earlier test of this process still has its database open.
        EventManager.getInstance().sendEvent(EventId.ON_PLATFORM_ACCOUNT_LOGOUT, null);
        // Waits until getCurDb returns null, checking up to 100 times with 20 ms of idling each,
        // so about 2 s at most. If the database is still open after that, the test goes on anyway.
        for (int i = 0; i < 100 && StorageManager.getCurDb() != null; i++) {
            TestEnv.idle(20);
        }
    }

    @After
    public void tearDown() {
        closeAll();
        TestEnv.stopBackend();
    }

    /** Destroys the screens opened so far, as Android does with finished ones: they stop hearing events. */
    private void closeAll() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        // Clearing the list lets a test call closeAll partway through and then open new screens.
        // The old controllers are not destroyed a second time in tearDown.
        opened.clear();
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume, so its views can be clicked
        // right away, as after a normal launch.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** Waits while the network answers for the next screen the activity opens for a result. */
    private static ShadowActivity.IntentForResult nextForResult(Activity from, long ms) {
        // The deadline is measured in real time because idling lets network replies arrive in real
        // time. The method returns null if nothing is started before the deadline.
        long end = System.currentTimeMillis() + ms;
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(from).getNextStartedActivityForResult()) == null
                && System.currentTimeMillis() < end) {
            TestEnv.idle(50);
        }
        return next;
    }

    /**
     * Reads the application-wide queue, which is where plain startActivity calls land. The
     * do-while idles and scans at least once even when ms is 0. It returns the first intent for
     * cls, or null after ms milliseconds.
     */
    private static Intent nextStarted(Class<? extends Activity> cls, long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            TestEnv.idle(50);
            Intent next;
            // Each scan removes queued intents one by one and drops any that are for other
            // screens. A dropped intent cannot be found by a later call.
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent().getClassName().equals(cls.getName())) {
                    return next;
                }
            }
        } while (System.currentTimeMillis() < end);
        return null;
    }

    private static void handBack(Activity to, ShadowActivity.IntentForResult started, Activity done) {
        // Delivers the finished screen's result code and data against the same intent that was
        // started. receiveResult uses that intent to match the request.
        shadowOf(to).receiveResult(started.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /** From the launcher to the main screen as a new user: login, first game choice, main. */
    private Intent signInFresh(String account, String password) {
        // ACTION_MAIN with no extras is how the launcher starts the app.
        WelcomeActivity welcome = open(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
        // With no stored sign-in, WelcomeActivity starts the login screen for a result.
        ShadowActivity.IntentForResult toLogin = nextForResult(welcome, 2000);
        assertEquals(LoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());
        LoginActivity login = open(LoginActivity.class, toLogin.intent);
        ((EditText) login.findViewById(R.id.game_tools_et_login_account)).setText(account);
        ((EditText) login.findViewById(R.id.game_tools_et_login_pwd)).setText(password);
        login.findViewById(R.id.game_tools_btn_login).performClick();
        // Waits up to 100 × 50 ms (5 s) for the login request to answer and the screen to finish.
        for (int i = 0; i < 100 && !login.isFinishing(); i++) {
            TestEnv.idle(50);
        }
        handBack(welcome, toLogin, login);

        // Waits longer, 8 s, because the login events load games and roles before the game chooser
        // is started.
        ShadowActivity.IntentForResult toSelect = nextForResult(welcome, 8000);
        assertEquals(GameSelectActivity.class.getName(), toSelect.intent.getComponent().getClassName());
        GameSelectActivity select = open(GameSelectActivity.class, toSelect.intent);
        ListView list = (ListView) select.findViewById(R.id.game_tools_gs_gv_games);
        AddGameAdapter adapter = (AddGameAdapter) list.getAdapter();
        // The backend offers three games.
        assertEquals(3, adapter.getCount());

        // Done with no game chosen is refused.
        select.findViewById(R.id.funcation).performClick();
        assertEquals("至少要选中一款游戏", toast());
        assertFalse(select.isFinishing());

        // Passing null as convertView builds a new row on each call. Clicking the row's content
        // toggles game 0.
        adapter.getView(0, null, list).findViewById(R.id.tgt_id_addgame_content).performClick();
        // Waits until the adapter reports a selection, at most 100 × 50 ms.
        for (int i = 0; i < 100 && adapter.getSelectedCount() == 0; i++) {
            TestEnv.idle(50);
        }
        // The last chosen game cannot be dropped.
        adapter.getView(0, null, list).findViewById(R.id.tgt_id_addgame_content).performClick();
        assertEquals("至少要选中一款游戏", toast());
        assertEquals(1, adapter.getSelectedCount());
        // With exactly one game chosen, the Done button finishes the chooser.
        select.findViewById(R.id.funcation).performClick();
        assertTrue(select.isFinishing());
        handBack(welcome, toSelect, select);
        // MainActivity is started with startActivity, not for a result, so it is looked for in the
        // application queue. The result is null if it has not started within 10 s.
        return nextStarted(MainActivity.class, 10000);
    }

    @Test
    public void newUserSignsInChoosesGameAndReachesMain() {
        assertNotNull(signInFresh("10001", "alice123"));

        // These SpManager keys are written by the login.
        assertEquals("10001", SpManager.getInstance().getString2("account_name"));
        assertFalse(SpManager.getInstance().getString2("token").isEmpty());
        String userId = SpManager.getInstance().getString2("user_id");
        assertEquals(userId, AccountMgr.getInstance().getPlatformAccountInfo().userId);
        // The login event opened the user's own database, and the chosen game is stored there.
        assertTrue(StorageManager.getCurDb().getPath().endsWith("/" + userId + ".db"));
        List<GameItem> selected = GameManager.getInstance().getSelectedGameList();
        assertEquals(1, selected.size());
        // Game 0 in the chooser is game 10006, and it also becomes the current game.
        assertEquals(10006, selected.get(0).f_gameId);
        assertEquals(10006, AccountMgr.getInstance().getCurrentGameInfo().f_gameId);
        // opened.get(0) is the WelcomeActivity that signInFresh built first, and it has finished
        // once MainActivity starts.
        assertTrue(opened.get(0).get().isFinishing());
    }

    @Test
    public void returningUserSignsInSilentlyAfterTheSplash() {
        // closeAll destroys the screens but keeps the stored token and the SDK sign-in, so the
        // next launch finds a returning user.
        signInFresh("10001", "alice123");
        closeAll();
        String oldToken = SpManager.getInstance().getString2("token");

        WelcomeActivity welcome = open(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
        // The backend answers while the clock stands still: the splash holds for 3 s.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // peek leaves the queue unchanged, so this checks that no screen is started at any
            // point during the 3 s.
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
            sleep(50);
        }
        // The silent login stored a new token while the splash was still showing.
        assertFalse(SpManager.getInstance().getString2("token").equals(oldToken));
        // Moving the looper clock forward 3 s fires the splash delay, and that starts
        // MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertNotNull(nextStarted(MainActivity.class, 1000));
        assertTrue(welcome.isFinishing());
        assertEquals(10006, AccountMgr.getInstance().getCurrentGameInfo().f_gameId);
    }

    @Test
    public void silentLoginNeedsTicketAndNoFailureFlagElseLoginOpens() {
        signInFresh("10001", "alice123");
        closeAll();

        // A login marked as failed goes to the login screen.
        SpManager.getInstance().putBoolean2("LOGIN_STATE_FAILURE_10001", true);
        WelcomeActivity welcome = open(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
        ShadowActivity.IntentForResult toLogin = nextForResult(welcome, 1000);
        assertEquals(LoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());

        // So does an account whose sign-in the SDK no longer holds.
        SpManager.getInstance().putBoolean2("LOGIN_STATE_FAILURE_10001", false);
        // Removes the sign-in that the SDK keeps for account 10001 under that app id.
        new WtloginHelper(RuntimeEnvironment.getApplication()).ClearUserLoginData("10001", 1600000018L);
        WelcomeActivity welcome2 = open(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN));
        toLogin = nextForResult(welcome2, 1000);
        assertEquals(LoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());

        // Leaving the login screen without signing in closes the app.
        shadowOf(welcome2).receiveResult(toLogin.intent, Activity.RESULT_CANCELED, null);
        assertTrue(welcome2.isFinishing());
    }

    private static String toast() {
        // reset clears earlier toasts, so the value returned comes only from toasts shown while
        // idling here. It is null if none is shown.
        ShadowToast.reset();
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Rethrows the interrupt as an unchecked exception, so callers need no throws clause.
            throw new RuntimeException(e);
        }
    }
}
