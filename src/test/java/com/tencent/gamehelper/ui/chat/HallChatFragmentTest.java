package com.tencent.gamehelper.ui.chat;

import static org.junit.Assert.assertTrue;

import com.tencent.gamehelper.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HallChatFragmentTest {
    private static final long MY_ROLE = 1000101;
    private static final long HALL = 920001;

    private TestEnv env;

    @Before
    public void setUp() throws Exception {
        TestEnv.startBackend();
        env = ChatScenesTestSupport.signIn();
        // A plain group (type 1), not a hall (type 11).
        ChatScenesTestSupport.storeRoom(HALL, "新手大厅", MY_ROLE, 1);
    }

    @After
    public void tearDown() {
        TestEnv.stopBackend();
    }

    @Test
    public void onlyAHallOpensAsAHall() {
        assertTrue(ChatScenesTestSupport.buildScene("HALL_CHAT_SCENES", HALL, MY_ROLE).isFinishing());
    }
}
