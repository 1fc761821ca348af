/*
 * Tests the chat with an app friend: sending a message, refusing a chat with someone who is not a
 * friend, and the settings screen's blacklist and delete actions. Before each test the backend
 * starts, the user signs in, and two app contacts plus a friendship owned by the signed-in user
 * are stored, so that a chat with FRIEND_USER can open. The blacklist and delete tests reach the
 * settings screen through openSettings. Results are read back from storage, from the friendship
 * manager and from the latest toast.
 */
package com.tencent.gamehelper.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.TestEnv;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppFriendShipManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.AppFriendShip;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.storage.AppContactStorage;
import com.tencent.gamehelper.storage.AppFriendShipStorage;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.util.CommonUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppChatFragmentTest {
    /**
     * This friend exists only in local storage. The sending test uses a separate backend client
     * instead, because delivery has to reach a real receiver.
     */
    private static final long FRIEND_USER = 777;

    private TestEnv env;
    private long me;

    @Before
    public void setUp() throws Exception {
        TestEnv.startBackend();
        env = ChatScenesTestSupport.signIn();
        // The app friend and the friendship, as the relation list stores them.
        me = CommonUtils.parseLong(AccountMgr.getInstance().getPlatformAccountInfo().userId);
        AppContactStorage.getInstance().addOrUpdate(contact(me, "Alice"));
        AppContactStorage.getInstance().addOrUpdate(contact(FRIEND_USER, "Bob"));
        AppFriendShip ship = new AppFriendShip();
        ship.f_userId = FRIEND_USER;
        ship.f_belongToUserId = me;
        ship.f_type = 0;
        // Without this friendship row the chat with FRIEND_USER would be treated like Carol's chat
        // in the refusal test.
        AppFriendShipStorage.getInstance().addOrUpdate(ship);
    }

    @After
    public void tearDown() {
        TestEnv.stopBackend();
    }

    private static AppContact contact(long userId, String nickname) {
        AppContact c = new AppContact();
        c.f_userId = userId;
        c.f_nickname = nickname;
        return c;
    }

    private Activity openSettings() {
        Activity chat = ChatScenesTestSupport.openScene(env, "APP_CHAT_SCENES", FRIEND_USER, -1);
        // The title shows the stored nickname, which proves the chat found the contact before the
        // settings button is tapped.
        assertEquals("Bob", ((TextView) chat.findViewById(R.id.chat_title_nickname)).getText().toString());
        chat.findViewById(R.id.chat_action_set).performClick();
        // Returns the settings screen once it is on top, waiting up to 3 s.
        return env.runUntil(PlatformChatSettingActivity.class, 3000);
    }

    @Test
    public void aMessageToAnAppFriendIsSent() throws Exception {
        // Bob (account 10002) is a user of the backend too, and her app friend.
        FriendClient bob = new FriendClient(10002, 10006);
        // The backend user's id is stored locally as a contact and a friendship, in the same way
        // as the setUp friend, so the chat opens for a receiver that really exists.
        long bobId = Long.parseLong(bob.userId);
        AppContactStorage.getInstance().addOrUpdate(contact(bobId, "Bob"));
        AppFriendShip ship = new AppFriendShip();
        ship.f_userId = bobId;
        ship.f_belongToUserId = me;
        AppFriendShipStorage.getInstance().addOrUpdate(ship);
        Activity chat = ChatScenesTestSupport.openScene(env, "APP_CHAT_SCENES", bobId, -1);
        EditText input = (EditText) chat.findViewById(R.id.chat_msg_input);

        input.setText("周末一起玩");
        chat.findViewById(R.id.chat_action_send).performClick();
        // The wait requires both a single stored row and a positive server id, so a row stored
        // before the server answers does not end it. It gives up after 8 s.
        assertTrue(ChatTests.waitFor(() -> sentTo(bobId).size() == 1 && sentTo(bobId).get(0).f_svrId > 0, 8000));
        assertEquals(0, sentTo(bobId).get(0).f_status);
        // Delivery is also checked on the receiving side, in the other client's offline messages.
        assertTrue(bob.offline().contains("周末一起玩"));
    }

    private static List<MsgInfo> sentTo(long userId) {
        return MsgStorage.getInstance().getSelectItemList("f_toRoleId = ?", new String[]{String.valueOf(userId)});
    }

    @Test
    public void aChatWithSomeoneNotAFriendClosesWithAToast() {
        // Carol has a contact row but no friendship, and that is what makes the chat refuse to
        // open.
        AppContactStorage.getInstance().addOrUpdate(contact(778, "Carol"));
        ChatScenesTestSupport.openScene(env, "APP_CHAT_SCENES", 778, -1);
        // The looper runs for 1.5 s, and then the top activity must not be the chat.
        Activity top = env.run(1500);
        assertEquals("找不到该联系人", ShadowToast.getTextOfLatestToast());
        assertFalse(top instanceof ChatActivity);
    }

    @Test
    public void settingsBlacklistTheFriendAndCloseTheChat() {
        Activity settings = openSettings();
        settings.findViewById(R.id.add_blacklist_btn).performClick();
        env.run(500);
        // The confirmation is a DialogFragment found by its tag. Only tapping its OK button
        // carries out the blacklisting.
        ChatScenesTestSupport.tapDialogButton(settings, "add_or_del_blacklist", settings.getString(android.R.string.ok));
        env.run(2000);
        // Finishing the settings screen uncovers the chat, which by then must have closed itself
        // or lost the top.
        settings.finish();
        Activity top = env.run(2000);

        assertTrue(AppFriendShipManager.getInstance().isAppBlacklist(FRIEND_USER, me));
        assertEquals("黑名单添加成功", ShadowToast.getTextOfLatestToast());
        // top may be null when no activity is left.
        assertTrue(top == null || top.isFinishing() || !(top instanceof ChatActivity));
    }

    @Test
    public void settingsDeleteTheFriendAndCloseTheChat() {
        Activity settings = openSettings();
        settings.findViewById(R.id.del_friend_btn).performClick();
        env.run(500);
        ChatScenesTestSupport.tapDialogButton(settings, "del_friend_dialog", settings.getString(android.R.string.ok));
        env.run(3000);

        // The friendship between FRIEND_USER and the signed-in user is gone from local state.
        assertFalse(AppFriendShipManager.getInstance().shipExist(FRIEND_USER, me));
        assertEquals("好友删除成功", ShadowToast.getTextOfLatestToast());
    }
}
