package com.tencent.gamehelper.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.tencent.TIMCallBack;
import com.tencent.TIMGroupManager;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.TestEnv;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.storage.MsgStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveTextChatFragmentTest {
    private static final long MY_ROLE = 1000101;
    private static final long ROOM = 900102;

    private TestEnv env;

    @Before
    public void setUp() throws Exception {
        TestEnv.startBackend();
        env = ChatScenesTestSupport.signIn();
        // The stand-in's live room and the role's place in it (type 9), as entering from a live page stores them.
        ChatScenesTestSupport.storeRoom(ROOM, "星海交流群", MY_ROLE, 9);
    }

    @After
    public void tearDown() {
        TestEnv.stopBackend();
    }

    /** Quits the IM group of the room as a test would see it: the code the stand-in answers. */
    private static int quitFromTest() {
        final int[] code = {-1};
        TIMGroupManager.getInstance().quitGroup("" + ROOM, new TIMCallBack() {
            @Override
            public void onError(int c, String desc) {
                code[0] = c;
            }

            @Override
            public void onSuccess() {
                code[0] = 0;
            }
        });
        TestEnv.idle(300);
        return code[0];
    }

    @Test
    public void entersTheRoomThroughTheStandIns() {
        Activity chat = ChatScenesTestSupport.openScene(env, "LIVE_TEXT_CHAT_SCENES", ROOM, MY_ROLE);
        env.run(2000);
        assertTrue(((FragmentActivity) chat).getSupportFragmentManager().getFragments().get(0) instanceof LiveTextChatFragment);
        assertEquals(View.GONE, chat.findViewById(R.id.connecting).getVisibility());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_frame).getVisibility());
        // The room's settings list who is in it: the role that just came in.
        chat.findViewById(R.id.chat_action_set).performClick();
        String members = TestEnv.texts(env.runUntil(LiveTextChatSettingActivity.class, 5000).getWindow().getDecorView());
        assertTrue(members, members.contains("观众（1人在线）") && members.contains("星辰剑客"));
        // The app joined the IM group, so quitting it now succeeds.
        assertEquals(0, quitFromTest());
    }

    @Test
    public void showsTheRoomsMessagesAndSendsOne() throws Exception {
        new FriendClient(10002, 10006).send(2000101, 0, ROOM, "比赛开始了");
        Activity chat = ChatScenesTestSupport.openScene(env, "LIVE_TEXT_CHAT_SCENES", ROOM, MY_ROLE);
        env.run(2000);
        ListView list = (ListView) chat.findViewById(R.id.listview_above);
        assertTrue(ChatScenesTestSupport.rows(list).contains("比赛开始了"));

        ((EditText) chat.findViewById(R.id.chat_msg_input)).setText("加油");
        chat.findViewById(R.id.chat_action_send).performClick();
        env.run(2000);
        assertTrue(ChatScenesTestSupport.rows(list).contains("加油"));
        // The stand-in took it for the room.
        MsgInfo sent = (MsgInfo) MsgStorage.getInstance().getSelectItemList("f_groupId = ? AND f_content = ?", new String[]{"" + ROOM, "加油"}).get(0);
        assertTrue(sent.f_svrId > 0);
        assertFalse(chat.isFinishing());
    }

    @Test
    public void leavingTheRoomQuitsItsGroup() {
        Activity chat = ChatScenesTestSupport.openScene(env, "LIVE_TEXT_CHAT_SCENES", ROOM, MY_ROLE);
        env.run(2000);
        chat.findViewById(R.id.chat_action_back).performClick();
        env.run(2000);
        // The app quit the group when the room closed, so the group no longer has the user.
        assertEquals(10007, quitFromTest());
    }
}
