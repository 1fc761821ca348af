/*
 * Checks that opening the live video chat scene for a stored room brings up LiveVideoChatFragment
 * with the chat shown. setUp starts the backend, signs in through ChatScenesTestSupport and stores
 * room 900102 with the role's place before the test opens the scene, so the scene finds that room.
 * tearDown stops the backend, so each test starts from a fresh one.
 */
package com.tencent.gamehelper.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LiveVideoChatFragmentTest {
    private static final long MY_ROLE = 1000101;
    private static final long ROOM = 900102;

    private TestEnv env;

    @Before
    public void setUp() throws Exception {
        TestEnv.startBackend();
        env = ChatScenesTestSupport.signIn();
        // The stand-in's live room and the role's place in it (type 6), as LiveVideoChatFragment.startLiveChat stores them.
        ChatScenesTestSupport.storeRoom(ROOM, "星海交流群", MY_ROLE, 6);
    }

    @After
    public void tearDown() {
        TestEnv.stopBackend();
    }

    @Test
    public void entersTheRoomAndShowsTheChatUnderThePlayer() {
        Activity chat = ChatScenesTestSupport.openScene(env, "LIVE_VIDEO_CHAT_SCENES", ROOM, MY_ROLE);
        // Two seconds lets the join settle; by then the connecting view must be gone, the chat
        // frame visible, and the activity must not have finished itself.
        env.run(2000);
        // The scene's first fragment must be a LiveVideoChatFragment, which shows that the scene
        // name routes to it.
        assertTrue(((FragmentActivity) chat).getSupportFragmentManager().getFragments().get(0) instanceof LiveVideoChatFragment);
        assertEquals(View.GONE, chat.findViewById(R.id.connecting).getVisibility());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.chat_frame).getVisibility());
        assertTrue(!chat.isFinishing());
    }
}
