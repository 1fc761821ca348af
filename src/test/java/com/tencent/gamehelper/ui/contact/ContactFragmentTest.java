/*
 * Checks the contacts page of the messages tab: tapping a friend, tapping the guild and the chat
 * room in the category list, and pull-to-refresh. setUp signs in, opens the chat tab and the
 * contacts page, and waits up to 20 seconds until both the room category and a friend are listed,
 * so each test starts with loaded lists. The position and click helpers find a row by its text and
 * click it through the ListView, as a tap would. Intents the taps start are read back from the
 * application shadow to check their extras.
 */
package com.tencent.gamehelper.ui.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.TestEnv;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.ui.chat.ChatTests;
import com.tencent.gamehelper.ui.chat.RoleAttributeActivity;
import com.tencent.gamehelper.ui.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * The contacts page of the messages tab for Alice (role 星辰剑客 1000101 of game 10006): her game
 * friends, the guild 星海一服公会 (900101) with its members and the chat room 星海交流群 (900102).
 */
@RunWith(RobolectricTestRunner.class)
public class ContactFragmentTest {
    private TestEnv env;
    private MainActivity main;
    private ListView categories;
    private ListView people;

    @Before
    public void setUp() {
        TestEnv.startBackend();
        env = new TestEnv();
        ChatTests.signIn(env, "10001", "alice123");
        main = (MainActivity) env.runUntil(MainActivity.class, 5000);
        ChatTests.openChatTab(env, main);
        main.findViewById(R.id.rb_contact).performClick();
        env.run(1000);
        categories = (ListView) main.findViewById(R.id.contact_category_list);
        people = (ListView) main.findViewById(R.id.contact_target_list);
        assertTrue(ChatTests.waitFor(() -> ChatTests.rows(categories).contains("星海交流群") && ChatTests.rows(people).contains("铁壁守卫"), 20000));
    }

    @After
    public void tearDown() {
        ChatTests.close(env);
        TestEnv.stopBackend();
    }

    /**
     * Returns the index of the first adapter row whose freshly bound view contains text, binding
     * each row with no recycled view; returns -1 when no row matches.
     */
    private static int position(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (TestEnv.texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    private static void click(ListView list, String text) {
        int i = position(list, text);
        // The row's position is passed as both position and id to the list's item click listener.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    @Test
    public void friendOpensHisRoleCardToMessageHim() {
        click(people, "铁壁守卫");
        // getNextStartedActivity takes the intent off the shadow's queue as it reads it. A friend
        // opens his role card, not a chat.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RoleAttributeActivity.class.getName(), started.getComponent().getClassName());
        // The contact key is the friend's role 2000101 and the role key is the user's own 1000101;
        // KEY_CAN_SEND_MESSAGE true lets the card offer messaging.
        assertEquals(2000101L, started.getLongExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", 0));
        assertEquals(1000101L, started.getLongExtra("KEY_CHAT_ROLE_PRIMARY_KEY", 0));
        assertTrue(started.getBooleanExtra("KEY_CAN_SEND_MESSAGE", false));
    }

    @Test
    public void guildListsItsMembersAndItsChatOpens() {
        click(categories, "星海一服公会");
        assertTrue(ChatTests.waitFor(() -> ChatTests.rows(people).contains("流星射手"), 5000));
        // A group category shows its header, whose join button opens the group's chat.
        assertEquals(View.VISIBLE, main.findViewById(R.id.contact_group_header).getVisibility());
        main.findViewById(R.id.contact_target_item_set_join).performClick();
        // peekNextStartedActivity reads the intent without removing it from the shadow's queue.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(900101L, started.getLongExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", 0));
        assertEquals(1000101L, started.getLongExtra("KEY_CHAT_ROLE_PRIMARY_KEY", 0));
        // Chat type 1 goes with the guild's contact key 900101.
        assertEquals(1, started.getIntExtra("key_chat_type", 0));
        // env.run returns the top activity after 1.5 seconds, and its window must show the guild's
        // name.
        ChatActivity chat = (ChatActivity) env.run(1500);
        assertTrue(TestEnv.texts(chat.getWindow().getDecorView()).contains("星海一服公会"));
    }

    @Test
    public void chatRoomListsItsOnlineMembers() {
        // Of the game's roles only Alice's two are online: hers is the one signed-in user.
        click(categories, "星海交流群");
        assertTrue(ChatTests.waitFor(() -> ChatTests.rows(people).contains("月影法师"), 5000));
        // A friend who is not online must be left out of the room's member list.
        assertFalse(ChatTests.rows(people).contains("铁壁守卫"));
    }

    @Test
    public void pullToRefreshResubscribesAndStops() throws Exception {
        SwipeRefreshLayout layout = (SwipeRefreshLayout) main.findViewById(R.id.tgt_contact_refresh_layout);
        // What the layout does when the user pulls the lists down: it spins and tells its listener.
        layout.setRefreshing(true);
        // The listener has no public getter, so reflection reads the private mListener field;
        // renaming that field in the support library would break this line.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        // The refresh must end by clearing the spinner, and the friend still listed shows the
        // lists survived resubscribing.
        assertTrue(ChatTests.waitFor(() -> !layout.isRefreshing(), 5000));
        assertTrue(ChatTests.rows(people).contains("铁壁守卫"));
    }
}
