package com.tencent.gamehelper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.gamehelper.config.Constants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import backend.BackendServer;
import backend.PresenceServer;
import backend.TimeServer;
import oicq.wlogin_sdk.request.WtloginHelper;

/**
 * Runs the program as Android would for tests and the start: starts the backend stand-in, loads its
 * accounts into the sign-in stand-in, and hosts the activities the program starts, one over the
 * other, handing results back to the activity that asked for them.
 */
public class TestEnv {
    public static BackendServer backend;
    /** One each for the process: the app keeps its presence connection while it runs. */
    private static PresenceServer presence;
    private static TimeServer time;

    /** When set, each screen the program opens is printed with what it shows. */
    public boolean verbose;

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Intent> startIntents = new ArrayList<>();

    /**
     * Starts the backend stand-in and points the app (API, presence and time source) and the
     * sign-in stand-in at it.
     */
    public static BackendServer startBackend() {
        backend = BackendServer.start("stubs/backend/data.json");
        Constants.apiBaseUrl = backend.getBaseUrl();
        if (presence == null) {
            presence = PresenceServer.start();
            time = TimeServer.start();
        }
        Constants.tcpHost = presence.getHost();
        Constants.tcpPort = presence.getPort();
        Constants.ntpHost = time.getHost();
        Constants.ntpPort = time.getPort();
        for (Map<String, Object> a : backend.getAccounts()) {
            int flags = 0;
            Object f = a.get("flags");
            if (f != null && f.toString().contains("captcha")) flags |= WtloginHelper.FLAG_CAPTCHA;
            if (f != null && f.toString().contains("devlock")) flags |= WtloginHelper.FLAG_DEVLOCK;
            WtloginHelper.addAccount(String.valueOf(a.get("account")), String.valueOf(a.get("password")),
                    Long.parseLong(String.valueOf(a.get("uin"))), String.valueOf(a.get("nick")), flags);
        }
        return backend;
    }

    /** POSTs a form to the backend stand-in as another client would; returns the answer's root. */
    public static JSONObject post(String path, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.getBaseUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(bytes);
        }
        return new JSONObject(bytes.toString("UTF-8"));
    }

    public static void stopBackend() {
        if (backend != null) backend.stop();
        backend = null;
    }

    /** Lets the main looper and the clock run for about ms, while network threads answer. */
    public static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    /**
     * Starts an activity as Android does: one that finishes while it is created or started is not
     * resumed or shown (Android skips the resume of a finished activity), so none of its views is
     * laid out.
     */
    public static <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).create().start().postCreate(null);
        return c.get().isFinishing() ? c : c.resume().visible().topActivityResumed(true);
    }

    /** Starts the launcher screen. */
    public Activity launch(Class<? extends Activity> cls, Intent intent) {
        ActivityController<? extends Activity> c = start(cls, intent);
        stack.add(c);
        startIntents.add(intent);
        show("opened");
        return c.get();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /**
     * Runs the program for about ms: builds each activity it starts over the current one, and when the
     * top one finishes, closes it and hands its result to the one below. Returns the top activity.
     */
    public Activity run(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            idle(100);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                try {
                    Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                    if (!stack.isEmpty()) stack.get(stack.size() - 1).pause();
                    stack.add(start(cls, next));
                    startIntents.add(next);
                    show("opened");
                    end = Math.max(end, System.currentTimeMillis() + 1000);
                } catch (ClassNotFoundException e) {
                    throw new RuntimeException(e);
                }
                continue;
            }
            for (int i = stack.size() - 2; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    stack.remove(i).pause().stop().destroy();
                    startIntents.remove(i);
                }
            }
            Activity top = top();
            if (top != null && top.isFinishing() && stack.size() > 1) {
                ShadowActivity done = shadowOf(top);
                ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
                Intent started = startIntents.remove(startIntents.size() - 1);
                c.pause().stop().destroy();
                ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
                shadowOf(below.get()).receiveResult(started, done.getResultCode(), done.getResultIntent());
                below.resume();
                show("back to");
                end = Math.max(end, System.currentTimeMillis() + 1000);
            }
        } while (System.currentTimeMillis() < end);
        return top();
    }

    /** Closes every screen still open, as when the app's task is removed. */
    public void close() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            stack.get(i).pause().stop().destroy();
        }
        stack.clear();
        startIntents.clear();
    }

    /** Prints the top screen and what it shows, when verbose. */
    public void show(String what) {
        Activity a = top();
        if (verbose && a != null) {
            idle(300);
            System.out.println("[start] " + what + " " + a.getClass().getSimpleName() + ": "
                    + texts(a.getWindow().getDecorView()));
        }
    }

    /** Runs until the top activity is of the given class, or ms pass. */
    public Activity runUntil(Class<? extends Activity> cls, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end && !cls.isInstance(top())) {
            run(200);
        }
        return top();
    }

    /**
     * Signs in as a user would from the launcher: the splash, the login screen (account and password
     * typed, login tapped), and the game choice when the account has none (first game, then done).
     * Returns the screen reached.
     */
    public Activity signIn(String account, String password) {
        launch(com.tencent.gamehelper.ui.main.WelcomeActivity.class, new Intent());
        Activity a = runUntil(com.tencent.gamehelper.ui.login.LoginActivity.class, 8000);
        if (a instanceof com.tencent.gamehelper.ui.login.LoginActivity) {
            ((EditText) a.findViewById(R.id.game_tools_et_login_account)).setText(account);
            ((EditText) a.findViewById(R.id.game_tools_et_login_pwd)).setText(password);
            a.findViewById(R.id.game_tools_btn_login).performClick();
            a = run(3000);
        }
        if (a instanceof com.tencent.gamehelper.ui.login.CodePageActivity) {
            // The user reads the code drawn in the picture.
            ((EditText) a.findViewById(R.id.tgt_id_login_inputCode)).setText(WtloginHelper.CAPTCHA_CODE);
            a.findViewById(R.id.tgt_id_login_btnCode).performClick();
            a = run(3000);
        }
        if (a instanceof com.tencent.gamehelper.ui.login.DevProtectActivity) {
            a.findViewById(R.id.startVerify).performClick();
            a = run(3000);
        }
        if (a instanceof com.tencent.gamehelper.ui.login.DevVerifyActivity) {
            // The user reads the code sent by SMS.
            ((EditText) a.findViewById(R.id.SMSCode)).setText(WtloginHelper.SMS_CODE);
            a.findViewById(R.id.verifySMS).performClick();
            a = run(3000);
        }
        if (a instanceof com.tencent.gamehelper.ui.game.GameSelectActivity) {
            a = chooseFirstGame(a);
        }
        return a;
    }

    /**
     * On the game choice, picks the first game unless one is chosen already, waits until the
     * backend has taken it, then taps 完成. Returns the screen reached.
     */
    public Activity chooseFirstGame(Activity select) {
        android.widget.ListView list = (android.widget.ListView) select.findViewById(R.id.game_tools_gs_gv_games);
        com.tencent.gamehelper.ui.adapter.AddGameAdapter games = (com.tencent.gamehelper.ui.adapter.AddGameAdapter) list.getAdapter();
        if (games.getSelectedCount() == 0) {
            View row = list.getChildCount() > 0 ? list.getChildAt(0) : games.getView(0, null, list);
            row.findViewById(R.id.tgt_id_addgame_content).performClick();
            // The row shows chosen only once the backend has answered.
            long end = System.currentTimeMillis() + 10000;
            do {
                run(300);
            } while (games.getSelectedCount() == 0 && System.currentTimeMillis() < end);
        }
        select.findViewById(R.id.funcation).performClick();
        return run(3000);
    }

    /** What a screen shows: its visible texts, one line. */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString().trim();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t.length() == 0 && v instanceof EditText) t = ((EditText) v).getHint();
            if (t != null && t.length() > 0) sb.append('[').append(t).append("] ");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
        }
    }
}
