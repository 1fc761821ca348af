/*
 * Drives DownloadManager against a local HTTP server and records each listener callback as a
 * string in events, so a test can compare the exact sequence reported. setUp gives Robolectric
 * mounted external storage and starts the server; tearDown stops it. Each test starts the manager
 * with start2, then polls events through TestEnv.idle, which runs the main looper while the
 * download's own threads proceed.
 */
package com.tencent.gamehelper.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.sun.net.httpserver.HttpServer;
import com.tencent.gamehelper.TestEnv;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * The failure paths of the update download that the settings and main screens show as the retry
 * view: a server that cannot be reached, and a connection lost while downloading.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    private HttpServer server;
    /**
     * Filled from the listener, possibly off the test thread; order of entries is the order of
     * callbacks.
     */
    private final List<String> events = new ArrayList<>();

    private final DownloadProgressListener listener = new DownloadProgressListener() {
        @Override
        public void onProgress(double progress, double speed) {
            events.add("progress");
        }

        @Override
        public void onError(int error) {
            events.add("error " + error);
        }

        @Override
        public void onComplete() {
            events.add("complete");
        }
    };

    @Before
    public void setUp() throws Exception {
        // Robolectric reports no mounted external storage by default; registering stats gives the
        // storage directory nonzero total, free and available block counts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        // Port 0 lets the system pick a free port; url() reads back the one actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // a large file sent slowly, so the download is still running when the network goes
        server.createContext("/slow.apk", ex -> {
            // The declared length matches the body: 1000 writes of 1000 bytes make 1000000, and
            // the 20 ms pause per write stretches the transfer to at least about 20 seconds.
            ex.sendResponseHeaders(200, 1000000);
            try (OutputStream out = ex.getResponseBody()) {
                for (int i = 0; i < 1000; i++) {
                    out.write(new byte[1000]);
                    out.flush();
                    Thread.sleep(20);
                }
            } catch (Exception e) {
                // the client hung up
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Polls up to 100 times with 50 ms of idling each, roughly 5 seconds; on timeout it returns
     * quietly and the assertions that follow report the failure.
     */
    private void waitFor(String event) {
        for (int i = 0; i < 100 && !events.contains(event); i++) {
            TestEnv.idle(50);
        }
    }

    @Test
    public void aServerThatCannotBeReachedEndsInErrorThree() throws Exception {
        // Binding port 0 and closing the socket leaves a local port with no listener, so the
        // connection is refused.
        ServerSocket gone = new ServerSocket(0);
        String url = "http://127.0.0.1:" + gone.getLocalPort() + "/gamehelper.apk";
        gone.close();
        DownloadManager manager = new DownloadManager(RuntimeEnvironment.getApplication(), 2, url);
        manager.setListener(listener);
        manager.start2();
        waitFor("error 3");
        // reported once, and not also as complete
        TestEnv.idle(300);
        assertEquals("[error 3]", events.toString());
        assertFalse(DownloadDb.getInstance().isFinished(url));
        manager.release();
    }

    @Test
    public void losingTheNetworkWhileDownloadingStopsWithErrorTwo() {
        Context app = RuntimeEnvironment.getApplication();
        DownloadManager manager = new DownloadManager(app, 2, url("/slow.apk"));
        manager.setListener(listener);
        manager.start2();
        // Waits, up to about 5 seconds, until manager.threads exists and its element at index 1 is
        // set, so the network is cut while the download is running.
        for (int i = 0; i < 100 && (manager.threads == null || manager.threads[1] == null); i++) {
            TestEnv.idle(50);
        }
        assertTrue(manager.hasUnfinishedThreads());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network and broadcasting CONNECTIVITY_ACTION is how the app is told
        // the network is gone; the test then expects error 2, no complete, and no threads left
        // unfinished.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("error 2");

        assertTrue(events.toString(), events.contains("error 2"));
        assertFalse(events.contains("complete"));
        assertFalse(manager.hasUnfinishedThreads());
        manager.release();
    }
}
