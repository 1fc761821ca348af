/*
 * Drives the sign-in calendar screen through Robolectric against the backend that setUp starts,
 * signing in first so that each test can open the screen with open(). The helpers read calendar
 * cells from the grid's adapter data and tap a cell by building a fresh item view, so a cell need
 * not be on screen to be clicked. Dialogs are found through Robolectric's record of the latest one
 * shown. Each step that waits on the backend is followed by env.run so the reply is handled before
 * the next assertion.
 */
package com.tencent.gamehelper.ui.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.TestEnv;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.ui.signin.model.SignInDay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

/**
 * The sign-in calendar as the home function grid opens it (button type 10005, by class name), for
 * the signed-in user 10001 of the backend stand-in, whose game 10006 has the roles 星辰剑客 (main) and
 * 月影法师.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {
    /**
     * Harness used to sign in, launch activities and run the looper; env.run returns the activity
     * it ends on, which open casts to the screen under test.
     */
    private TestEnv env;

    @Before
    public void setUp() {
        // Started before the harness signs in, so the sign-in and every screen opened later have a
        // server to answer them.
        TestEnv.startBackend();
        env = new TestEnv();
        env.signIn("10001", "alice123");
        // Lets the sign-in reply arrive and be handled before a test opens any screen.
        env.run(2000);
    }

    @After
    public void tearDown() {
        // Stops the backend started in setUp so that each test brings up its own.
        TestEnv.stopBackend();
    }

    /**
     * Names the activity by a class-name string and passes game 10006 with an empty JSON
     * parameter; env.run(2000) gives the calendar time to load before the activity is returned,
     * and each call creates a new instance.
     */
    private SignInActivity open() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), "com.tencent.gamehelper.ui.signin.SignInActivity"));
        intent.putExtra("eventId", 100501);
        intent.putExtra("modId", 5);
        intent.putExtra("game_ID", 10006);
        intent.putExtra("KEY_HOMEPAGEFUNCTION_PARAM", "{}");
        intent.putExtra("KEY_HOMEPAGEFUNCTION_NAME", "签到");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        env.launch(SignInActivity.class, intent);
        return (SignInActivity) env.run(2000);
    }

    private static GridView grid(SignInActivity a) {
        return (GridView) a.findViewById(R.id.calendar);
    }

    /**
     * Reads the model item behind a grid position from the adapter rather than the view, so status
     * strings come straight from the data.
     */
    private static SignInDay cell(SignInActivity a, int position) {
        return (SignInDay) grid(a).getAdapter().getItem(position);
    }

    /** The position of the last cell with the status, or -1. */
    private static int last(SignInActivity a, String status) {
        // Walks from the end so the latest matching cell wins; with retroactive cells at positions
        // 3 and 9, for example, it returns 9.
        for (int i = grid(a).getAdapter().getCount() - 1; i >= 0; i--) {
            if (status.equals(cell(a, i).getStatus())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Builds the item view fresh and fires the item click listener with the position as both
     * position and id, so onItemClick runs as it would for a real tap.
     */
    private static void tap(AdapterView<?> list, int position) {
        View v = list.getAdapter().getView(position, null, list);
        list.performItemClick(v, position, position);
    }

    private static AlertDialog dialog() {
        // Whichever dialog Robolectric last recorded, which is the one the preceding tap raised.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static String dialogText(AlertDialog d) {
        // Searches the dialog's whole window view tree through TestEnv.texts, so a message is
        // found wherever the layout puts it.
        return TestEnv.texts(d.getWindow().getDecorView());
    }

    private static String tip(SignInActivity a) {
        return ((TextView) a.findViewById(R.id.msg_text)).getText().toString();
    }

    /** Taps the cell and confirms the make-up dialog. */
    private void retroSign(SignInActivity a, int position) {
        // The tap must raise the make-up dialog before its positive button is clicked; env.run
        // then waits for the backend's answer.
        tap(grid(a), position);
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        env.run(2000);
    }

    @Test
    public void calendarShowsTodayAndAMissedDayIsSignedAfterItsConfirm() {
        SignInActivity a = open();
        assertEquals(View.VISIBLE, a.findViewById(R.id.content_layout).getVisibility());
        assertEquals("星辰剑客", ((TextView) a.findViewById(R.id.switch_account_text)).getText().toString());
        // Today is the last still-unsigned cell, its day must match the device calendar, and the
        // month starts with three make-ups.
        SignInDay today = cell(a, last(a, "have_not_sign_in"));
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), today.getDay());
        assertTrue(tip(a).contains("当月剩余补签 3 次"));

        // Month and day are read before the tap so the dialog text can be checked against them;
        // getMonth() 5 and getDay() 4 would expect 您将对5月4日进行补签.
        int missed = last(a, "retroactive");
        SignInDay day = cell(a, missed);
        tap(grid(a), missed);
        assertTrue(dialogText(dialog()).contains("您将对" + day.getMonth() + "月" + day.getDay() + "日进行补签"));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        env.run(2000);
        // After the confirm, the same position is signed and the count drops from 3 to 2.
        assertEquals("have_sign_in", cell(a, missed).getStatus());
        assertTrue(tip(a).contains("当月剩余补签 2 次"));

        // A fresh instance loads from the backend again, so a signed cell there shows the make-up
        // reached the server and not only this screen's adapter.
        SignInActivity again = open();
        assertEquals("have_sign_in", cell(again, missed).getStatus());
        assertEquals(day.getDay(), cell(again, missed).getDay());
    }

    @Test
    public void makeUpLimitNoNetworkTodayAndAwardDialogs() {
        SignInActivity a = open();
        // One make-up succeeds; the next confirmed one must fail with the limit message and leave
        // its cell retroactive.
        retroSign(a, last(a, "retroactive"));

        int second = last(a, "retroactive");
        retroSign(a, second);
        assertTrue(a.retroactiveFailedDialog.isShowing());
        assertTrue(dialogText(a.retroactiveFailedDialog).contains("补签次数已用完"));
        assertEquals("retroactive", cell(a, second).getStatus());
        a.retroactiveFailedDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestEnv.idle(100);

        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the tap is refused at once, and the failure dialog carries the
        // network message instead.
        shadowOf(cm).setActiveNetworkInfo(null);
        tap(grid(a), second);
        assertTrue(dialogText(a.retroactiveFailedDialog).contains("请您检查网络后重新补签。"));

        // Tapping today's unsigned cell shows only an explanatory dialog, which its positive
        // button closes.
        tap(grid(a), last(a, "have_not_sign_in"));
        assertTrue(dialogText(dialog()).contains(a.getString(R.string.sign_in_today_tip)));
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestEnv.idle(100);
        assertTrue(!dialog().isShowing());

        a.findViewById(R.id.sign_in_award_btn).performClick();
        assertTrue(dialogText(dialog()).contains(a.getString(R.string.sign_in_award_tip)));
    }

    @Test
    public void switchingTheRoleShowsThatRolesDays() {
        SignInActivity a = open();
        // A day is made up for the main role first, so the later check shows that the other role's
        // calendar is loaded on its own.
        int missed = last(a, "retroactive");
        retroSign(a, missed);

        a.findViewById(R.id.switch_account).performClick();
        // The role chooser is a PopupWindow, which Robolectric records on the application shadow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        AdapterView<?> roles = (AdapterView<?>) popup.getContentView().findViewById(R.id.horizontal_listview);
        int other = -1;
        // Finds 月影法师's adapter position by rendering each item and searching its text; other stays
        // -1 if no item matches.
        for (int i = 0; i < roles.getAdapter().getCount(); i++) {
            if (TestEnv.texts(roles.getAdapter().getView(i, null, roles)).contains("月影法师")) {
                other = i;
            }
        }
        tap(roles, other);
        env.run(2000);
        assertEquals("月影法师", ((TextView) a.findViewById(R.id.switch_account_text)).getText().toString());
        // The chosen role is saved under SIGN_IN_CURRENT_ROLE as its id string, here 1000102.
        assertEquals("1000102", SpManager.getInstance().getString2("SIGN_IN_CURRENT_ROLE"));
        // The day made up for the main role is still retroactive for this role, and its count is
        // back at 3.
        assertEquals("retroactive", cell(a, missed).getStatus());
        assertNotEquals(-1, last(a, "retroactive"));
        assertTrue(tip(a).contains("当月剩余补签 3 次"));
    }
}
