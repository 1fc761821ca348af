/*
 * Exercises the remark screen for user 10002 while user 10001 is signed in, with a backend started
 * per test. Each test opens the screen through launchForUser from the top activity, types into the
 * remark field and taps the title-bar action. It then checks the stored value through
 * RemarkManager and by reopening the screen. Launching for one's own id must not open the screen
 * at all, and shows a toast instead.
 */
package com.tencent.gamehelper.ui.personhomepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.TestEnv;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RemarkManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Remarks on another user, opened through RemarkActivity.launchForUser, for the signed-in user 10001
 * of the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RemarkActivityTest {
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

    @Test
    public void aSavedRemarkIsStoredAndShownNextTime() {
        RemarkActivity.launchForUser(env.top(), 10002);
        RemarkActivity remark = (RemarkActivity) env.run(1000);
        TextView save = (TextView) remark.findViewById(R.id.funcation);
        // On a fresh screen with an empty field, the save action starts disabled and becomes
        // enabled once text is typed.
        assertFalse(save.isEnabled());

        ((EditText) remark.findViewById(R.id.remark_edit)).setText("老同学");
        assertTrue(save.isEnabled());
        save.performClick();
        env.run(2000);
        assertTrue(remark.isFinishing());
        // getRemark is read with the remarked user id and 0 as the second argument, and the same
        // pair is used in the other test.
        assertEquals("老同学", RemarkManager.getInstance().getRemark(10002, 0));

        RemarkActivity.launchForUser(env.top(), 10002);
        RemarkActivity again = (RemarkActivity) env.run(1000);
        // The reopened screen is pre-filled from the stored remark.
        assertEquals("老同学", ((EditText) again.findViewById(R.id.remark_edit)).getText().toString());
    }

    @Test
    public void aClearedRemarkStaysCleared() {
        RemarkActivity.launchForUser(env.top(), 10002);
        RemarkActivity remark = (RemarkActivity) env.run(1000);
        ((EditText) remark.findViewById(R.id.remark_edit)).setText("老同学");
        // A remark is stored first, so that clearing it afterwards is a real change.
        remark.findViewById(R.id.funcation).performClick();
        env.run(2000);

        RemarkActivity.launchForUser(env.top(), 10002);
        RemarkActivity again = (RemarkActivity) env.run(1000);
        ((EditText) again.findViewById(R.id.remark_edit)).setText("");
        again.findViewById(R.id.funcation).performClick();
        env.run(2000);
        assertTrue(again.isFinishing());
        assertEquals("", RemarkManager.getInstance().getRemark(10002, 0));
    }

    @Test
    public void oneCannotRemarkOneself() {
        long me = Long.parseLong(AccountMgr.getInstance().getPlatformAccountInfo().userId);
        RemarkActivity.launchForUser(env.top(), me);
        // run returns whatever is on top, and it must not be a RemarkActivity. The refusal is
        // shown only as a toast.
        assertFalse(env.run(500) instanceof RemarkActivity);
        assertEquals("不能对自己进行备注", ShadowToast.getTextOfLatestToast());
    }
}
