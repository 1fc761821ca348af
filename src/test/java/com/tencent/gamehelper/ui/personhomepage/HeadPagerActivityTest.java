/*
 * Tests of HeadPagerActivity through both of its launch forms, checking the "n / total" title and
 * which buttons show. Opened by the avatar owner, the edit button reads delete (删除); confirming it
 * leaves one avatar in AppContactManager's cache. Opened by another user, it reads save (保存) and
 * the report button shows. The report is then seen in the avatars fetched when the home page is
 * opened again. For a plain list of three pictures opened at index 1, only save shows. Each test
 * signs in its own account because setUp signs in none.
 */
package com.tencent.gamehelper.ui.personhomepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.TestEnv;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.view.photoview.ImgUri;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

/**
 * The avatar viewer as PrivateInfoActivity opens it (launch(ctx, userId, index)) and as the chat
 * and moment pictures open it (launch(ctx, index, false, images)); the profile editor and the home
 * page fetch the avatars first. User 10001 (Alice) of the backend
 * stand-in has the avatars av1 and av2.
 */
@RunWith(RobolectricTestRunner.class)
public class HeadPagerActivityTest {
    private TestEnv env;

    @Before
    public void setUp() {
        TestEnv.startBackend();
        env = new TestEnv();
    }

    @After
    public void tearDown() {
        TestEnv.stopBackend();
    }

    /** Opens userId's home page, which fetches their avatars, and returns it. */
    private Activity openHomePage(long userId) {
        // Starts from the current top activity; run returns the new top activity after 2 s.
        HomePageActivity.launch(env.top(), userId);
        return env.run(2000);
    }

    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static String title(Activity pager) {
        // position_title shows the 1-based position and the total, such as "1 / 2".
        return ((TextView) pager.findViewById(R.id.position_title)).getText().toString();
    }

    @Test
    public void ownerDeletesAnAvatar() {
        env.signIn("10001", "alice123");
        env.run(2000);
        String me = AccountMgr.getInstance().getPlatformAccountInfo().userId;
        // Opened first so that Alice's avatars are fetched before the viewer reads them.
        env.top().startActivity(new Intent(env.top(), PrivateInfoActivity.class));
        Activity info = env.run(2000);

        // Index 0 of two avatars gives the title "1 / 2".
        HeadPagerActivity.launch(info, me, 0);
        HeadPagerActivity pager = (HeadPagerActivity) env.run(1000);
        assertEquals("1 / 2", title(pager));
        assertEquals("删除", ((Button) pager.findViewById(R.id.button_edit)).getText().toString());
        assertEquals(View.GONE, pager.findViewById(R.id.button_report).getVisibility());

        pager.findViewById(R.id.button_edit).performClick();
        confirm();
        env.run(2000);
        // After the delete, one avatar is left, so the title is "1 / 1" and the cached avatar
        // array has length 1.
        assertEquals("1 / 1", title(pager));
        assertEquals(1, AppContactManager.getInstance().getAppContactAvatars(Long.parseLong(me)).length());
    }

    @Test
    public void anotherUserReportsAnAvatar() throws Exception {
        env.signIn("10002", "bob123");
        env.run(2000);
        Activity home = openHomePage(10001);

        // Index 1 shows Alice's second avatar, so the title is "2 / 2".
        HeadPagerActivity.launch(home, "10001", 1);
        HeadPagerActivity pager = (HeadPagerActivity) env.run(1000);
        assertEquals("2 / 2", title(pager));
        assertEquals("保存", ((Button) pager.findViewById(R.id.button_edit)).getText().toString());
        assertEquals(View.VISIBLE, pager.findViewById(R.id.button_report).getVisibility());

        pager.findViewById(R.id.button_report).performClick();
        confirm();
        env.run(1000);
        // Closes the viewer and opens the home page again, so the avatars are fetched anew with
        // their report field.
        pager.finish();
        env.run(500);
        openHomePage(10001);
        // The reported avatar, at index 1, now has report set to 1.
        assertEquals(1, AppContactManager.getInstance().getAppContactAvatars(10001).getJSONObject(1).getInt("report"));
    }

    @Test
    public void aListOfPicturesCanOnlyBeSaved() {
        env.signIn("10001", "alice123");
        env.run(2000);
        ArrayList<ImgUri> images = new ArrayList<ImgUri>();
        for (int i = 0; i < 3; i++) {
            images.add(new ImgUri(String.valueOf(i), "http://127.0.0.1/p" + i + ".jpg"));
        }
        // Opens the list at index 1, so the title is "2 / 3".
        HeadPagerActivity.launch(env.top(), 1, false, images);
        HeadPagerActivity pager = (HeadPagerActivity) env.run(1000);
        assertEquals("2 / 3", title(pager));
        assertEquals("保存", ((Button) pager.findViewById(R.id.button_edit)).getText().toString());
        assertEquals(View.VISIBLE, pager.findViewById(R.id.button_edit).getVisibility());
        assertEquals(View.GONE, pager.findViewById(R.id.button_report).getVisibility());
        // viewPager is read straight from the field, and its adapter holds all three pictures.
        assertTrue(pager.viewPager.getAdapter().getCount() == 3);
    }
}
