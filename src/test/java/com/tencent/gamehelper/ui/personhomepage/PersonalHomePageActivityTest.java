/*
 * Drives the personal home page activity under Robolectric, with a backend that setUp starts
 * before each test and tearDown stops after it, while user 10001 is signed in. openOwn builds the
 * Intent for the own page, starts it from whichever activity is on top, and lets the environment
 * run until the page is in front. The tests cover several paths: nickname and sex edits that
 * survive a reopen, game tabs that match the role card pager, and a picked album image that is
 * cropped, uploaded and added to the icon wall. The last test checks that another user's page
 * hides the editing controls.
 */
package com.tencent.gamehelper.ui.personhomepage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.TestEnv;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.ui.clipimage.ClipImageActivity;
import com.tencent.gamehelper.ui.clipimage.ImageSelectLayout;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.imageio.ImageIO;

import org.json.JSONArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The home page as the drawer's avatar opens it (type 0 with the own user id as a String), and as
 * HomePageActivity.launch opens another user's, for user 10001 of the backend stand-in (Alice).
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalHomePageActivityTest {
    /**
     * A fresh environment is built for each test, because setUp runs before every test method.
     */
    private TestEnv env;

    @Before
    public void setUp() {
        // Every test gets its own backend, started here before sign-in and stopped in tearDown.
        TestEnv.startBackend();
        env = new TestEnv();
        env.signIn("10001", "alice123");
        // The environment runs for 2000 so that sign-in completes before any screen is opened. run
        // returns the activity then on top, and the tests use that value to reach each newly
        // started screen.
        env.run(2000);
    }

    @After
    public void tearDown() {
        // JUnit runs @After even when a test fails, so a failed test never leaves its server
        // running into the next one.
        TestEnv.stopBackend();
    }

    /** Opens the own home page from the screen on top, with the extras the drawer's avatar sends. */
    private PersonalHomePageActivity openOwn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalHomePageActivity.class);
        intent.putExtra("personal_homepage_id", 0);
        intent.putExtra("personal_homepage_user_id", AccountMgr.getInstance().getPlatformAccountInfo().userId);
        env.top().startActivity(intent);
        // The cast only holds if the page actually reached the front within the run; otherwise a
        // ClassCastException fails the test here.
        return (PersonalHomePageActivity) env.run(2000);
    }

    @Test
    public void ownNicknameAndSexChangeAndStayAfterReopening() {
        PersonalHomePageActivity page = openOwn();
        TextView name = (TextView) page.findViewById(R.id.nick_name);
        assertEquals("Alice", name.getText().toString());

        // Tapping the edit control must reveal the nickname field on this same page, since the
        // edit happens in place and not in another activity.
        page.findViewById(R.id.edit_text).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.nick_edit).getVisibility());
        ((EditText) page.findViewById(R.id.nick_edit)).setText("Alicia");
        // Choosing this button is what later appears as f_sex 2 in the contact cache.
        page.findViewById(R.id.woman).performClick();
        page.findViewById(R.id.save).performClick();
        // Saving goes through the backend, so the run gives the request time to answer before the
        // field is expected to hide and the label to show the new name.
        env.run(2000);

        assertEquals(View.GONE, page.findViewById(R.id.nick_edit).getVisibility());
        assertEquals("Alicia", name.getText().toString());
        // Finishing and reopening proves that the new name comes from stored data and not from the
        // label already set on the old instance.
        page.finish();
        env.run(500);

        PersonalHomePageActivity again = openOwn();
        assertEquals("Alicia", ((TextView) again.findViewById(R.id.nick_name)).getText().toString());
        // The contact cache is keyed by the numeric user id, so the String id of the account is
        // parsed, for example "10001" becomes 10001L.
        long userId = Long.parseLong(AccountMgr.getInstance().getPlatformAccountInfo().userId);
        assertEquals(2, AppContactManager.getInstance().getAppContact(userId).f_sex);
    }

    @Test
    public void gameTabsShowTheRoleCardsOfEachGame() {
        PersonalHomePageActivity page = openOwn();
        RadioGroup tabs = (RadioGroup) page.findViewById(R.id.tabContent);
        ViewPager pager = (ViewPager) page.findViewById(R.id.role_card_viewpager);
        // There must be at least one game tab, and the pager must hold exactly one page per tab.
        assertTrue(tabs.getChildCount() > 0);
        assertEquals(tabs.getChildCount(), pager.getAdapter().getCount());
        // Role cards load after the page opens, so the environment runs before the list is read.
        env.run(2000);
        // findViewById on the pager returns the first role_card_list found among its child pages.
        ListView cards = (ListView) pager.findViewById(R.id.role_card_list);
        assertTrue(cards.getAdapter().getCount() > 0);
        // The role name of user 10001 must be among the texts shown under the pager.
        assertTrue(TestEnv.texts(pager).contains("星辰剑客"));
    }

    @Test
    public void anAlbumPictureCroppedBecomesANewAvatarOnTheWall() throws Exception {
        PersonalHomePageActivity page = openOwn();
        HeadIconGridView wall = (HeadIconGridView) page.findViewById(R.id.headicon_view);
        ImageSelectLayout sources = (ImageSelectLayout) page.findViewById(R.id.image_select_layout);
        int icons = wall.getIconCount();
        View add = wall.getChildAt(wall.getChildCount() - 1);
        // The last child of the wall must be the add tile, and clicking it is what opens the
        // picture sources.
        assertTrue(wall.isAddItem(add));

        // Back first closes the picture sources, and only then the page.
        add.performClick();
        assertEquals(View.VISIBLE, sources.getVisibility());
        page.onBackPressed();
        env.run(500);
        assertEquals(View.GONE, sources.getVisibility());
        assertFalse(page.isFinishing());

        add.performClick();
        page.findViewById(R.id.image_from_album).performClick();
        // The album choice must start an activity for a result, and the shadow only records it, so
        // the answer is given by hand below.
        ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
        assertEquals("image/*", picker.intent.getType());
        // Only the low 16 bits of the request code are compared, so any bits set above them do not
        // fail the check; those low bits must equal 10001.
        assertEquals(10001, picker.requestCode & 0xffff);

        // The album covers the page, so Android saves the page's state; then it answers with a
        // file Uri of the picture chosen.
        new Instrumentation().callActivityOnSaveInstanceState(page, new Bundle());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        // A blank 120 by 90 PNG in the app's cache directory is enough to be picked, because only
        // the cropped result is checked later.
        ImageIO.write(new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB), "png", picture);
        // receiveResult matches the answer to the intent that was started, so the picker intent is
        // passed back with the file Uri as its data.
        shadowOf(page).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // runUntil waits for the crop screen that the page opens when it handles the result.
        ClipImageActivity clip = (ClipImageActivity) env.runUntil(ClipImageActivity.class, 3000);
        clip.findViewById(R.id.clip_ok).performClick();
        // Confirming the crop must return to the page, which then uploads the cropped file.
        assertEquals(page, env.run(3000));

        // The stand-in keeps the cropped file, and the wall shows it before the add item.
        JSONArray stored = TestEnv.post("/user/avatars", "friendUserId=10001").getJSONArray("data");
        // These counts treat getIconCount as including the add tile. With n stored avatars, icons
        // is n+1 before the upload. After it the backend holds n+1 = icons entries, with the
        // newest at index icons-1. The wall then counts icons+1, its child icons-1 is the new
        // avatar, and the add tile sits at index icons.
        assertEquals(icons, stored.length());
        String url = stored.getJSONObject(icons - 1).getString("smallUrl");
        String cropped = shadowOf(clip).getResultIntent().getStringExtra("KEY_CROP_IMAGE_RESULT_PATH");
        // The bytes served at the stored small URL must equal the file the crop screen returned,
        // so what was uploaded is the crop and not the picked original.
        assertArrayEquals(Files.readAllBytes(Paths.get(cropped)), new URL(url).openStream().readAllBytes());
        assertEquals(icons + 1, wall.getIconCount());
        assertEquals(url, ((HeadIconInfo) wall.getChildAt(icons - 1).getTag()).url);
        // With the picture sources already closed, a single back press now finishes the page.
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void anotherUsersPageShowsTheirNameAndNoEditing() {
        // The same activity class opens for user 10002 through launch.
        HomePageActivity.launch(env.top(), 10002);
        PersonalHomePageActivity page = (PersonalHomePageActivity) env.run(2000);
        assertEquals("Bob的主页", ((TextView) page.findViewById(R.id.tgt_fragment_title)).getText().toString());
        // Both the edit control and the role manager must be hidden on a page that does not belong
        // to the signed-in user.
        assertEquals(View.GONE, page.findViewById(R.id.edit_text).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.role_manager_layout).getVisibility());
    }
}
