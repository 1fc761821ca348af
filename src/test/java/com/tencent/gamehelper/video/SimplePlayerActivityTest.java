/*
 * Drives SimplePlayerActivity under Robolectric with a two-entry playInfo list and checks what a
 * viewer sees: the entry's title, whether it plays, the move to the next entry after one ends, and
 * the notices for no network, mobile data, an empty source and a file that fails to load. setUp
 * registers both clips with ShadowMediaPlayer so the player can open them. Each test sets the
 * connection with network() before open() launches the activity, then advances the main looper
 * with idle() so playback and its callbacks run. playing() taps the video to read the play
 * button's state, and notice() reads the notice text.
 */
package com.tencent.gamehelper.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tencent.gamehelper.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/**
 * The full-screen player a moment's video cover opens (ContentOuterVideoView: extras start and
 * playInfo). The device's media player is Robolectric's, which plays the files it is told about.
 */
@RunWith(RobolectricTestRunner.class)
public class SimplePlayerActivityTest {
    /**
     * Paths only; the shadow player opens what setUp registers under them, not real files.
     */
    private static final String CLIP1 = "/sdcard/moment/clip1.mp4";
    private static final String CLIP2 = "/sdcard/moment/clip2.mp4";
    /**
     * A JSON array of title and playUrl objects, the form the "playInfo" extra takes; the "start"
     * extra indexes it, so start 1 opens 第二段.
     */
    private static final String PLAY_INFO = "[{\"title\":\"第一段\",\"playUrl\":\"" + CLIP1 + "\"},"
            + "{\"title\":\"第二段\",\"playUrl\":\"" + CLIP2 + "\"}]";

    @Before
    public void setUp() {
        // MediaInfo(3000, 0) gives a 3000 ms duration and no preparation delay, so a clip ends
        // 3000 ms of looper time after it starts.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CLIP1), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CLIP2), new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /**
     * A negative type leaves no active network at all; any other value is a connected network of
     * that ConnectivityManager type. Call it before open(), since the tests expect the activity to
     * read the connection at launch.
     */
    private static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Arguments: detailed state, type, subtype 0, available, state.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static SimplePlayerActivity open(String playInfo, int start) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimplePlayerActivity.class);
        intent.putExtra("start", start);
        intent.putExtra("playInfo", playInfo);
        // setup() takes the activity through create, start and resume before the looper is
        // advanced.
        SimplePlayerActivity a = Robolectric.buildActivity(SimplePlayerActivity.class, intent).setup().get();
        // 100 ms lets work posted during launch, such as preparing and starting the clip, run
        // before the caller looks.
        idle(100);
        return a;
    }

    private static void idle(long ms) {
        // idleFor advances the paused main looper's clock and runs every task due by then,
        // including the player's completion at the clip's end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Whether the play button shows "playing", as a user sees it after a tap on the video. */
    private static boolean playing(SimplePlayerActivity a) {
        // The video is clicked once before iv_play's selected flag is read and once after, so each
        // call adds the same pair of taps.
        a.findViewById(R.id.live_video_id).performClick();
        boolean playing = a.findViewById(R.id.iv_play).isSelected();
        a.findViewById(R.id.live_video_id).performClick();
        return playing;
    }

    private static String notice(SimplePlayerActivity a) {
        View notice = a.findViewById(R.id.live_notice_content);
        // Null both when the notice view is absent and when it is not VISIBLE, so assertNull means
        // no notice is on screen.
        return notice == null || notice.getVisibility() != View.VISIBLE ? null
                : ((TextView) a.findViewById(R.id.live_notice_text)).getText().toString();
    }

    @Test
    public void tappedVideoPlaysPausesAndGoesOnToTheNextAfterItsEnd() {
        network(ConnectivityManager.TYPE_WIFI);
        SimplePlayerActivity a = open(PLAY_INFO, 0);
        assertNotNull(a.findViewById(R.id.video_full_id));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        assertEquals("第一段", ((TextView) a.findViewById(R.id.video_title)).getText().toString());
        assertNull(notice(a));
        // On Wi-Fi the first entry starts without any tap on play.
        assertTrue(playing(a));

        // Each iv_play click flips between pause and play.
        a.findViewById(R.id.iv_play).performClick();
        assertFalse(playing(a));
        a.findViewById(R.id.iv_play).performClick();
        assertTrue(playing(a));

        // 3500 ms passes the 3000 ms end of the first clip, so the activity has moved on to entry
        // 1 and shows its title.
        idle(3500);
        assertEquals("第二段", ((TextView) a.findViewById(R.id.video_title)).getText().toString());
        // A further 100 ms lets the second clip start before its state is read.
        idle(100);
        assertTrue(playing(a));
        // After the last entry ends nothing follows: playback stops and the title stays on that
        // entry.
        idle(3500);
        assertFalse(playing(a));
        assertEquals("第二段", ((TextView) a.findViewById(R.id.video_title)).getText().toString());

        a.findViewById(R.id.vdo_back).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void secondCoverStartsAtTheSecondVideo() {
        network(ConnectivityManager.TYPE_WIFI);
        SimplePlayerActivity a = open(PLAY_INFO, 1);
        assertEquals("第二段", ((TextView) a.findViewById(R.id.video_title)).getText().toString());
        assertTrue(playing(a));
    }

    @Test
    public void noticesForNetworkSourceAndLoadErrors() {
        // With no active network the network error notice shows before anything plays.
        network(-1);
        assertEquals("网络异常，请检查后重试", notice(open(PLAY_INFO, 0)));

        network(ConnectivityManager.TYPE_WIFI);
        // An empty playInfo gives the unknown source notice, and it has no action button.
        SimplePlayerActivity unknown = open("", 0);
        assertEquals("未知视频源", notice(unknown));
        assertEquals(View.GONE, unknown.findViewById(R.id.live_notice_ok).getVisibility());

        network(ConnectivityManager.TYPE_MOBILE);
        // On mobile data a warning is shown first; its 继续观看 button dismisses it and starts
        // playback.
        SimplePlayerActivity mobile = open(PLAY_INFO, 0);
        assertTrue(notice(mobile).startsWith("当前处于非WIFI连接状态"));
        TextView go = (TextView) mobile.findViewById(R.id.live_notice_ok);
        assertEquals("继续观看", go.getText().toString());
        go.performClick();
        idle(100);
        assertNull(notice(mobile));
        assertTrue(playing(mobile));

        network(ConnectivityManager.TYPE_WIFI);
        String missing = "/sdcard/moment/missing.mp4";
        // The missing path is not registered with ShadowMediaPlayer, so loading it fails and the
        // load error notice shows.
        SimplePlayerActivity broken = open("[{\"title\":\"坏\",\"playUrl\":\"" + missing + "\"}]", 0);
        assertEquals("视频加载出错", notice(broken));
        TextView reload = (TextView) broken.findViewById(R.id.live_notice_ok);
        assertEquals("重新加载", reload.getText().toString());
        // Registering the clip before the reload click lets the second attempt succeed.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(missing), new ShadowMediaPlayer.MediaInfo(3000, 0));
        reload.performClick();
        idle(100);
        assertNull(notice(broken));
        assertTrue(playing(broken));
    }
}
