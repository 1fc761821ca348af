package com.tencent.gamehelper.ui.personhomepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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
import com.tencent.gamehelper.ui.clipimage.ImageSelectLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The home page as the drawer's avatar opens it (type 0 with the own user id as a String), and as
 * HomePageActivity.launch opens another user's, for user 10001 of the backend stand-in (Alice).
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalHomePageActivityTest {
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

    /** Opens the own home page from the screen on top, with the extras the drawer's avatar sends. */
    private PersonalHomePageActivity openOwn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalHomePageActivity.class);
        intent.putExtra("personal_homepage_id", 0);
        intent.putExtra("personal_homepage_user_id", AccountMgr.getInstance().getPlatformAccountInfo().userId);
        env.top().startActivity(intent);
        return (PersonalHomePageActivity) env.run(2000);
    }

    @Test
    public void ownNicknameAndSexChangeAndStayAfterReopening() {
        PersonalHomePageActivity page = openOwn();
        TextView name = (TextView) page.findViewById(R.id.nick_name);
        assertEquals("Alice", name.getText().toString());

        page.findViewById(R.id.edit_text).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.nick_edit).getVisibility());
        ((EditText) page.findViewById(R.id.nick_edit)).setText("Alicia");
        page.findViewById(R.id.woman).performClick();
        page.findViewById(R.id.save).performClick();
        env.run(2000);

        assertEquals(View.GONE, page.findViewById(R.id.nick_edit).getVisibility());
        assertEquals("Alicia", name.getText().toString());
        page.finish();
        env.run(500);

        PersonalHomePageActivity again = openOwn();
        assertEquals("Alicia", ((TextView) again.findViewById(R.id.nick_name)).getText().toString());
        long userId = Long.parseLong(AccountMgr.getInstance().getPlatformAccountInfo().userId);
        assertEquals(2, AppContactManager.getInstance().getAppContact(userId).f_sex);
    }

    @Test
    public void gameTabsShowTheRoleCardsOfEachGame() {
        PersonalHomePageActivity page = openOwn();
        RadioGroup tabs = (RadioGroup) page.findViewById(R.id.tabContent);
        ViewPager pager = (ViewPager) page.findViewById(R.id.role_card_viewpager);
        assertTrue(tabs.getChildCount() > 0);
        assertEquals(tabs.getChildCount(), pager.getAdapter().getCount());
        env.run(2000);
        ListView cards = (ListView) pager.findViewById(R.id.role_card_list);
        assertTrue(cards.getAdapter().getCount() > 0);
        assertTrue(TestEnv.texts(pager).contains("星辰剑客"));
    }

    @Test
    public void addingAnAvatarOpensThePictureSourcesAndBackClosesThemFirst() {
        PersonalHomePageActivity page = openOwn();
        HeadIconGridView wall = (HeadIconGridView) page.findViewById(R.id.headicon_view);
        ImageSelectLayout sources = (ImageSelectLayout) page.findViewById(R.id.image_select_layout);
        View add = wall.getChildAt(wall.getChildCount() - 1);
        assertTrue(wall.isAddItem(add));

        add.performClick();
        assertEquals(View.VISIBLE, sources.getVisibility());
        page.onBackPressed();
        env.run(500);
        assertEquals(View.GONE, sources.getVisibility());
        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void anotherUsersPageShowsTheirNameAndNoEditing() {
        HomePageActivity.launch(env.top(), 10002);
        PersonalHomePageActivity page = (PersonalHomePageActivity) env.run(2000);
        assertEquals("Bob的主页", ((TextView) page.findViewById(R.id.tgt_fragment_title)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.edit_text).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.role_manager_layout).getVisibility());
    }
}
