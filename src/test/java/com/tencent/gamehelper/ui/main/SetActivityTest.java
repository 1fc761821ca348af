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
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.TestEnv;
import com.tencent.gamehelper.about.AboutActivity;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.download.DownloadDb;
import com.tencent.gamehelper.download.DownloadDialog;
import com.tencent.gamehelper.download.DownloadManager;
import com.tencent.gamehelper.download.UpdateDialog;
import com.tencent.gamehelper.feedback.FeedbackActivity;
import com.tencent.gamehelper.storage.StorageManager;
import com.tencent.gamehelper.ui.login.LoginActivity;
import com.tencent.gamehelper.ui.personhomepage.PersonalHomePageActivity;
import com.tencent.gamehelper.ui.setting.UnBindAccountActivity;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;

import org.json.JSONObject;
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
    private HttpServer apkServer;

    @Before
    public void setUp() {
        TestEnv.startBackend();
        env = new TestEnv();
    }

    @After
    public void tearDown() {
        if (apkServer != null) {
            apkServer.stop(0);
        }
        TestEnv.stopBackend();
    }

    private SetActivity openSettings() {
        env.signIn("10001", "alice123");
        MainActivity main = (MainActivity) env.runUntil(MainActivity.class, 10000);
        env.run(2000);
        View guide = main.findViewById(R.id.get_it_btn);
        if (guide != null) {
            guide.performClick();
            env.run(1500);
            assertTrue(env.top() instanceof PersonalHomePageActivity);
            env.top().finish();
            env.run(1500);
        }
        main.findViewById(R.id.slide_menu_setting_root).performClick();
        Activity set = env.run(2000);
        assertTrue(set instanceof SetActivity);
        assertEquals(1001, set.getIntent().getIntExtra("game_ID", 0));
        return (SetActivity) set;
    }

    private static String nextStarted() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void eachRowOpensItsScreen() {
        SetActivity set = openSettings();
        String shown = TestEnv.texts(set.getWindow().getDecorView());
        assertTrue(shown, shown.contains("当前帐号：10001"));

        set.findViewById(R.id.login_account_item).performClick();
        Intent unbind = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UnBindAccountActivity.class.getName(), unbind.getComponent().getClassName());
        assertEquals("10001", unbind.getStringExtra("login_account"));

        set.findViewById(R.id.two_dimensioncode_item).performClick();
        assertEquals(TwoDimensionCodeActivity.class.getName(), nextStarted());
        // feedback: an empty message is refused, a written one goes to the send chooser
        set.findViewById(R.id.feed_back_item).performClick();
        Activity feedback = env.run(1500);
        assertTrue(feedback instanceof FeedbackActivity);
        feedback.findViewById(R.id.feedback_submit).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("聊天页偶尔卡顿");
        feedback.findViewById(R.id.feedback_submit).performClick();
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
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, set.findViewById(R.id.tgt_setting_update_version).getVisibility());
    }

    @Test
    public void logoutReturnsToTheLoginScreenWithTheUsersDatabaseClosed() {
        SetActivity set = openSettings();
        set.findViewById(R.id.tgt_btn_set_submit).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Activity a = env.runUntil(LoginActivity.class, 10000);
        assertTrue("reached " + a, a instanceof LoginActivity);
        assertTrue(set.isFinishing());
        assertNull(StorageManager.getCurDb());
        assertEquals("", SpManager.getInstance().getString2("token"));
        assertEquals("", SpManager.getInstance().getString2("user_id"));
    }

    /** Serves the new version's file, honouring the byte ranges the download threads ask for. */
    private String serveApk(byte[] apk) throws Exception {
        apkServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        apkServer.createContext("/gamehelper.apk", ex -> {
            int from = 0;
            int to = apk.length - 1;
            String range = ex.getRequestHeaders().getFirst("Range");
            if (range != null) {
                String[] parts = range.substring("bytes=".length()).split("-");
                from = Integer.parseInt(parts[0]);
                to = Math.min(to, Integer.parseInt(parts[1]));
            }
            ex.sendResponseHeaders(range == null ? 200 : 206, to - from + 1);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(apk, from, to - from + 1);
            }
        });
        apkServer.start();
        return "http://127.0.0.1:" + apkServer.getAddress().getPort() + "/gamehelper.apk";
    }

    @Test
    public void anOfferedUpdateIsDownloadedAndInstalled() throws Exception {
        byte[] apk = new byte[300000];
        Arrays.fill(apk, (byte) 7);
        String url = serveApk(apk);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        SetActivity set = openSettings();

        // the update check's answer, as SceneCenter hands it to the callback SetActivity sent it with
        JSONObject root = new JSONObject().put("result", 0).put("returnCode", 0).put("data",
                new JSONObject().put("update", true).put("force", false).put("content", "2.0 新功能").put("apkURL", url));
        new LogoutRequestCallback(set).onNetEnd(0, 0, "", root, null);
        TestEnv.idle(300);
        assertEquals(View.VISIBLE, set.findViewById(R.id.tgt_setting_update_version).getVisibility());

        set.findViewById(R.id.tgt_setting_update).performClick();
        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update instanceof UpdateDialog);
        assertEquals("2.0 新功能", ((TextView) update.findViewById(R.id.tvUpdateInfo)).getText().toString());
        update.findViewById(R.id.btnPositive).performClick();

        Dialog download = ShadowDialog.getLatestDialog();
        assertTrue(download instanceof DownloadDialog);
        for (int i = 0; i < 100 && !download.findViewById(R.id.btnPositive).isEnabled(); i++) {
            TestEnv.idle(100);
        }
        assertTrue(download.findViewById(R.id.btnPositive).isEnabled());
        assertEquals("安装", ((TextView) download.findViewById(R.id.btnPositive)).getText().toString());
        assertTrue(DownloadDb.getInstance().isFinished(url));
        assertEquals(apk.length, new File(DownloadManager.getApkPath(url)).length());

        download.findViewById(R.id.btnPositive).performClick();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertFalse(download.isShowing());
    }
}
