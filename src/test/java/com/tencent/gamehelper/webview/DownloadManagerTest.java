/*
 * Tests the offline package of a web tile with cache 1 and folder "act". Opened before any package
 * exists, WebViewFragment loads the online page and offers the cache button. Tapping that button
 * downloads the package into files/offlineWeb/act, switches to its index.html and records the
 * version in SpManager under the folder name. A stored version older than the one on offer makes a
 * later open on mobile data ask first. setUp starts the backend, mounts external storage, gives
 * the files directory free space, signs in and waits for MainActivity and a current game; tearDown
 * stops the backend.
 */
package com.tencent.gamehelper.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.TestEnv;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.model2.ButtonInfo;
import com.tencent.gamehelper.storage.GameStorage;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.main.SlideMenuContentFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

/**
 * The offline package of the web tile 活动中心 (folder "act") on a device with an SD card. The
 * backend stand-in names the package through /game/getbuttoncache and serves its zip.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    private TestEnv env;
    private String base;
    private String offlineDir;

    @Before
    public void setUp() {
        base = TestEnv.startBackend().getBaseUrl();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // registerStats(path, blockCount, freeBlocks, availableBlocks): StatFs queries on the
        // files directory report free blocks instead of none.
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getFilesDir(), 10000, 10000, 10000);
        // The package lands here, one subfolder per tile folder, so "act/index.html" is the local
        // start page.
        offlineDir = RuntimeEnvironment.getApplication().getFilesDir().getPath() + "/offlineWeb/";
        env = new TestEnv();
        env.signIn("10001", "alice123");
        env.runUntil(MainActivity.class, 15000);
        // Polls up to 40 times 250 ms and stops as soon as a current game is set, because the tile
        // is opened for game 10006's item.
        for (int i = 0; i < 40 && AccountMgr.getInstance().getCurrentGameInfo() == null; i++) {
            env.run(250);
        }
    }

    @After
    public void tearDown() {
        TestEnv.stopBackend();
    }

    private WebViewFragment openTile() {
        // cache 1 marks the tile as having an offline package; folder is both the subfolder name
        // and the SpManager key; start is the page loaded from that folder.
        ButtonInfo tile = new ButtonInfo("{\"buttonId\":31,\"type\":10003,\"name\":\"活动中心\",\"uri\":\"" + base
                + "/web/act.html\",\"cache\":1,\"folder\":\"act\",\"start\":\"index.html\"}");
        SlideMenuContentFragment.handleMenuAction(env.top(), GameStorage.getInstance().getItemByGameId(10006), tile);
        // run(3000) runs the app for 3 s and returns the activity then on top, which should be the
        // browser.
        Activity a = env.run(3000);
        assertTrue(a instanceof WebViewActivity);
        return (WebViewFragment) ((WebViewActivity) a).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Opens the tile on a device without the package and taps the cache button; returns the page. */
    private WebViewFragment downloadPackage() {
        WebViewFragment f = openTile();
        // downloadFlag is later compared with the version stored under "act", so a positive value
        // means a package version is on offer.
        assertTrue(f.downloadFlag > 0);
        // No package on the device yet: the page loads online and the cache button is offered.
        assertTrue(f.webView.getUrl().startsWith(base + "/web/act.html?"));
        View cache = f.getView().findViewById(R.id.tv_cache);
        assertEquals(View.VISIBLE, cache.getVisibility());

        cache.performClick();
        // The loading layout stays visible while the package downloads.
        assertEquals(View.VISIBLE, f.loadingLayout.getVisibility());
        for (int i = 0; i < 40 && !f.webView.getUrl().startsWith("file://"); i++) {
            env.run(250);
        }
        return f;
    }

    @Test
    public void packageDownloadsOnTapAndItsPageLoads() {
        WebViewFragment f = downloadPackage();
        // The local page carries the same account query as the online one, starting with
        // toUin=10001.
        assertTrue(f.webView.getUrl(), f.webView.getUrl().startsWith("file://" + offlineDir + "act/index.html?toUin=10001"));
        assertTrue(new File(offlineDir + "act/index.html").exists());
        assertEquals(View.GONE, f.loadingLayout.getVisibility());
        // The version written after the download is the one the fragment was offered.
        assertEquals(f.downloadFlag, SpManager.getInstance().getInt2("act"));

        // Opened again with that package on the device, the local page loads at once.
        f.getActivity().finish();
        // Lets the finished activity go before the tile is opened again.
        env.run(500);
        assertTrue(openTile().webView.getUrl().startsWith("file://" + offlineDir + "act/index.html?"));
    }

    @Test
    public void newerPackageOnMobileDataAsksFirst() {
        downloadPackage().getActivity().finish();
        env.run(500);
        // Setting the stored version to 0 makes the package on the device older than the one on
        // offer.
        SpManager.getInstance().putInt2("act", 0);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile data is set only after the first download, so that download ran without a prompt.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));

        WebViewFragment f = openTile();
        DownloadDialog dialog = (DownloadDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's size line begins with the tile's name and an opening bracket.
        assertTrue(((TextView) dialog.findViewById(R.id.tv_fileSize)).getText().toString().startsWith("活动中心("));
        // The negative button declines the download, so the page stays on the online URL.
        dialog.findViewById(R.id.btnNegative).performClick();
        env.run(500);
        assertTrue(f.webView.getUrl().startsWith(base + "/web/act.html?"));
    }
}
