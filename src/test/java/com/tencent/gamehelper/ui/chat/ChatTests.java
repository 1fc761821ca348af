package com.tencent.gamehelper.ui.chat;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.TestEnv;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventManager;
import com.tencent.gamehelper.storage.StorageManager;
import com.tencent.gamehelper.ui.game.GameSelectActivity;
import com.tencent.gamehelper.ui.main.MainActivity;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the chat tests share: signing in, waiting, reading list rows.
 */
public class ChatTests {
    /**
     * Signs in as a user would and lets the program settle.
     */
    public static Activity signIn(TestEnv env, String account, String password) {
        // A user signed in by an earlier test of this process still has its database open.
        EventManager.getInstance().sendEvent(EventId.ON_PLATFORM_ACCOUNT_LOGOUT, null);
        waitFor(() -> StorageManager.getCurDb() == null, 2000);
        boolean open = true;
        for (int i = 0; i < 5; i++) {
            try {
                if (open) {
                    env.signIn(account, password);
                    open = false;
                }
                Activity a = env.runUntil(MainActivity.class, 10000);
                if (a instanceof GameSelectActivity) {
                    // The game choice came late: the first game, then done, as the user does.
                    env.chooseFirstGame(a);
                    a = env.runUntil(MainActivity.class, 10000);
                }
                if (a instanceof MainActivity) {
                    return env.run(1000);
                }
                // The start gave up (its toast says why): the user opens the app again.
                System.out.println("[signIn] again after " + a + ": " + ShadowToast.getTextOfLatestToast());
                close(env);
                open = true;
            } catch (RuntimeException e) {
                if (!String.valueOf(e.getMessage()).contains("BaseRoleCardView.setRoleData")) {
                    throw e;
                }
            }
        }
        return env.top();
    }

    /**
     * Closes every screen the test's TestEnv holds, as Android does when the task ends, so no
     * screen of this test keeps listening to the program's events in the next test of the process
     * (the main screen also drops its process-wide fragment factory then).
     */
    public static void close(TestEnv env) {
        try {
            Field field = TestEnv.class.getDeclaredField("stack");
            field.setAccessible(true);
            List<ActivityController<?>> stack = (List<ActivityController<?>>) field.get(env);
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<?> c = stack.get(i);
                if (!c.get().isDestroyed()) {
                    c.destroy();
                }
            }
            stack.clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        TestEnv.idle(200);
    }

    /** Taps the main screen's chat tab (game 10006's menu names it 聊天) and waits for its pages. */
    public static void openChatTab(TestEnv env, Activity main) {
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.main_tab);
        waitFor(() -> chatTab(tabs) != null, 10000);
        chatTab(tabs).performClick();
        waitFor(() -> main.findViewById(R.id.rb_contact) != null, 5000);
        env.run(1000);
    }

    private static RadioButton chatTab(RadioGroup tabs) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View v = tabs.getChildAt(i);
            if (v instanceof RadioButton && v.getVisibility() == View.VISIBLE && "聊天".contentEquals(((RadioButton) v).getText())) {
                return (RadioButton) v;
            }
        }
        return null;
    }

    public static boolean waitFor(BooleanSupplier done, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            TestEnv.idle(100);
        }
        return done.getAsBoolean();
    }

    /** The texts of every row the list's adapter gives, one line each. */
    public static String rows(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            sb.append(TestEnv.texts(list.getAdapter().getView(i, null, list))).append('\n');
        }
        return sb.toString();
    }
}
