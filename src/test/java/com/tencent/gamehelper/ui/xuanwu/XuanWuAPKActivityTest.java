package com.tencent.gamehelper.ui.xuanwu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qqx5.supportjar.LaunchHelper;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.TestEnv;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.storage.GameStorage;
import com.tencent.gamehelper.storage.RoleStorage;
import com.tencent.gamehelper.ui.account.AccountTests;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The game plug-in screen as a home tile opens it (ButtonHandler: extra XUANWU_BG_URL), for user
 * 10001 (Alice) playing a plug-in game. The backend stand-in serves plug-in version 3 of game
 * 10020 (65536 bytes) and none of game 10022.
 */
@RunWith(RobolectricTestRunner.class)
public class XuanWuAPKActivityTest {
    private TestEnv env;

    @Before
    public void setUp() {
        TestEnv.startBackend();
        env = new TestEnv();
        AccountTests.signIn(env);
    }

    @After
    public void tearDown() {
        env.close();
        TestEnv.stopBackend();
    }

    /**
     * Makes gameId the current game, with a main role of the account on server 1, as the program
     * keeps it once the user added the game and bound the role.
     */
    private static void play(int gameId) {
        GameItem game = new GameItem();
        game.f_gameId = gameId;
        game.f_gameName = "炫舞";
        game.f_role = true;
        game.f_isSelected = true;
        GameStorage.getInstance().addOrUpdate(game);
        Role role = new Role();
        role.f_gameId = gameId;
        role.f_roleId = gameId * 100L + 1;
        role.f_uin = 10001;
        role.f_roleName = "舞者";
        role.f_isMainRole = true;
        role.f_serverId = 1;
        RoleStorage.getInstance().add(role);
        AccountMgr.getInstance().setCurrentGame(gameId, false);
    }

    private XuanWuAPKActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XuanWuAPKActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("XUANWU_BG_URL", "about:blank");
        env.launch(XuanWuAPKActivity.class, intent);
        return (XuanWuAPKActivity) env.run(2000);
    }

    @Test
    public void pluginIsDownloadedWithProgressHandedToTheLauncherAndFetchedAgainWhenBroken() {
        play(10020);
        XuanWuAPKActivity a = open();
        assertEquals(View.VISIBLE, a.findViewById(R.id.downloadorupdate).getVisibility());

        a.findViewById(R.id.downloadorupdate).performClick();
        env.run(3000);
        assertEquals(100, ((ProgressBar) a.findViewById(R.id.pbwebDownload)).getProgress());
        assertEquals("100%", ((TextView) a.findViewById(R.id.download_progress_text)).getText().toString());
        XuanWuDownloadAPKManager manager = XuanWuDownloadAPKManager.getInstance(10020);
        File apk = new File(manager.getApkPath());
        assertEquals(65536, apk.length());
        assertEquals(3, manager.getInstalledVersion());
        assertEquals(View.GONE, a.findViewById(R.id.download_progress_layout).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.enter).getVisibility());

        a.findViewById(R.id.enter).performClick();
        env.run(2000);
        assertEquals(apk.getAbsolutePath(), LaunchHelper.lastApkPath);
        assertEquals("10001", LaunchHelper.lastParams.get("_uid"));
        assertEquals(1, LaunchHelper.lastParams.get("bundle_server_key"));

        // A plug-in that no longer loads is dropped and offered for download again.
        apk.delete();
        a.findViewById(R.id.enter).performClick();
        env.run(2000);
        assertEquals("启动失败，重新下载游戏组件", ShadowToast.getTextOfLatestToast());
        assertEquals(0, manager.getInstalledVersion());
        assertEquals(View.VISIBLE, a.findViewById(R.id.downloadorupdate).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.enter).getVisibility());
    }

    @Test
    public void aPluginTheServerDoesNotServeOffersToCheckAgain() {
        play(10022);
        XuanWuAPKActivity a = open();
        assertEquals(View.VISIBLE, a.findViewById(R.id.recheck).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.downloadorupdate).getVisibility());

        a.findViewById(R.id.retrycheck).performClick();
        env.run(1000);
        assertEquals(XuanWuDownloadAPKManager.State.CHECKFORUPDATESFAIL, XuanWuDownloadAPKManager.getInstance(10022).getState());
        assertTrue(a.findViewById(R.id.retrycheck).isShown());
    }

    @Test
    public void aPluginDownloadedBeforeTheLaunchIsEnteredAgainWithoutARestart() {
        play(10020);
        XuanWuAPKActivity a = open();
        // The plug-in manager and the launch flags live as long as the process: the flags are
        // cleared as a new game choice does, and the served version is checked again.
        ((XuanWuFragment) a.getSupportFragmentManager().findFragmentById(R.id.xuanwu_container)).refreshData();
        XuanWuDownloadAPKManager.getInstance(10020).checkForUpdate();
        env.run(1000);
        a.findViewById(R.id.downloadorupdate).performClick();
        env.run(3000);
        a.findViewById(R.id.enter).performClick();
        env.run(2000);
        assertEquals(XuanWuDownloadAPKManager.getInstance(10020).getApkPath(), LaunchHelper.lastApkPath);

        // Back on the plug-in screen: no download came after the launch, so the game is entered.
        XuanWuAPKActivity again = open();
        assertEquals(View.VISIBLE, again.findViewById(R.id.enter).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.restartapplayout).getVisibility());
    }
}
