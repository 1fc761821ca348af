/*
 * Opens the server status screen for the game chosen at sign-in and checks the followed-server
 * list, the push switch, the add button and the view shown after a failed load. open passes that
 * game id with eventId and modId and waits for the load. Lists are read by rendering every adapter
 * row into one string. A second open builds a new instance, which is how the tests check that a
 * setting outlives one screen.
 */
package com.tencent.gamehelper.ui.zone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.TestEnv;
import com.tencent.gamehelper.ui.account.RoleManageActivity;
import com.tencent.gamehelper.ui.account.AccountTests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The server status screen as the main screen's function button opens it (extras game_ID, eventId,
 * modId), for user 10001 whose roles of the game chosen at sign-in are on the servers 启航 (11)
 * and 远航 (12) of QQ区.
 */
@RunWith(RobolectricTestRunner.class)
public class ZoneStateActivityTest {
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

    private ZoneStateActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZoneStateActivity.class);
        intent.putExtra("game_ID", AccountTests.gameId());
        intent.putExtra("eventId", 500);
        intent.putExtra("modId", 5);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        env.launch(ZoneStateActivity.class, intent);
        return (ZoneStateActivity) env.run(2000);
    }

    /**
     * Joins the texts of every row the adapter can build, including rows off screen, so contains
     * checks do not depend on scrolling.
     */
    private static String texts(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            sb.append(TestEnv.texts(list.getAdapter().getView(i, null, list)));
        }
        return sb.toString();
    }

    @Test
    public void followedServersShowAndPushSwitchKeepsItsState() {
        ZoneStateActivity a = open();
        // The screen keeps the intent's game id in its gameId field.
        assertEquals(AccountTests.gameId(), a.gameId);
        ListView list = (ListView) a.findViewById(R.id.id_list_left);
        assertTrue(texts(list).contains("QQ区 启航"));
        assertTrue(texts(list).contains("QQ区 远航"));
        boolean sent = false;
        // Opening the screen broadcasts a game change carrying its game id; the loop ORs over all
        // broadcasts, so any single matching intent is enough.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            sent |= "change_game_broadcast_action".equals(i.getAction()) && i.getIntExtra("key_change_current_game", 0) == a.gameId;
        }
        assertTrue(sent);
        // Push starts on, and one click turns it off once the backend answers; a fresh instance
        // also shows off.
        assertTrue(AccountTests.shows(a.pushSwitch, R.drawable.zone_push_on));

        a.pushSwitch.performClick();
        env.run(2000);
        assertTrue(AccountTests.shows(a.pushSwitch, R.drawable.zone_push_off));

        assertTrue(AccountTests.shows(open().pushSwitch, R.drawable.zone_push_off));
    }

    @Test
    public void addOpensTheServerBrowserWithTheFollowedServers() {
        ZoneStateActivity a = open();
        // Add opens ZoneSelectActivity with the game id and the followed server ids in order, 11
        // then 12, which its area and server lists then show.
        a.findViewById(R.id.tgt_id_add_zone_state).performClick();
        ZoneSelectActivity select = (ZoneSelectActivity) env.run(2000);
        assertEquals(AccountTests.gameId(), select.getIntent().getIntExtra("game_ID", 0));
        assertArrayEquals(new int[] {11, 12}, select.serverIds);
        assertTrue(texts(select.areaListView).contains("QQ区"));
        assertTrue(texts(select.roleListView).contains("启航"));
        assertTrue(texts(select.roleListView).contains("远航"));
    }

    @Test
    public void failedLoadShowsTheEmptyViewLeadingToRoleManagement() {
        // With the backend stopped before open, the list load cannot succeed.
        TestEnv.stopBackend();
        ZoneStateActivity a = open();
        // The client retries a refused connection a few times before it reports the failure.
        for (int i = 0; i < 40 && a.findViewById(R.id.account_manage_btn) == null; i++) {
            env.run(500);
        }
        View button = a.findViewById(R.id.account_manage_btn);
        assertNotNull(button);
        // The button's parent holds the empty view and must be visible.
        assertEquals(View.VISIBLE, ((View) button.getParent()).getVisibility());
        button.performClick();
        // The button's click queues RoleManageActivity.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RoleManageActivity.class.getName(), next.getComponent().getClassName());
    }
}
