/*
 * Opens RoleCardActivity the way the toolbox does, with no extras, after signing in user 10001. It
 * checks the card of each role of the current game, the main badge on 星辰剑客, the lower half of that
 * card, and that the account number in the horizontal strip is not clipped. It also checks that
 * the strip's setting text opens RoleManageActivity. A card built straight from the factory for
 * game 10012 is checked for its level and job views. Another test turns 月影法师 into a vest in
 * RoleManageActivity and checks that it drops off the cards after the main screen's refresh, then
 * comes back when unset. tearDown closes all activities before stopping the backend.
 */
package com.tencent.gamehelper.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.TestEnv;
import com.tencent.gamehelper.ui.main.MainActivity;
import com.tencent.gamehelper.ui.main.MainActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The role cards as the toolbox opens them (no extras), for user 10001 whose current game has the
 * roles 星辰剑客 (main) and 月影法师.
 */
@RunWith(RobolectricTestRunner.class)
public class RoleCardActivityTest {
    private TestEnv env;

    @Before
    public void setUp() {
        TestEnv.startBackend();
        env = new TestEnv();
        AccountTests.signIn(env);
    }

    @After
    public void tearDown() {
        MainActivityTest.closeAll(env);
        TestEnv.stopBackend();
    }

    @Test
    public void cardsShowTheRolesMainFirstAndTheStripOpensRoleManagement() {
        env.launch(RoleCardActivity.class, new Intent(RuntimeEnvironment.getApplication(), RoleCardActivity.class));
        RoleCardActivity a = (RoleCardActivity) env.run(3000);
        ListView cards = (ListView) a.findViewById(R.id.listview);
        View main = AccountTests.row(cards, "星辰剑客");
        assertNotNull(main);
        assertEquals(View.VISIBLE, main.findViewById(R.id.tgt_myrole_tv_main_role).getVisibility());
        assertTrue(TestEnv.texts(main).contains("QQ区 启航"));
        // the lower half: guild, games played and win rate
        assertTrue(TestEnv.texts(main), TestEnv.texts(main).contains("银河之盾") && TestEnv.texts(main).contains("326"));
        assertNotNull(AccountTests.row(cards, "月影法师"));

        // The account strip is as high as its cells, so the account number shows whole.
        View strip = a.findViewById(R.id.account_view);
        View number = ((ViewGroup) a.findViewById(R.id.horizontal_listview)).getChildAt(0).findViewById(R.id.account_uin_or_server);
        assertEquals("10001", ((TextView) number).getText().toString());
        // getLocationInWindow fills x and y. The check compares bottom edges: with the strip at y
        // 100 and height 80, a number at y 150 and height 30 ends at 180 and passes, while 151
        // would fail.
        int[] top = new int[2];
        int[] at = new int[2];
        strip.getLocationInWindow(top);
        number.getLocationInWindow(at);
        assertTrue(at[1] + number.getHeight() <= top[1] + strip.getHeight());

        a.findViewById(R.id.setting_text).performClick();
        assertTrue(env.run(1000) instanceof RoleManageActivity);
    }

    /** The cards as they are once the main screen's refresh has fetched the roles again. */
    private ListView refreshedCards(MainActivity home) {
        // The refresh refetches the roles. A new RoleCardActivity is then launched, so its cards
        // are built from the refetched data and not from a list already on screen.
        home.findViewById(R.id.refresh).performClick();
        env.run(2000);
        env.launch(RoleCardActivity.class, new Intent(RuntimeEnvironment.getApplication(), RoleCardActivity.class));
        return (ListView) env.run(3000).findViewById(R.id.listview);
    }

    /** A card of another game (10012), as the cards' factory makes it for a role's data. */
    @Test
    public void theLevelAndTheJobShowInTheirOwnViews() {
        // env.top() provides the activity the card is created in.
        BaseRoleCardView card = BaseRoleCardView.createCard(10012, env.top());
        card.setRoleData("{\"data\":{\"roleName\":\"逆战者\",\"level\":\"30\",\"jobName\":\"突击手\",\"job\":1}}", 0, 0, 1);
        // A level of "30" in the data is shown with the "Lv" prefix, and jobName goes into the
        // career view.
        assertEquals("Lv30", ((TextView) card.findViewById(R.id.tgt_myrole_tv_level)).getText().toString());
        assertEquals("突击手", ((TextView) card.findViewById(R.id.tgt_myrole_tv_career)).getText().toString());
    }

    @Test
    public void aVestRoleLeavesTheCardsAndComesBackWhenUnset() {
        // Right after sign-in the main screen is on top; it is kept so that its refresh button can
        // be used later.
        MainActivity home = (MainActivity) env.top();
        env.launch(RoleManageActivity.class, new Intent(RuntimeEnvironment.getApplication(), RoleManageActivity.class));
        RoleManageActivity manage = (RoleManageActivity) env.run(2000);
        manage.findViewById(R.id.sockpuppet_role).performClick();
        env.run(1000);
        // Turning the vest function on makes 月影法师 a vest.
        manage.vestRoleFragment.tipDialog.findViewById(R.id.add_sock_puppet_btn).performClick();
        env.run(1000);
        assertNull(AccountTests.row(refreshedCards(home), "月影法师"));

        ListView vests = (ListView) manage.vestRoleFragment.getView().findViewById(R.id.role_listview);
        // Clicking the vest tag in the vest list unsets the vest, so the next refresh brings the
        // role back to the cards.
        AccountTests.row(vests, "月影法师").findViewById(R.id.sockpuppet_role_tag).performClick();
        env.run(2000);
        assertNotNull(AccountTests.row(refreshedCards(home), "月影法师"));
    }
}
