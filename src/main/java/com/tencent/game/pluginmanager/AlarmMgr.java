/*
 * Schedules and cancels a repeating wakeup alarm that broadcasts a poll intent to PollReceiver,
 * carrying a game id and a source tag. A lazily created singleton holds a running flag. start
 * registers the alarm, which first fires one INTERVAL after now. stop rebuilds a matching
 * PendingIntent so AlarmManager can find and cancel it.
 */
package com.tencent.game.pluginmanager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.tencent.gamehelper.util.Logger;
import com.tencent.game.pluginmanager.receiver.PollReceiver;
import com.tencent.gamehelper.config.Constants;
import com.tencent.gamehelper.config.AppEnv;

public class AlarmMgr {
    private static AlarmMgr instance;
    /**
     * Repeat period in milliseconds: 5000 when Constants.DEBUG is set, otherwise 15000.
     */
    public static final long INTERVAL = Constants.DEBUG ? 5 * 1000 : 15 * 1000;

    private AlarmMgr() {
    }

    /**
     * Synchronized so that two callers arriving at the same time cannot each create an instance.
     */
    public static final synchronized AlarmMgr getInstance() {
        if (instance == null) {
            instance = new AlarmMgr();
        }
        return instance;
    }

    private boolean running;

    @Deprecated
    public void start(AlarmReson reson, String gameId, String from) {
        Logger.logInfo("AlarmMgr", "start alarm, reson:" + reson);
        running = true;
        AlarmManager alarmMgr = (AlarmManager) AppEnv.getInstance().getContext().getSystemService(Context.ALARM_SERVICE);

        PendingIntent pendingIntent = createPendingIntent(gameId, from);
        // RTC_WAKEUP counts in wall-clock time and wakes the device. With INTERVAL 15000, a start
        // at time T fires at T+15000, then T+30000, and so on.
        alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + INTERVAL,
                INTERVAL, pendingIntent);
    }

    @Deprecated
    public void stop(AlarmReson reson, String gameId) {
        running = false;
        AlarmManager alarmMgr = (AlarmManager) AppEnv.getInstance().getContext().getSystemService(Context.ALARM_SERVICE);
        // The "stop" tag differs from the one start used. PendingIntent matching ignores extras,
        // and the request code, target class and action are the same, so this still matches the
        // alarm that start registered.
        PendingIntent pendingIntent = createPendingIntent(gameId, "stop");
        Logger.logInfo("AlarmMgr", "stop alarm, reson:" + reson + ", intent:" + pendingIntent + ", " + PluginManager.getDebugInfo());
        alarmMgr.cancel(pendingIntent);
        // Cancelling the PendingIntent itself as well as the alarm drops it from the system, so a
        // later start builds a fresh one.
        pendingIntent.cancel();
    }


    private static PendingIntent createPendingIntent(String gameId, String from) {
        Intent intent = createIntent(gameId, from);
        // Because the request code is fixed at 1024 and FLAG_UPDATE_CURRENT is set, every call
        // returns the same PendingIntent, with its extras replaced by the newest gameId and from.
        return PendingIntent.getBroadcast(AppEnv.getInstance().getContext(), 1024, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @NonNull
    public static Intent createIntent(String gameId, String from) {
        Intent intent = new Intent(AppEnv.getInstance().getContext(), PollReceiver.class);
        intent.setAction("com.tencent.gamehelper.smoba.poll_action");
        intent.putExtra("game_id", gameId);
        intent.putExtra("from", from);
        return intent;
    }

    /**
     * Reasons given to start and stop appear in their log lines through toString, which returns
     * the short label.
     */
    public enum AlarmReson {
        TIME_OUT("timeout"), GAME_OVER("game_over"), GAME_START("game_start"),
        POLL_GAME_OVER("poll_game_over"), POLL_IN_GAME("poll_in_game"),
        DESTROY("service_destroy"), SWITCH_CHANGE("switch_changed");
        private final String label;

        AlarmReson(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            return label;
        }
    }

}
