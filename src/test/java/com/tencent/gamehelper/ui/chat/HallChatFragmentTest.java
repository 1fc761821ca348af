/*
 * Checks the hall chat scene. A room stored with type 11 for own role opens as a hall, enters its
 * first room, sends there, lists its rooms and plays its live video. The same room stored with
 * type 1 does not stay open. Each test stores the room with ChatScenesTestSupport.storeRoom before
 * opening the scene.
 */
package com.tencent.gamehelper.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.TestEnv;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.video.PlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HallChatFragmentTest {
    private static final long MY_ROLE = 1000101;
    /**
     * Group id of the hall itself; its rooms have ids of their own.
     */
    private static final long HALL = 900103;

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
    public void entersTheHallsFirstRoomAndSendsThere() {
        // The stand-in's hall and the role's place in it (type 11).
        ChatScenesTestSupport.storeRoom(HALL, "星海大厅", MY_ROLE, 11);
        Activity chat = ChatScenesTestSupport.openScene(env, "HALL_CHAT_SCENES", HALL, MY_ROLE);
        env.run(2000);
        // Entering the hall shows its first room, 一号厅.
        assertTrue(TestEnv.texts(chat.getWindow().getDecorView()).contains("一号厅"));

        ((EditText) chat.findViewById(R.id.chat_msg_input)).setText("大家好");
        chat.findViewById(R.id.chat_action_send).performClick();
        env.run(2000);
        assertTrue(ChatScenesTestSupport.rows((ListView) chat.findViewById(R.id.listview)).contains("大家好"));
        // The message is stored under group 900104, the room entered, not under the hall id
        // 900103; a positive f_svrId shows the backend accepted it.
        MsgInfo sent = (MsgInfo) MsgStorage.getInstance().getSelectItemList("f_groupId = ? AND f_content = ?", new String[]{"900104", "大家好"}).get(0);
        assertTrue(sent.f_svrId > 0);
        assertFalse(chat.isFinishing());

        // The title opens the hall's room list: both its rooms, from the stand-in.
        chat.findViewById(R.id.chat_title_nickname).performClick();
        env.run(1000);
        String rooms = TestEnv.texts(chat.findViewById(R.id.rootframe));
        assertTrue(rooms, rooms.contains("一号厅") && rooms.contains("二号厅"));
    }

    @Test
    public void playsTheLiveVideoOfTheHall() {
        ChatScenesTestSupport.storeRoom(HALL, "星海大厅", MY_ROLE, 11);
        Activity chat = ChatScenesTestSupport.openScene(env, "HALL_CHAT_SCENES", HALL, MY_ROLE);
        env.run(2000);
        chat.findViewById(R.id.button_open_video).performClick();
        env.run(2000);
        // The stand-in's live room 900102 of the hall, by its first play URL.
        assertEquals("http://live.invalid/900102/hd.flv", ((PlayerView) chat.findViewById(R.id.live_video)).getConfig().playUrl);
    }

    @Test
    public void onlyAHallOpensAsAHall() {
        // A plain group (type 1), not a hall (type 11).
        ChatScenesTestSupport.storeRoom(HALL, "星海大厅", MY_ROLE, 1);
        // Building the scene for a plain group leaves it finishing instead of showing a hall.
        assertTrue(ChatScenesTestSupport.buildScene("HALL_CHAT_SCENES", HALL, MY_ROLE).isFinishing());
    }
}
