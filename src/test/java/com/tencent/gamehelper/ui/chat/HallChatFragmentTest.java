package com.tencent.gamehelper.ui.chat;

import static org.junit.Assert.assertTrue;

import com.tencent.gamehelper.TestEnv;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.storage.ContactStorage;
import com.tencent.gamehelper.storage.RoleFriendShipStorage;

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
        Contact hall = new Contact();
        hall.f_roleId = HALL;
        hall.f_roleName = "新手大厅";
        ContactStorage.getInstance().addOrUpdate(hall);
        RoleFriendShip ship = new RoleFriendShip();
        ship.f_belongToRoleId = MY_ROLE;
        ship.f_roleId = HALL;
        // A plain group, not a hall (type 11).
        ship.f_type = 1;
        RoleFriendShipStorage.getInstance().addOrUpdate(ship);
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
