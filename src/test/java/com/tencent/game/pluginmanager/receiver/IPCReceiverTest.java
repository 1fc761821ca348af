package com.tencent.game.pluginmanager.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.tencent.gamehelper.service.HelperService;
import com.tencent.honor_img.AuxiliarySwitches;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The helper's broadcasts: the config-changed broadcast that another process sends after changing
 * the switches, and the game's player-info broadcast at a match's start.
 */
@RunWith(RobolectricTestRunner.class)
public class IPCReceiverTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The helper screen loaded the switches; no role is chosen, so they are kept under openId "".
        AuxiliarySwitches.init(app, "");
    }

    /** Another process changes a switch. */
    private void storeSwitch(String key, boolean on) {
        app.getSharedPreferences("auxiliary_switches", Context.MODE_PRIVATE).edit().putBoolean("_" + key, on).commit();
    }

    /** Another process sends the config-changed broadcast by its action, addressed to no class. */
    private void configChanged(String cmd) {
        app.sendBroadcast(new Intent("com.tencent.gamehelper.smoba.config_changed").putExtra("cmd", cmd));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void configChangedBroadcastUpdatesTheSwitches() {
        storeSwitch(AuxiliarySwitches.KEY_SHIELD_SMS, true);
        configChanged("cap_req");
        configChanged("login");
        assertFalse(AuxiliarySwitches.shieldSmsStatus);

        configChanged("switch");
        assertTrue(AuxiliarySwitches.shieldSmsStatus);
        assertFalse(AuxiliarySwitches.shieldCallStatus);
    }

    @Test
    public void playerInfoStartsTheHelperServiceOnlyWithForecastOrTipsOn() {
        Intent match = new Intent().putExtra("open_id", "open1");
        new PlayerInfoReceiver().onReceive(app, match);
        assertNull(shadowOf(app).getNextStartedService());

        storeSwitch(AuxiliarySwitches.KEY_GAME_TIP, true);
        new PlayerInfoReceiver().onReceive(app, match);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(HelperService.class.getName(), service.getComponent().getClassName());
        assertEquals("open1", service.getStringExtra("openId"));
        assertEquals(20001, service.getIntExtra("gameId", 0));
    }
}
