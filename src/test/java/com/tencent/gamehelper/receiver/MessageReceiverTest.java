package com.tencent.gamehelper.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ListView;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.TestEnv;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.ui.chat.ChatTests;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.zone.ZoneStateActivity;
import com.tencent.gamehelper.webview.WebViewActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Map;


/**
 * Push messages as the XG stand-in delivers them (a broadcast to the app's push receiver) to user
 * 10001 (Alice, role 星辰剑客 1000101 of game 10006): notifications, and what tapping them opens.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageReceiverTest {
    private TestEnv env;
    private Application app;
    private ShadowNotificationManager notifications;
    private MainActivity main;

    @Before
    public void setUp() {
        TestEnv.startBackend();
        env = new TestEnv();
        app = RuntimeEnvironment.getApplication();
        Intent probe = new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(app.getPackageName());
        if (app.getPackageManager().queryBroadcastReceivers(probe, 0).isEmpty()) {
            // the manifest does not declare the receiver yet
            app.registerReceiver(new MessageReceiver(), new IntentFilter(XGPushBaseReceiver.ACTION_PUSH_MESSAGE));
        }
        main = (MainActivity) ChatTests.signIn(env, "10001", "alice123");
        NotificationManager manager = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        manager.cancelAll();
        notifications = shadowOf(manager);
    }

    @After
    public void tearDown() {
        ChatTests.close(env);
        TestEnv.stopBackend();
    }

    /** Sends a push as the push server does, and lets the app take it. */
    private void push(String title, String content, JSONObject custom) {
        app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(app.getPackageName())
                .putExtra("title", title).putExtra("content", content).putExtra("custom_content", custom.toString()));
        env.run(1500);
    }

    private static JSONObject custom(String action, int notify, int gameId, Object param) throws Exception {
        return new JSONObject().put("action", action).put("notify", notify).put("gameId", gameId).put("param", param);
    }

    /** The notification shown whose title or text is shown, after checking how many are shown. */
    private Notification shown(int count, String shown) {
        assertEquals(count, notifications.size());
        for (Notification n : notifications.getAllNotifications()) {
            if (shown.equals(text(n, Notification.EXTRA_TITLE)) || shown.equals(text(n, Notification.EXTRA_TEXT))) {
                return n;
            }
        }
        throw new AssertionError(shown + " is not shown");
    }

    /** Taps the notification; returns the screen it leads to once the program has followed it. */
    private Activity tap(Notification n, Class<? extends Activity> screen) throws Exception {
        n.contentIntent.send();
        return env.runUntil(screen, 10000);
    }

    private static String text(Notification n, String key) {
        return String.valueOf(n.extras.getCharSequence(key));
    }

    @Test
    public void anActivityNotificationOpensItsWebPage() throws Exception {
        String page = "https://act.example/summer";
        String param = new Intent().putExtra("alarm_main_url", page).toUri(Intent.URI_INTENT_SCHEME);
        push("夏日活动", "登录领好礼", custom("actNotification", 1, 10006, param));

        Notification n = shown(1, "登录领好礼");
        assertEquals("夏日活动", text(n, Notification.EXTRA_TITLE));
        Activity web = tap(n, WebViewActivity.class);
        assertTrue("web page opened, not " + web, web instanceof WebViewActivity);
        assertEquals(page, web.getIntent().getStringExtra("open_url"));
        assertEquals(10006, web.getIntent().getIntExtra("game_ID", 0));
        // the main screen took the page once
        assertEquals("", SpManager.getInstance().getString2("alarmwebview_intent"));
    }

    @Test
    public void aServerOperationOpensTheServerStatusScreen() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        JSONObject operation = new JSONObject().put("operateTime", now - 60).put("delay", 3600).put("gameId", 10006);
        push("开服通知", "启航服已开放", custom("areaOperate", 1, 10006, operation.toString()));

        Notification n = shown(1, "启航服已开放");
        Activity zone = tap(n, ZoneStateActivity.class);
        assertTrue("server status opened, not " + zone, zone instanceof ZoneStateActivity);
        assertEquals(10006, zone.getIntent().getIntExtra("key_pendingintent_activity_gameid", 0));
    }

    @Test
    public void aSystemNoticeOpensWhatItNames() throws Exception {
        // the notice is published on the server; the push names it, and the app fetches it when it comes
        long id = TestEnv.backend.notice(Map.of("type", 10000, "name", "开服状态"));
        push("系统通知", "服务器状态有更新", custom("sysNotification", 1, 10006, new JSONObject().put("id", id).toString()));

        Activity zone = tap(shown(1, "服务器状态有更新"), ZoneStateActivity.class);
        assertTrue("server status opened, not " + zone, zone instanceof ZoneStateActivity);
        assertEquals(10006, zone.getIntent().getIntExtra("game_ID", 0));
    }

    @Test
    public void aChatMessagePushShowsInTheSessionList() throws Exception {
        ChatTests.openChatTab(env, main);
        ListView sessions = (ListView) main.findViewById(R.id.session_list);
        assertEquals(0, sessions.getAdapter().getCount());

        // 铁壁守卫 (Bob's role) writes to Alice; the push server passes the message on
        JSONObject bob = TestEnv.post("/user/login", "uin=10002&keyType=0&key=k&appId=1600000018&nickname=Bob").getJSONObject("data");
        String bobAuth = "userId=" + bob.getString("userId") + "&token=" + bob.getString("token");
        TestEnv.post("/user/addgames", "gameIds=10006&" + bobAuth);
        TestEnv.post("/game/sendmessage", "fromRoleId=2000101&toRoleId=1000101&groupId=0&message=" + "%E5%BC%80%E9%BB%91%E5%90%97" + "&links=%5B%5D&" + bobAuth);
        AccountMgr.PlatformAccountInfo alice = AccountMgr.getInstance().getPlatformAccountInfo();
        JSONArray held = TestEnv.post("/game/offlinemessage", "userId=" + alice.userId + "&token=" + alice.token).getJSONArray("data");
        push("铁壁守卫", "开黑吗", custom("chatMessage", 1, 10006, held));

        assertTrue(ChatTests.waitFor(() -> sessions.getAdapter().getCount() > 0, 5000));
        String rows = ChatTests.rows(sessions);
        assertTrue(rows, rows.contains("铁壁守卫") && rows.contains("开黑吗"));
        Notification n = shown(1, "开黑吗");
        assertEquals(ChatActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void pushesShowOnlyWhatTheirRulesAllow() throws Exception {
        String param = new Intent().putExtra("alarm_main_url", "https://act.example/a").toUri(Intent.URI_INTENT_SCHEME);
        // not to be notified, or for a game the user has not chosen: nothing shows
        push("活动", "不提醒", custom("actNotification", 0, 10006, param));
        push("活动", "别的游戏", custom("actNotification", 1, 10007, param));
        long now = System.currentTimeMillis() / 1000;
        push("开服", "还没开始", custom("areaOperate", 1, 10006,
                new JSONObject().put("operateTime", now + 600).put("delay", 60).put("gameId", 10006).toString()));
        assertEquals(0, notifications.size());

        // one activity notification a day; later ones mark the game's function grid instead
        push("活动", "第一条", custom("actNotification", 1, 10006, param));
        push("活动", "第二条", custom("actNotification", 1, 10006, param));
        shown(1, "第一条");
        assertTrue(SpManager.getInstance().getBooleanOrDefault("need_show_redpoint_10006", false));

        // a friend coming online: the notification opens the chat with that friend
        JSONArray online = new JSONArray().put(new JSONObject().put("fromRoleId", 2000101).put("fromRoleName", "铁壁守卫")
                .put("message", "铁壁守卫上线了"));
        push(null, null, custom("friendNotify", 1, 10006, online));
        Notification friend = shown(2, "好友上线提醒");
        assertEquals("铁壁守卫上线了", text(friend, Notification.EXTRA_TEXT));
        Intent chat = shadowOf(friend.contentIntent).getSavedIntent();
        assertEquals(2000101, chat.getLongExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", 0));
        // as one of Alice's roles that has the friend (both of hers do; which answered first is not fixed)
        assertNotNull(RoleFriendShipManager.getInstance().getShipByRoleContact(chat.getLongExtra("KEY_CHAT_ROLE_PRIMARY_KEY", 0), 2000101));
    }
}
