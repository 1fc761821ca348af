package com.tencent.gamehelper.ui.auxiliary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accessibilityservice.AccessibilityService;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import com.tencent.game.pluginmanager.PluginManager;
import com.tencent.game.pluginmanager.accessibility.MyAccessibilityService;
import com.tencent.game.pluginmanager.notification.NotificationMonitorService;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.TestEnv;
import com.tencent.gamehelper.ui.account.AccountTests;
import com.tencent.gamehelper.ui.main.WelcomeActivity;
import com.tencent.honor_img.AuxiliarySwitches;
import com.tencent.notification.NotificationListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTelecomManager;

/**
 * The game helper screen and the shields it switches. Nothing in the program hosts
 * AuxiliaryFragment, so a plain screen of the app holds it here. The game's coming to the front and
 * leaving it reach the helper as accessibility events of its service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AuxiliaryFragmentTest.EndingTelecomManager.class)
public class AuxiliaryFragmentTest {

    /** A screen of the app holding the helper fragment. */
    public static class Host extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AuxiliaryFragment()).commit();
        }
    }

    /**
     * The host's telecom service, which ends a ringing call when asked and counts it; as the
     * platform's, it refuses an app that does not hold ANSWER_PHONE_CALLS.
     */
    @Implements(TelecomManager.class)
    public static class EndingTelecomManager extends ShadowTelecomManager {
        static int ended;

        @Implementation
        @Override
        public boolean endCall() {
            if (RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.ANSWER_PHONE_CALLS)
                    != PackageManager.PERMISSION_GRANTED) {
                throw new SecurityException("Neither user nor current process has android.permission.ANSWER_PHONE_CALLS");
            }
            ended++;
            return true;
        }
    }

    private Application app;
    private MyAccessibilityService accessibility;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The host grants at install what the manifest asks for (the app targets API 22).
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        WelcomeActivity.welcomeActive = true;
        EndingTelecomManager.ended = 0;
        // The user gave the notification access the notification shield works with.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/" + NotificationMonitorService.class.getName());
        accessibility = Robolectric.buildService(MyAccessibilityService.class).create().get();
    }

    @After
    public void tearDown() {
        windowOf(app.getPackageName());
    }

    private Host open() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        TestEnv.idle(300);
        return host;
    }

    private static View tile(Host host, String name) {
        return AccountTests.row((GridView) host.findViewById(R.id.function_grid), name);
    }

    private static boolean on(Host host, String name) {
        return ((CheckBox) tile(host, name).findViewById(R.id.auxiliary_switch)).isChecked();
    }

    /** The foreground window changes to one of packageName, as the accessibility service sees it. */
    private void windowOf(String packageName) {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(packageName);
        accessibility.onAccessibilityEvent(event);
    }

    /** The system finds the service by its action and binds it only with its permission. */
    private void assertSystemBinds(String action, Class<?> service, String permission) {
        ResolveInfo found = app.getPackageManager().queryIntentServices(new Intent(action).setPackage(app.getPackageName()), 0).get(0);
        assertEquals(service.getName(), found.serviceInfo.name);
        assertEquals(permission, found.serviceInfo.permission);
    }

    private void ring(String number) {
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
        shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
    }

    @Test
    public void switchesShowAndEachKeepsItsState() {
        Host host = open();
        assertEquals(6, ((GridView) host.findViewById(R.id.function_grid)).getAdapter().getCount());
        for (String name : new String[] { "屏蔽来电", "屏蔽短信", "屏蔽通知", "对局先知", "荣誉截图", "对局技巧" }) {
            assertFalse(name, on(host, name));
        }
        tile(host, "屏蔽来电").performClick();
        tile(host, "荣誉截图").performClick();
        assertTrue(on(host, "屏蔽来电"));
        assertTrue(AuxiliarySwitches.shieldCallStatus);
        // Screenshots need a capture grant, which is not held: the tile says so.
        assertEquals(View.VISIBLE, tile(host, "荣誉截图").findViewById(R.id.auxiliary_exception).getVisibility());
        host.finish();

        host = open();
        assertTrue(on(host, "屏蔽来电"));
        assertTrue(on(host, "荣誉截图"));
        assertFalse(on(host, "屏蔽短信"));
        tile(host, "屏蔽来电").performClick();
        host.finish();
        assertFalse(on(open(), "屏蔽来电"));
    }

    @Test
    public void callShieldEndsIncomingCallsOnlyWhileTheGameRuns() {
        Host host = open();
        assertSystemBinds(AccessibilityService.SERVICE_INTERFACE, MyAccessibilityService.class, Manifest.permission.BIND_ACCESSIBILITY_SERVICE);
        tile(host, "屏蔽来电").performClick();
        ring("13800000001");
        assertEquals(0, EndingTelecomManager.ended);

        windowOf(PluginManager.GAME_PACKAGE);
        ring("13800000002");
        assertEquals(1, EndingTelecomManager.ended);
        assertTrue(app.getSharedPreferences("blocked_calls", Context.MODE_PRIVATE).getString("records", "").contains("13800000002"));
        // While the game runs, AlarmMgr polls.
        assertNotNull(shadowOf((android.app.AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());

        // The incoming call's own screen does not end the game; the home screen or the app does.
        windowOf("com.android.incallui");
        ring("13800000003");
        assertEquals(2, EndingTelecomManager.ended);
        windowOf(app.getPackageName());
        ring("13800000004");
        assertEquals(2, EndingTelecomManager.ended);
    }

    @Test
    public void notificationShieldCollectsOtherAppsNotificationsDuringTheGame() {
        Host host = open();
        assertSystemBinds(NotificationListenerService.SERVICE_INTERFACE, NotificationMonitorService.class, Manifest.permission.BIND_NOTIFICATION_LISTENER_SERVICE);
        NotificationMonitorService monitor = Robolectric.buildService(NotificationMonitorService.class).create().get();
        Notification message = new Notification.Builder(app).setSmallIcon(R.drawable.app_logo)
                .setContentTitle("新消息").setContentText("今晚开黑吗").build();
        shadowOf(monitor).addActiveNotification("com.example.chat", 7, message);
        StatusBarNotification sbn = monitor.getActiveNotifications()[0];

        // Switched off, nothing is collected, even in a game.
        windowOf(PluginManager.GAME_PACKAGE);
        monitor.onNotificationPosted(sbn);
        assertEquals(1, monitor.getActiveNotifications().length);

        tile(host, "屏蔽通知").performClick();
        monitor.onNotificationPosted(sbn);
        assertEquals(0, monitor.getActiveNotifications().length);
        assertTrue(NotificationMonitorService.getNotifications().containsKey("com.example.chat_7"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(nm).getNotification(10002));

        // The summary's list shows it; opening it takes it off the list and the summary goes.
        NotificationListActivity list = Robolectric.buildActivity(NotificationListActivity.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.notification_list);
        assertTrue(TestEnv.texts(AccountTests.row(rows, "新消息")).contains("今晚开黑吗"));
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        assertEquals(0, rows.getAdapter().getCount());
        assertNull(shadowOf(nm).getNotification(10002));
    }
}
