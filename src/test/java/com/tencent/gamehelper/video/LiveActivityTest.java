/*
 * Exercises the live screens and the PlayerView they host: LiveActivity's waiting notice and its
 * full-screen switch, and LiveActivity3's chat overlay, sending and sharing. A last test makes a
 * refresh pull a room's play URLs from the backend. open launches any activity class and casts the
 * screen that comes up back to it. The refresh test reads the backend's JSON data file to pick a
 * room, and it is skipped when no room has play URLs.
 */
package com.tencent.gamehelper.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.TestEnv;
import com.tencent.gamehelper.model.MsgInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The live screens (LiveActivity with LiveFragment, LiveActivity3) and the live player they and the
 * chat rooms show, for a signed-in user of the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {
    private TestEnv env;

    @Before
    public void setUp() {
        TestEnv.startBackend();
        env = new TestEnv();
        env.signIn("10001", "alice123");
        env.run(2000);
    }

    @After
    public void tearDown() {
        TestEnv.stopBackend();
    }

    /**
     * asSubclass fails at once for a class that is not an Activity, and cls.cast checks that the
     * screen that came up is of the requested class.
     */
    private <T> T open(Class<T> cls) {
        env.launch(cls.asSubclass(android.app.Activity.class), new Intent(RuntimeEnvironment.getApplication(), cls));
        return cls.cast(env.run(500));
    }

    private static String notice(View root) {
        View notice = root.findViewById(R.id.live_notice_content);
        // Null stands both for a view without the notice and for a hidden notice, so tests can
        // check that a notice shows and that it is gone.
        return notice == null || notice.getVisibility() != View.VISIBLE ? null
                : ((TextView) root.findViewById(R.id.live_notice_text)).getText().toString();
    }

    @Test
    public void liveScreenWaitsForItsLiveAndEntersAndLeavesFullScreen() {
        LiveActivity a = open(LiveActivity.class);
        // With no live started, the notice reads 直播暂未开始 and the small video view is present.
        assertEquals("直播暂未开始", notice(a.getWindow().getDecorView()));
        assertNotNull(a.findViewById(R.id.video_simple_id));

        // Full screen swaps video_simple_id for video_full_id, requests landscape, sets
        // FLAG_FULLSCREEN and stretches the video to its parent's height; live_full_back undoes
        // each of these.
        a.findViewById(R.id.live_fullscreen).performClick();
        assertNotNull(a.findViewById(R.id.video_full_id));
        assertNull(a.findViewById(R.id.video_simple_id));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, a.findViewById(R.id.live_video).getLayoutParams().height);

        a.findViewById(R.id.live_full_back).performClick();
        assertNotNull(a.findViewById(R.id.video_simple_id));
        assertNull(a.findViewById(R.id.video_full_id));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        assertEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Test
    public void fullScreenShowsChatOverTheVideoAndSendsTextAndShares() {
        LiveActivity3 a = open(LiveActivity3.class);
        PlayerView player = (PlayerView) a.findViewById(R.id.live_video);
        // The list and the one-element array record what the player passes to its handlers; the
        // array lets the anonymous class count while its reference stays final.
        final List<String> sent = new ArrayList<>();
        final int[] shares = {0};
        player.setMessageHandler(new MessageHandler() {
            @Override
            public void handleMessage(String message) {
                sent.add(message);
            }
        });
        player.setActionHandler(new ActionHandler() {
            @Override
            public void onShare() {
                shares[0]++;
            }
        });
        MsgInfo msg = new MsgInfo();
        msg.f_fromRoleName = "东海渔翁";
        msg.f_content = "开始了";
        // The online count is given as 1,234人 and shown with the comma dropped, as 1234人在线.
        msg.f_onlineNum = "1,234人";

        // A normal message updates the online count even before full screen.
        player.updateMessage(msg, ConfigVideo.VC_DANMAKU_MSG_NORMAL);
        assertEquals("1234人在线", ((TextView) a.findViewById(R.id.live_online_num)).getText().toString());

        player.showFullScreen();
        // In full screen the message is listed as the sender and the content joined by a
        // full-width colon, and the row is gone after 5.5 s of idle time.
        player.updateMessage(msg, ConfigVideo.VC_DANMAKU_MSG_NORMAL);
        ViewGroup danmu = (ViewGroup) a.findViewById(R.id.live_danmu_list);
        assertEquals("东海渔翁：开始了", ((TextView) danmu.getChildAt(0)).getText().toString());
        TestEnv.idle(5500);
        assertEquals(0, danmu.getChildCount());

        ((EditText) a.findViewById(R.id.live_danmu_input)).setText("加油");
        a.findViewById(R.id.live_danmu_send).performClick();
        a.findViewById(R.id.live_danmu_send).performClick();
        assertEquals(1, sent.size());
        assertEquals("加油", sent.get(0));

        // Share calls the action handler once.
        a.findViewById(R.id.live_share).performClick();
        assertEquals(1, shares[0]);
    }

    /** A live room of the stand-in's data with play URLs, or null when it has none. */
    private static JSONObject liveRoom() throws Exception {
        // Reads the data file relative to the working directory and returns the first group with a
        // playUrls key, searching the games in order and skipping games without groups.
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/backend/data.json")),
                StandardCharsets.UTF_8));
        JSONArray games = data.getJSONArray("games");
        for (int i = 0; i < games.length(); i++) {
            JSONArray groups = games.getJSONObject(i).optJSONArray("groups");
            for (int j = 0; groups != null && j < groups.length(); j++) {
                if (groups.getJSONObject(j).has("playUrls")) {
                    return groups.getJSONObject(j);
                }
            }
        }
        return null;
    }

    @Test
    public void refreshPlaysTheRoomsPlayUrlFromTheServer() throws Exception {
        JSONObject room = liveRoom();
        // Skips the test rather than failing it when there is no such room.
        assumeTrue("the backend stand-in has no live room with playUrls yet", room != null);
        JSONArray urls = room.getJSONArray("playUrls");
        // Registers the first URL with ShadowMediaPlayer as 60000 ms of media with no preparation
        // delay, so the player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(urls.getString(0)), new ShadowMediaPlayer.MediaInfo(60000, 0));

        LiveActivity3 a = open(LiveActivity3.class);
        PlayerView player = (PlayerView) a.findViewById(R.id.live_video);
        // The player is pointed at the room's groupId, and the notice still shows until the
        // refresh.
        player.setGroupId(room.getLong("groupId"));
        assertEquals("直播暂未开始", notice(player));

        a.findViewById(R.id.live_refresh).performClick();
        env.run(2000);
        // After the refresh, the config's playUrl holds the whole playUrls array as JSON text,
        // equal to urls.toString(), and the notice is hidden.
        assertEquals(urls.toString(), player.getConfig().playUrl);
        assertNull(notice(player));
    }
}
