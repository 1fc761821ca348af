/*
 * Opens the settings screen from the drawer of a main screen reached through
 * MainActivityTest.openMain, then drives its rows. The rows lead to the account page, QR code,
 * feedback, about and update check; the tests also cover the pending-unbind dialog, logout, and an
 * update download and install. Screens opened through TestEnv are identified by what env.run
 * returns, and those started from the application context are read from its shadow. Teardown
 * reuses MainActivityTest.closeAll before stopping the backend. The update test registers a
 * release on TestEnv.backend before settings opens, because settings checks for one as it opens.
 */
package com.tencent.gamehelper.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.TestEnv;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.about.AboutActivity;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.download.DownloadDb;
import com.tencent.gamehelper.download.DownloadDialog;
import com.tencent.gamehelper.download.DownloadManager;
import com.tencent.gamehelper.download.UpdateDialog;
import com.tencent.gamehelper.feedback.FeedbackActivity;
import com.tencent.gamehelper.storage.StorageManager;
import com.tencent.gamehelper.ui.login.LoginActivity;
import com.tencent.gamehelper.ui.setting.UnBindAccountActivity;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings screen as the drawer's 设置 row opens it: its rows, the update check with the
 * download and install, and logout.
 */
@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {
    private TestEnv env;

    @Before
    public void setUp() {
        TestEnv.startBackend();
        env = new TestEnv();
    }

    @After
    public void tearDown() {
        MainActivityTest.closeAll(env);
        TestEnv.stopBackend();
    }

    private SetActivity openSettings() {
        // Signs in past the home guide so the drawer is closed, then opens settings from its row;
        // settings must receive game_ID 10006, the current game.
        MainActivity main = MainActivityTest.openMain(env, "10001", "alice123", true);
        main.findViewById(R.id.slide_menu_setting_root).performClick();
        Activity set = env.run(2000);
        assertTrue(set instanceof SetActivity);
        assertEquals(10006, set.getIntent().getIntExtra("game_ID", 0));
        return (SetActivity) set;
    }

    @Test
    public void eachRowOpensItsScreen() {
        SetActivity set = openSettings();
        // All text under the window is gathered, so the current-account line can sit anywhere on
        // the screen.
        String shown = TestEnv.texts(set.getWindow().getDecorView());
        assertTrue(shown, shown.contains("当前帐号：10001"));

        set.findViewById(R.id.login_account_item).performClick();
        Intent unbind = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UnBindAccountActivity.class.getName(), unbind.getComponent().getClassName());
        assertEquals("10001", unbind.getStringExtra("login_account"));

        // the QR-code page shows the user's code from the backend stand-in
        set.findViewById(R.id.two_dimensioncode_item).performClick();
        TwoDimensionCodeActivity code = (TwoDimensionCodeActivity) env.run(2000);
        String userId = AccountMgr.getInstance().getPlatformAccountInfo().userId;
        // sharePath is built from the backend's base URL and the signed-in user's id.
        assertEquals(TestEnv.backend.getBaseUrl() + "/file/qrcode-" + userId + ".png", code.sharePath);
        code.finish();
        // After each child screen is finished, the settings screen must be back on top before the
        // next row is clicked.
        assertTrue(env.run(1500) instanceof SetActivity);
        // feedback: an empty message is refused, a written one goes to the send chooser
        set.findViewById(R.id.feed_back_item).performClick();
        Activity feedback = env.run(1500);
        assertTrue(feedback instanceof FeedbackActivity);
        // Submitting with no text shows a toast and keeps the feedback screen open.
        feedback.findViewById(R.id.feedback_submit).performClick();
        TestEnv.idle(100);
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("聊天页偶尔卡顿");
        feedback.findViewById(R.id.feedback_submit).performClick();
        // The written message goes out as a chooser whose EXTRA_INTENT holds the send intent with
        // the text, and the feedback screen then finishes.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("聊天页偶尔卡顿", send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(feedback.isFinishing());
        assertTrue(env.run(1500) instanceof SetActivity);

        set.findViewById(R.id.tgt_setting_about).performClick();
        Activity about = env.run(1500);
        assertTrue(about instanceof AboutActivity);
        String version = TestEnv.texts(about.findViewById(R.id.about_version));
        assertTrue(version, version.startsWith("[当前版本："));
        about.finish();
        assertTrue(env.run(1500) instanceof SetActivity);

        // the backend stand-in offers no update
        set.findViewById(R.id.tgt_setting_update).performClick();
        // With no release registered, the update check shows the up-to-date toast and keeps the
        // version label GONE.
        TestEnv.idle(100);
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, set.findViewById(R.id.tgt_setting_update_version).getVisibility());
    }

    @Test
    public void aPendingUnbindIsCancelledFromItsDialog() {
        SetActivity set = openSettings();
        set.findViewById(R.id.login_account_item).performClick();
        Activity unbind = env.run(1500);
        // The first visit only presses the unbind button and leaves, which leaves an unbind
        // pending.
        unbind.findViewById(R.id.unbind_account_btn).performClick();
        unbind.finish();
        env.run(1500);

        // opened again, the screen shows the unbind pending; its dialog cancels it
        set.findViewById(R.id.login_account_item).performClick();
        unbind = env.run(1500);
        Button button = (Button) unbind.findViewById(R.id.unbind_account_btn);
        assertEquals("取消解绑", button.getText().toString());
        button.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancelling from the dialog closes it, clears the unbinding_login_account_label
        // preference, and restores the button text and tip.
        dialog.findViewById(R.id.cancel_btn).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(SpManager.getInstance().getBoolean2("unbinding_login_account_label"));
        assertEquals("帐号解绑", button.getText().toString());
        assertEquals(unbind.getString(R.string.unbind_account_tip), ((TextView) unbind.findViewById(R.id.unbind_tip)).getText().toString());
    }

    @Test
    public void logoutReturnsToTheLoginScreenWithTheUsersDatabaseClosed() {
        SetActivity set = openSettings();
        // Logout asks for confirmation, and its positive button starts it.
        set.findViewById(R.id.tgt_btn_set_submit).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // runUntil waits up to 10000 for LoginActivity; by then settings is finishing, no database
        // is current, and token and user_id are stored as empty strings.
        Activity a = env.runUntil(LoginActivity.class, 10000);
        assertTrue("reached " + a, a instanceof LoginActivity);
        assertTrue(set.isFinishing());
        assertNull(StorageManager.getCurDb());
        assertEquals("", SpManager.getInstance().getString2("token"));
        assertEquals("", SpManager.getInstance().getString2("user_id"));
    }

    @Test
    public void anOfferedUpdateIsDownloadedAndInstalled() throws Exception {
        // A 300000-byte package of value 7 is published as release 2.0 with its notes, and the
        // returned URL keys the download in DownloadDb and DownloadManager.
        byte[] apk = new byte[300000];
        Arrays.fill(apk, (byte) 7);
        String url = TestEnv.backend.release("2.0", "2.0 新功能", apk);
        // External storage is reported as mounted, with block counts registered for its directory,
        // so storage queries there return figures.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // settings checks the backend stand-in for an update as it opens
        SetActivity set = openSettings();
        // The update label shows because settings checked for a release while opening.
        assertEquals(View.VISIBLE, set.findViewById(R.id.tgt_setting_update_version).getVisibility());

        set.findViewById(R.id.tgt_setting_update).performClick();
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update instanceof UpdateDialog);
        assertEquals("2.0 新功能", ((TextView) update.findViewById(R.id.tvUpdateInfo)).getText().toString());
        // The update dialog's positive button starts the download path.
        update.findViewById(R.id.btnPositive).performClick();

        // the test device is on a 2G connection, so the download is confirmed first
        AlertDialog mobile = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("当前为2G网络，是否继续下载？", shadowOf(mobile).getMessage().toString());
        mobile.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestEnv.idle(100);

        Dialog download = ShadowDialog.getLatestDialog();
        assertTrue(download instanceof DownloadDialog);
        // Polls up to 100 times until the download dialog's button is enabled; the checks that
        // follow find it labelled for install, the URL finished in DownloadDb, and a file of
        // 300000 bytes.
        for (int i = 0; i < 100 && !download.findViewById(R.id.btnPositive).isEnabled(); i++) {
            TestEnv.idle(100);
        }
        assertTrue(download.findViewById(R.id.btnPositive).isEnabled());
        assertEquals("安装", ((TextView) download.findViewById(R.id.btnPositive)).getText().toString());
        assertTrue(DownloadDb.getInstance().isFinished(url));
        assertEquals(apk.length, new File(DownloadManager.getApkPath(url)).length());

        // Install starts an ACTION_VIEW intent with the APK MIME type and closes the dialog.
        download.findViewById(R.id.btnPositive).performClick();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertFalse(download.isShowing());
    }
}
