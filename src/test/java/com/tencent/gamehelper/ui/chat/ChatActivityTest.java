/*
 * Drives the chat screen end to end against the test backend and a presence server shared by the
 * whole class. It covers one-to-one text with an emoji, refusal of blank and over-long texts,
 * copying and deleting by long press, opening the friend's role card, and a chat room's presence
 * registration and send cooldown. Before each test a second client writes as the friend's role,
 * the user signs in, and setup waits until both contacts and that message are stored. open builds
 * the intent and runs the screen; row and lastRow read texts from freshly built adapter views.
 */
package com.tencent.gamehelper.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.TestEnv;
import com.tencent.gamehelper.config.Constants;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.storage.MsgStorage;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.PresenceServer;

/**
 * The chat screen as the contacts page and a role's card open it, for Alice's role 星辰剑客
 * (1000101): a chat with her game friend 铁壁守卫 (2000101, Bob's), who wrote to her before she
 * signed in, and the chat room 星海交流群 (900102, 5 s between messages).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    private TestEnv env;
    /**
     * The friend's backend client, which is kept so a test can read what reached him.
     */
    private FriendClient bob;
    /** One for the class: the app keeps its presence connection for the process. */
    private static PresenceServer presence;

    @BeforeClass
    public static void startPresence() {
        presence = PresenceServer.start();
    }

    @AfterClass
    public static void stopPresence() {
        presence.stop();
    }

    @Before
    public void setUp() throws Exception {
        TestEnv.startBackend();
        // The app's TCP host and port are pointed at the shared server before sign-in, so the
        // connection the app opens goes there.
        Constants.tcpHost = presence.getHost();
        Constants.tcpPort = presence.getPort();
        bob = new FriendClient(10002, 10006);
        // Sent before sign-in, so the message is waiting when the user arrives.
        bob.send(2000101, 1000101, 0, "今晚一起组队吗");
        env = new TestEnv();
        ChatTests.signIn(env, "10001", "alice123");
        // Waits up to 20 s until the friend, the room and the friend's message are all stored,
        // because each test expects them.
        assertTrue(ChatTests.waitFor(() -> ContactManager.getInstance().getContact(2000101) != null
                && ContactManager.getInstance().getContact(900102) != null
                && !MsgStorage.getInstance().getSelectItemList("f_fromRoleId = ?", new String[]{"2000101"}).isEmpty(), 20000));
    }

    @After
    public void tearDown() {
        ChatTests.close(env);
        TestEnv.stopBackend();
    }

    /**
     * These tests pass chatType 0 for the friend chat and 1 for the room, always as the user's
     * role 1000101.
     */
    private ChatActivity open(long contactId, int chatType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("key_chat_type", chatType);
        intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", contactId);
        intent.putExtra("KEY_CHAT_ROLE_PRIMARY_KEY", 1000101L);
        env.launch(ChatActivity.class, intent);
        // Runs the looper for 1 s and returns the activity then on top, cast to the chat screen.
        return (ChatActivity) env.run(1000);
    }

    private static String lastRow(ListView list) {
        return TestEnv.texts(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list));
    }

    /** The view of the list row whose texts contain text. */
    private static View row(ListView list, String text) {
        // Searches from the last row backwards, so the newest matching row wins. It returns null
        // when no row matches.
        for (int i = list.getAdapter().getCount() - 1; i >= 0; i--) {
            View v = list.getAdapter().getView(i, null, list);
            if (TestEnv.texts(v).contains(text)) {
                return v;
            }
        }
        return null;
    }

    private static List<MsgInfo> messagesTo(long roleId) {
        return MsgStorage.getInstance().getSelectItemList("f_toRoleId = ?", new String[]{String.valueOf(roleId)});
    }

    @Test
    public void textWithEmojiIsSentStoredShownAndDelivered() throws Exception {
        ChatActivity chat = open(2000101, 0);
        ListView list = (ListView) chat.findViewById(R.id.listview);
        // The message Bob left shows, with his name, in the title too.
        assertTrue(ChatTests.rows(list).contains("今晚一起组队吗"));
        assertTrue(TestEnv.texts(chat.getWindow().getDecorView()).contains("铁壁守卫"));

        EditText input = (EditText) chat.findViewById(R.id.chat_msg_input);
        input.setText("好啊");
        // The cursor sits after both characters, so the emoji is inserted at the end of the text.
        input.setSelection(2);
        chat.findViewById(R.id.tgt_chat_cb_emoji).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.tgt_chat_emoji_view).getVisibility());
        env.run(300);
        GridView grid = (GridView) chat.findViewById(R.id.tgt_chat_gridview_emoji);
        assertEquals(24, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // Picking the first emoji inserts its placeholder, em, at the cursor.
        assertEquals("好啊em", input.getText().toString());
        chat.findViewById(R.id.chat_action_send).performClick();
        assertTrue(ChatTests.waitFor(() -> messagesTo(2000101).size() == 1 && messagesTo(2000101).get(0).f_svrId > 0, 8000));

        // A successful send clears the input.
        assertEquals("", input.getText().toString());
        assertEquals("[好啊em]", lastRow(list));
        List<MsgInfo> sent = messagesTo(2000101);
        assertEquals(1, sent.size());
        // Storage keeps the text and the emoji apart: f_content holds only the typed text, and the
        // emoji is recorded by name in f_emojiLinks.
        assertEquals("好啊", sent.get(0).f_content);
        assertEquals("[[1,6,2,\"emoji_01\"]]", sent.get(0).f_emojiLinks);
        // Status 0 together with a positive server id is what these tests take as a delivered
        // send.
        assertEquals(0, sent.get(0).f_status);
        assertTrue(sent.get(0).f_svrId > 0);
        // Bob's phone gets it, with the emoji.
        assertTrue(bob.offline().contains("emoji_01"));
    }

    @Test
    public void emptyAndTooLongTextsAreRefused() {
        ChatActivity chat = open(2000101, 0);
        EditText input = (EditText) chat.findViewById(R.id.chat_msg_input);
        input.setText("   ");
        chat.findViewById(R.id.chat_action_send).performClick();
        TestEnv.idle(100);
        assertEquals("不能发送空白消息", ShadowToast.getTextOfLatestToast());
        // 101 copies of one character, one over the 100-character limit that the toast names.
        input.setText(new String(new char[101]).replace('\0', '啊'));
        chat.findViewById(R.id.chat_action_send).performClick();
        TestEnv.idle(100);
        assertEquals("发送内容超过100个字符", ShadowToast.getTextOfLatestToast());
        // After a further wait nothing is stored for the friend, so neither refused text reached
        // storage.
        env.run(500);
        assertTrue(messagesTo(2000101).isEmpty());
    }

    @Test
    public void longPressCopiesAndDeletesAMessage() {
        ChatActivity chat = open(2000101, 0);
        ListView list = (ListView) chat.findViewById(R.id.listview);
        View received = row(list, "今晚一起组队吗");
        assertNotNull(received);
        // The long press opens a popup window, and its content view holds the actions; the third
        // action is report.
        received.findViewById(R.id.chat_text).performLongClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("举报", ((TextView) menu.findViewById(R.id.funtion3)).getText().toString());
        // The first action copies the message text to the clipboard.
        menu.findViewById(R.id.funtion1).performClick();
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("今晚一起组队吗", clipboard.getText().toString());

        received = row(list, "今晚一起组队吗");
        received.findViewById(R.id.chat_text).performLongClick();
        menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The second action deletes the message from both the list and the message storage.
        menu.findViewById(R.id.funtion2).performClick();
        env.run(1000);
        assertFalse(ChatTests.rows(list).contains("今晚一起组队吗"));
        assertTrue(MsgStorage.getInstance().getSelectItemList("f_content = ?", new String[]{"今晚一起组队吗"}).isEmpty());
    }

    @Test
    public void avatarOfTheFriendOpensHisRoleCard() {
        ChatActivity chat = open(2000101, 0);
        ListView list = (ListView) chat.findViewById(R.id.listview);
        row(list, "今晚一起组队吗").findViewById(R.id.chat_avatar).performClick();
        // peek reads the intent without taking it off the queue of started activities.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(RoleAttributeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2000101L, started.getLongExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", 0));
        // Opened from the chat with him, his card offers no second chat.
        assertFalse(started.getBooleanExtra("KEY_CAN_SEND_MESSAGE", true));
        RoleAttributeActivity card = (RoleAttributeActivity) env.run(2000);
        assertFalse(card.isFinishing());
        assertEquals(View.GONE, card.findViewById(R.id.send_msg_layout).getVisibility());
        // Closed, so it no longer listens to contact changes.
        card.finish();
        env.run(500);
    }

    @Test
    public void chatRoomRegistersPresenceAndHoldsTheSendCooldown() {
        // Chat type 1 opens the room.
        ChatActivity chat = open(900102, 1);
        assertTrue(TestEnv.texts(chat.getWindow().getDecorView()).contains("星海交流群"));
        // Opening the room must send command 1001 to the presence server within 5 s.
        assertTrue(ChatTests.waitFor(() -> presence.getCommands().contains(1001), 5000));

        EditText input = (EditText) chat.findViewById(R.id.chat_msg_input);
        input.setText("大家好");
        chat.findViewById(R.id.chat_action_send).performClick();
        env.run(1500);
        TextView send = (TextView) chat.findViewById(R.id.chat_action_send);
        // 1.5 s after the send, the room's 5 s interval still holds: the button is disabled and
        // shows a countdown in seconds.
        assertFalse(send.isEnabled());
        assertTrue(send.getText().toString().endsWith("s"));
        assertTrue(lastRow((ListView) chat.findViewById(R.id.listview)).contains("大家好"));
        // Exactly one message is stored under the room's group id.
        assertEquals(1, MsgStorage.getInstance().getSelectItemList("f_groupId = ?", new String[]{"900102"}).size());
    }
}
