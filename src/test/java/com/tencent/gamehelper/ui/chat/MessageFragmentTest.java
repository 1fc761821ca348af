/*
 * Drives the messages tab of MainActivity after sign-in and checks its session list, its contacts
 * page, the contact search and deleting a session. setUp has FriendClient send the message before
 * the user signs in, so the session list can only get it from what the backend held for her. It
 * then signs in, waits for MainActivity and opens the chat tab. Both tests read rows through
 * ChatTests.rows and poll with ChatTests.waitFor, because the lists fill after the screen appears.
 * tearDown closes the environment before it stops the backend.
 */
package com.tencent.gamehelper.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.TestEnv;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * The messages tab of the main screen, for user 10001 (Alice, role 星辰剑客 1000101 of game 10006),
 * whose game friend 铁壁守卫 (2000101, Bob's) sent her a message while she was away.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {
    private TestEnv env;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestEnv.startBackend();
        // Sent as user 10002 in game 10006, from role 2000101 to role 1000101, before the sign-in
        // below, so the message is waiting when the session list first loads.
        new FriendClient(10002, 10006).send(2000101, 1000101, 0, "今晚一起组队吗");
        env = new TestEnv();
        ChatTests.signIn(env, "10001", "alice123");
        main = (MainActivity) env.runUntil(MainActivity.class, 5000);
        ChatTests.openChatTab(env, main);
    }

    @After
    public void tearDown() {
        ChatTests.close(env);
        TestEnv.stopBackend();
    }

    @Test
    public void sessionsShowTheMessageHeldForTheUserAndContactsShowFriends() {
        // The switch-account label shows the current role's name, which matches the role id
        // checked at the end.
        assertEquals("星辰剑客", ((android.widget.TextView) main.findViewById(R.id.switch_account_text)).getText().toString());
        ListView sessions = (ListView) main.findViewById(R.id.session_list);
        assertNotNull(sessions);
        assertTrue(ChatTests.waitFor(() -> sessions.getAdapter().getCount() > 0, 5000));
        String session = ChatTests.rows(sessions);
        // One session row must carry the sender's name, the text and the unread count in brackets,
        // [1] for the single message. The row text is the failure message, so a failure prints
        // what was shown.
        assertTrue(session, session.contains("铁壁守卫") && session.contains("今晚一起组队吗") && session.contains("[1]"));

        main.findViewById(R.id.rb_contact).performClick();
        env.run(1000);
        ListView categories = (ListView) main.findViewById(R.id.contact_category_list);
        ListView people = (ListView) main.findViewById(R.id.contact_target_list);
        // The contacts page fills its category and people lists separately. The wait is on the
        // people list, because the friends come from the backend.
        assertTrue(ChatTests.waitFor(() -> ChatTests.rows(people).contains("铁壁守卫"), 5000));
        assertTrue(ChatTests.rows(categories).contains("游戏好友"));
        assertTrue(ChatTests.rows(people).contains("流星射手"));
        // Browsing the contacts must leave the current role unchanged.
        assertEquals(1000101, AccountMgr.getInstance().getCurrentRole().f_roleId);
    }

    @Test
    public void contactSearchFiltersAndTheSessionPageLeadsToContacts() {
        main.findViewById(R.id.rb_contact).performClick();
        env.run(1000);
        ListView people = (ListView) main.findViewById(R.id.contact_target_list);
        assertTrue(ChatTests.waitFor(() -> ChatTests.rows(people).contains("流星射手"), 5000));
        ((android.widget.EditText) main.findViewById(R.id.contact_search_input)).setText("流星");
        env.run(500);
        // The search box filters the people list: 流星 keeps 流星射手 and drops 铁壁守卫, and a name nobody
        // has leaves zero rows.
        assertTrue(ChatTests.rows(people).contains("流星射手"));
        assertTrue(!ChatTests.rows(people).contains("铁壁守卫"));
        ((android.widget.EditText) main.findViewById(R.id.contact_search_input)).setText("没有这个人");
        env.run(500);
        assertEquals(0, people.getAdapter().getCount());

        // Back on the sessions page, deleting the only session leaves the empty view, whose
        // button goes to the contacts page.
        main.findViewById(R.id.rb_session).performClick();
        env.run(500);
        ListView sessions = (ListView) main.findViewById(R.id.session_list);
        assertTrue(ChatTests.waitFor(() -> sessions.getAdapter().getCount() > 0, 5000));
        // The row is bound fresh from the adapter, and the long-click listener is called directly
        // to open the session's popup menu.
        View row = sessions.getAdapter().getView(0, null, sessions);
        sessions.getOnItemLongClickListener().onItemLongClick(sessions, row, 0, 0);
        // The menu lives in a popup window, so it is reached through the application shadow's
        // latest popup rather than through the activity's views.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("删除", ((android.widget.TextView) menu.findViewById(R.id.funtion3)).getText().toString());
        menu.findViewById(R.id.funtion3).performClick();
        // Deleting the one session must empty the adapter before the empty view is checked.
        assertTrue(ChatTests.waitFor(() -> sessions.getAdapter().getCount() == 0, 5000));
        assertEquals(View.VISIBLE, main.findViewById(R.id.session_empty_view).getVisibility());
        main.findViewById(R.id.session_manage_contact).performClick();
        env.run(300);
        // Item 1 of the pager is the contacts page that the empty view's button leads to.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.tgt_message_viewpager)).getCurrentItem());
    }
}
