/*
 * Exercises the game chat scene, opened through ChatScenesTestSupport.openScene with own role
 * 1000101 and friend role 2000101, against the test backend. A FriendClient signs in a second
 * account, 10002 with game 10006, and acts as the other side over HTTP, so replies and seat
 * changes come from outside the app. The tests cover sending text and showing the reply, and a
 * team-up battle room that goes from recruiting to playing to closed. They also cover rejecting
 * blank text, an unknown contact ending the chat, and a chat room whose name is fetched from the
 * server.
 */
package com.tencent.gamehelper.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.meetme.android.horizontallistview.HorizontalListView;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.TestEnv;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.storage.MsgStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameChatFragmentTest {
    /**
     * Role ids of the signed-in user and of the friend account 10002.
     */
    private static final long MY_ROLE = 1000101;
    private static final long FRIEND_ROLE = 2000101;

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
    public void friendChatSendsTextAndShowsTheReply() throws Exception {
        Activity chat = ChatScenesTestSupport.openScene(env, "GAME_CHAT_SCENES", FRIEND_ROLE, MY_ROLE);
        // The scene's first fragment must be the game chat one.
        assertTrue(((FragmentActivity) chat).getSupportFragmentManager().getFragments().get(0) instanceof GameChatFragment);

        // The friend answers from his phone; the stand-in holds the reply until this app asks.
        new FriendClient(10002, 10006).send(FRIEND_ROLE, MY_ROLE, 0, "晚上一起下副本");
        EditText input = (EditText) chat.findViewById(R.id.chat_msg_input);
        input.setText("在吗");
        chat.findViewById(R.id.chat_action_send).performClick();
        // 3000 ms lets the sent text and the friend's earlier reply both reach the message list.
        env.run(3000);

        String rows = ChatScenesTestSupport.rows((ListView) chat.findViewById(R.id.listview));
        assertTrue(rows, rows.contains("在吗"));
        assertTrue(rows, rows.contains("晚上一起下副本"));
        // A successful send empties the input.
        assertEquals("", input.getText().toString());
    }

    /** The team-up button opens a battle room of the user's role, with the game's official message. */
    @Test
    public void teamUpOpensARoomThatShowsWhoTookItsSeatsAndStartsTheGame() throws Exception {
        Activity chat = ChatScenesTestSupport.openScene(env, "GAME_CHAT_SCENES", FRIEND_ROLE, MY_ROLE);
        chat.findViewById(R.id.function_open_black).performClick();
        Activity room = env.run(3000);
        // The fragment is kept to read contactId, the room id the friend enters with, and to call
        // refreshListener directly instead of pulling the list down.
        OpenBlackChatFragment fragment = (OpenBlackChatFragment) ((FragmentActivity) room).getSupportFragmentManager().getFragments().get(0);
        assertEquals("星辰剑客", ((TextView) room.findViewById(R.id.name)).getText().toString());
        assertEquals("招募中", ((TextView) room.findViewById(R.id.statustext)).getText().toString());
        ListAdapter seats = ((HorizontalListView) room.findViewById(R.id.avatar_list)).getAdapter();
        assertEquals(2, seats.getCount());
        // Seat 0 starts as a Contact with f_roleId -1, which the test treats as free; after the
        // friend enters it holds 2000101.
        assertEquals(-1, ((Contact) seats.getItem(0)).f_roleId);
        assertTrue(TestEnv.texts(room.getWindow().getDecorView()).contains("开黑房间请文明发言"));

        // The friend takes a seat from his phone; pulling the room down shows him in it.
        FriendClient friend = new FriendClient(10002, 10006);
        friend.enterRoom(FRIEND_ROLE, fragment.contactId);
        // Calling onRefresh does what a pull-down does: it reloads the room, seats included.
        fragment.refreshListener.onRefresh();
        env.run(2000);
        assertEquals(FRIEND_ROLE, ((Contact) seats.getItem(0)).f_roleId);

        // The owner starts the game; the room then shows it playing.
        room.findViewById(R.id.opengame).performClick();
        env.run(2000);
        // Starting the game is followed by another refresh, because the status text only changes
        // once the room is reloaded.
        fragment.refreshListener.onRefresh();
        env.run(2000);
        assertEquals("游戏中", ((TextView) room.findViewById(R.id.statustext)).getText().toString());

        // The owner gives the room up on leaving: it is closed for the friend too.
        room.findViewById(R.id.chat_action_back).performClick();
        env.run(500);
        // Leaving asks first; the dialog button with this text gives the room up.
        ChatScenesTestSupport.tapDialogButton(room, "dialog", "不想开黑了");
        env.run(2000);
        assertTrue(room.isDestroyed());
        // Once the room is closed, the backend answers the friend's entry with a non-zero
        // returnCode, which FriendClient turns into IllegalStateException.
        assertThrows(IllegalStateException.class, () -> friend.enterRoom(FRIEND_ROLE, fragment.contactId));
    }

    @Test
    public void blankTextIsNotSentAndAnUnknownContactClosesTheChat() {
        Activity chat = ChatScenesTestSupport.openScene(env, "GAME_CHAT_SCENES", FRIEND_ROLE, MY_ROLE);
        // The message count is taken before sending, so a stored blank message would show up as a
        // difference.
        int stored = MsgStorage.getInstance().getAllItem().size();
        ((EditText) chat.findViewById(R.id.chat_msg_input)).setText("   ");
        chat.findViewById(R.id.chat_action_send).performClick();
        env.run(1000);
        assertEquals("不能发送空白消息", ShadowToast.getTextOfLatestToast());
        assertEquals(stored, MsgStorage.getInstance().getAllItem().size());

        // buildScene with contact 424242, which the app does not know, must leave the screen
        // finishing.
        assertTrue(ChatScenesTestSupport.buildScene("GAME_CHAT_SCENES", 424242, MY_ROLE).isFinishing());
    }

    @Test
    public void aChatRoomKnownOnlyByItsIdTakesItsNameFromTheServer() {
        // Room 900102 is stored with an empty name and type 3 for own role, so the title can only
        // get its text from the server.
        ChatScenesTestSupport.storeRoom(900102, "", MY_ROLE, 3);
        Activity chat = ChatScenesTestSupport.openScene(env, "GAME_CHAT_SCENES", 900102, MY_ROLE);
        env.run(2000);
        assertEquals("星海交流群", ((TextView) chat.findViewById(R.id.chat_title_nickname)).getText().toString());
    }
}
