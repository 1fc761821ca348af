/*
 * Drives the platform login and logout events through EventManager and checks that StorageManager
 * keeps one open database per signed-in user, stored in a file named after the user id, and closes
 * it on logout. The login helper stores the account info, sends the event and then polls until
 * that user's file is the open one. GameStorage and the GameManager name cache always read from
 * whichever database is open, so rows written for one user disappear for another and return when
 * the first user logs in again. The managers are process-wide singletons, so state carries over
 * between the tests.
 */
package com.tencent.gamehelper.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tencent.gamehelper.TestEnv;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.GameManager;
import com.tencent.gamehelper.model.GameItem;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The platform login and logout events: each login opens the user's own database and the game
 * cache follows it; logout releases it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StorageManagerTest {

    /**
     * Polls up to 100 rounds of TestEnv.idle(20) and then asserts once more, so a condition that
     * never holds fails the test instead of returning quietly.
     */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            TestEnv.idle(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void login(String userId, String uin) {
        AccountMgr.PlatformAccountInfo info = new AccountMgr.PlatformAccountInfo();
        info.isLogin = true;
        info.userId = userId;
        info.uin = uin;
        info.token = "t" + userId;
        // The account info is set before the login event is sent, and the wait then needs the open
        // path to end in the user's own file, e.g. "/501.db" for user 501, so a database still
        // open for an earlier user does not count.
        AccountMgr.getInstance().setPlatformAccountInfo(info);
        EventManager.getInstance().sendEvent(EventId.ON_PLATFORM_ACCOUNT_LOGIN, null);
        waitFor(() -> StorageManager.getCurDb() != null
                && StorageManager.getCurDb().getPath().endsWith("/" + userId + ".db"));
    }

    @Test
    public void loginOpensEachUsersDatabaseAndLogoutReleasesIt() {
        login("501", "50001");
        GameItem game = new GameItem();
        game.f_gameId = 10006;
        game.f_gameName = "星海远征";
        GameStorage.getInstance().add(game);
        // The name cache is reloaded after the insert, so the lookup below sees the new row at
        // once.
        GameManager.getInstance().updateGames();
        assertEquals("星海远征", GameManager.getInstance().getGameNameById(10006));

        EventManager.getInstance().sendEvent(EventId.ON_PLATFORM_ACCOUNT_LOGOUT, null);
        waitFor(() -> StorageManager.getCurDb() == null);

        // Another user's login opens that user's database, and the game cache is read from it.
        login("502", "50002");
        // User 502 has a separate file, so the row stored for 501 is not there.
        assertNull(GameStorage.getInstance().getItemByGameId(10006));
        // The cache refresh runs after the login, hence the polling; an unknown id must give an
        // empty name and not null, since isEmpty is called on it.
        waitFor(() -> GameManager.getInstance().getGameNameById(10006).isEmpty());

        // Reopening 501's file brings the stored game back into the cache without adding it again.
        login("501", "50001");
        waitFor(() -> "星海远征".equals(GameManager.getInstance().getGameNameById(10006)));
    }

    @Test
    public void aGameIsAddedUpdatedFoundAndDeletedThroughItsStorage() {
        login("503", "50003");
        GameItem game = new GameItem();
        game.f_gameId = 10007;
        game.f_gameName = "山海奇谈";
        GameStorage.getInstance().add(game);
        game.f_gameName = "山海奇谈 新版";
        // Writing the same game id again must replace the row: the count below stays 1 and the
        // name is the new one.
        GameStorage.getInstance().addOrUpdate(game);
        assertEquals(1, GameStorage.getInstance().getSelectItemList("f_gameId = ?", new String[] {"10007"}).size());
        assertEquals("山海奇谈 新版", GameStorage.getInstance().getItemByGameId(10007).f_gameName);

        // The item to delete is read back from storage rather than reusing the local object.
        GameStorage.getInstance().del(GameStorage.getInstance().getItemByGameId(10007));
        assertNull(GameStorage.getInstance().getItemByGameId(10007));
    }
}
