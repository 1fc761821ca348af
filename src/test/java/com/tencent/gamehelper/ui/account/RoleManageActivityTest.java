/*
 * Opens RoleManageActivity with no extras, after signing in user 10001, and works each of its
 * tabs. The left list holds the accounts and the right list the roles of the selected account.
 * Confirmations go through the latest AlertDialog that Robolectric recorded. The tests cover
 * making 月影法师 main, adding a small account through login and deleting it, and toggling the common
 * flag. They also cover the chat role flag within a stored maximum, the vest tip and vest
 * toggling, and taking a role off through the area and server screens. Each change is checked both
 * on screen and in RoleManager, where 月影法师 is looked up by role id 1000102. setUp signs in afresh
 * for every test.
 */
package com.tencent.gamehelper.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.TestEnv;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.ui.login.CodePageActivity;
import com.tencent.gamehelper.ui.login.LoginActivity;

import oicq.wlogin_sdk.request.WtloginHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The role manager as the main screen's menu opens it (no extras), for the signed-in user 10001 of
 * the backend stand-in, whose game chosen at sign-in has the roles 星辰剑客 (main) and 月影法师.
 */
@RunWith(RobolectricTestRunner.class)
public class RoleManageActivityTest {
    private TestEnv env;

    @Before
    public void setUp() {
        TestEnv.startBackend();
        env = new TestEnv();
        AccountTests.signIn(env);
    }

    @After
    public void tearDown() {
        TestEnv.stopBackend();
    }

    private RoleManageActivity open() {
        env.launch(RoleManageActivity.class, new Intent(RuntimeEnvironment.getApplication(), RoleManageActivity.class));
        return (RoleManageActivity) env.run(2000);
    }

    /**
     * Presses the positive button of the most recent AlertDialog; callers use it straight after an
     * action that asks for confirmation and before running the program.
     */
    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void accountsAndRolesShowAndAnotherRoleBecomesMain() {
        RoleManageActivity a = open();
        ListView left = (ListView) a.findViewById(R.id.leftlist);
        ListView right = (ListView) a.findViewById(R.id.rightlist);
        // The signed-in account is listed as 大号, and its roles fill the right list.
        assertTrue(TestEnv.texts(AccountTests.row(left, "10001")).contains("大号"));
        assertEquals(View.VISIBLE, AccountTests.row(right, "星辰剑客").findViewById(R.id.mainrole).getVisibility());
        View other = AccountTests.row(right, "月影法师");
        // Only a role that is not main shows the button that makes it main.
        assertEquals(View.VISIBLE, other.findViewById(R.id.opera).getVisibility());

        other.findViewById(R.id.opera).performClick();
        confirm();
        env.run(2000);
        // The rows are read again because each lookup builds a new view from the adapter. Exactly
        // one role must carry the main mark afterwards.
        assertEquals(View.VISIBLE, AccountTests.row(right, "月影法师").findViewById(R.id.mainrole).getVisibility());
        assertEquals(View.GONE, AccountTests.row(right, "星辰剑客").findViewById(R.id.mainrole).getVisibility());
        assertTrue(RoleManager.getInstance().getRoleByRoleId(1000102).f_isMainRole);
    }

    @Test
    public void smallAccountIsAddedThroughLoginAndDeleted() {
        RoleManageActivity a = open();
        ListView left = (ListView) a.findViewById(R.id.leftlist);
        // The last position of the account list is clicked and is expected to open LoginActivity.
        left.getAdapter().getView(left.getAdapter().getCount() - 1, null, left).performClick();
        Activity login = env.run(2000);
        assertTrue(login instanceof LoginActivity);
        ((EditText) login.findViewById(R.id.game_tools_et_login_account)).setText("10002");
        ((EditText) login.findViewById(R.id.game_tools_et_login_pwd)).setText("bob123");
        login.findViewById(R.id.game_tools_btn_login).performClick();
        Activity top = env.run(3000);
        // The captcha page is optional; if it appears, the known code is entered and the test
        // waits for the role manager to come back on top.
        if (top instanceof CodePageActivity) {
            ((EditText) top.findViewById(R.id.tgt_id_login_inputCode)).setText(WtloginHelper.CAPTCHA_CODE);
            top.findViewById(R.id.tgt_id_login_btnCode).performClick();
            top = env.runUntil(RoleManageActivity.class, 6000);
        }
        assertTrue(top == a);
        env.run(2000);
        View small = AccountTests.row(left, "10002");
        assertTrue(TestEnv.texts(small).contains("小号"));

        // Selecting the small account is what brings up its delete button; the row is then fetched
        // again to see that state.
        left.performItemClick(small, 1, 0);
        View selected = AccountTests.row(left, "10002");
        assertEquals(View.VISIBLE, selected.findViewById(R.id.delete).getVisibility());
        selected.findViewById(R.id.delete).performClick();
        confirm();
        env.run(2000);
        assertNull(AccountTests.row(left, "10002"));
        // Deletion is confirmed and must remove the account from the list and from RoleManager.
        assertNull(RoleManager.getInstance().getAccountByGameIdAndUin(AccountTests.gameId(), 10002));
    }

    @Test
    public void commonRoleIsToggledOnItsTab() {
        RoleManageActivity a = open();
        a.findViewById(R.id.common_role).performClick();
        env.run(500);
        // The common tab is page 1 of the view pager.
        assertEquals(1, a.viewPager.getCurrentItem());
        ListView list = (ListView) a.commonRoleFragment.getView().findViewById(R.id.role_listview);
        View main = AccountTests.row(list, "星辰剑客");
        // The main role has no common toggle at all, while the other role starts checked.
        assertEquals(View.GONE, main.findViewById(R.id.role_checked_layout).getVisibility());
        View other = AccountTests.row(list, "月影法师");
        assertTrue(AccountTests.shows((ImageView) other.findViewById(R.id.role_checked_button), R.drawable.addgame_img_check_sel));

        other.findViewById(R.id.role_checked_layout).performClick();
        env.run(2000);
        assertTrue(AccountTests.shows((ImageView) AccountTests.row(list, "月影法师").findViewById(R.id.role_checked_button), R.drawable.addgame_img_check_nor));
        // Unchecking stores 0 in f_common once the request has completed.
        assertEquals(0, RoleManager.getInstance().getRoleByRoleId(1000102).f_common);
    }

    @Test
    public void chatRolesAreToggledUpToTheStoredMaximum() {
        // The maximum is stored before the activity opens, and the tab's hint shows that value.
        SpManager.getInstance().putInt2("MAX_CHAT_ROLE_NUM", 1);
        RoleManageActivity a = open();
        a.findViewById(R.id.chat_role).performClick();
        env.run(500);
        ListView list = (ListView) a.chatRoleFragment.getView().findViewById(R.id.role_listview);
        assertTrue(TestEnv.texts(a.chatRoleFragment.getView()).contains("最多可设置1个聊天角色"));

        AccountTests.row(list, "月影法师").findViewById(R.id.role_checked_layout).performClick();
        env.run(2000);
        // The first click unchecks 月影法师, leaving 星辰剑客 as the only chat role.
        assertEquals(0, RoleManager.getInstance().getRoleByRoleId(1000102).f_receive);
        assertTrue(AccountTests.shows((ImageView) AccountTests.row(list, "月影法师").findViewById(R.id.role_checked_button), R.drawable.addgame_img_check_nor));

        // 星辰剑客 still receives, so a second chat role is refused without a request.
        AccountTests.row(list, "月影法师").findViewById(R.id.role_checked_layout).performClick();
        env.run(1000);
        // The refusal comes as a toast, and f_receive stays 0.
        assertEquals("当前聊天角色数量已经是1个，不能再添加聊天角色", ShadowToast.getTextOfLatestToast());
        assertEquals(0, RoleManager.getInstance().getRoleByRoleId(1000102).f_receive);
    }

    @Test
    public void vestTabShowsTheTipOnceThenTogglesVests() {
        RoleManageActivity a = open();
        a.findViewById(R.id.sockpuppet_role).performClick();
        env.run(1000);
        AlertDialog tip = a.vestRoleFragment.tipDialog;
        // On the first visit to the vest tab, its tip dialog is showing.
        assertTrue(tip.isShowing());
        tip.findViewById(R.id.add_sock_puppet_btn).performClick();
        env.run(1000);
        assertFalse(tip.isShowing());
        ListView list = (ListView) a.vestRoleFragment.getView().findViewById(R.id.role_listview);
        // The main role is never offered as a vest.
        assertNull(AccountTests.row(list, "星辰剑客"));
        View vest = AccountTests.row(list, "月影法师").findViewById(R.id.sockpuppet_role_tag);
        // After the tip's button, 月影法师 is already a vest, so its tag offers to cancel it.
        assertEquals("取消马甲", ((android.widget.TextView) vest).getText().toString());

        vest.performClick();
        env.run(2000);
        // Cancelling stores 0 in f_vest, and the tag switches to offering to set it again.
        assertEquals(0, RoleManager.getInstance().getRoleByRoleId(1000102).f_vest);
        assertTrue(TestEnv.texts(AccountTests.row(list, "月影法师")).contains("设为马甲"));

        // The tip is offered once per account: the next visit shows the list at once.
        RoleManageActivity again = open();
        again.findViewById(R.id.sockpuppet_role).performClick();
        env.run(1000);
        // On the second visit no tip dialog is created at all.
        assertNull(again.vestRoleFragment.tipDialog);
        assertNotNull(AccountTests.row((ListView) again.vestRoleFragment.getView().findViewById(R.id.role_listview), "月影法师"));
    }

    @Test
    public void roleIsChosenByAreaAndServerAndToggled() {
        RoleManageActivity a = open();
        ListView right = (ListView) a.findViewById(R.id.rightlist);
        // The first footer of the role list opens the area and server choice for the selected account.
        right.getAdapter().getView(right.getAdapter().getCount() - 2, null, right).performClick();
        RoleServerActivity servers = (RoleServerActivity) env.run(2000);
        // The server screen gets the selected account's number as a long.
        assertEquals(10001L, servers.accountId);
        assertNotNull(AccountTests.row(servers.leftListView, "QQ区"));
        View server = AccountTests.row(servers.rightListView, "远航");
        // Picking the server 远航 opens AddRoleActivity for server id 12.
        servers.rightListView.performItemClick(server, 1, 0);

        AddRoleActivity add = (AddRoleActivity) env.run(2000);
        assertEquals(12, add.serverId);
        View role = AccountTests.row(add.roleListView, "月影法师");
        assertTrue(TestEnv.texts(role).contains("QQ区 远航"));
        // The role starts checked, and one item click unchecks it.
        assertTrue(AccountTests.shows((ImageView) role.findViewById(R.id.opera), R.drawable.addgame_img_check_sel));
        add.roleListView.performItemClick(role, 0, 0);
        env.run(2000);
        assertTrue(AccountTests.shows((ImageView) AccountTests.row(add.roleListView, "月影法师").findViewById(R.id.opera), R.drawable.addgame_img_check_nor));

        // The server keeps it: the server's roles opened again show it taken off.
        add.finish();
        env.run(1000);
        servers.rightListView.performItemClick(AccountTests.row(servers.rightListView, "远航"), 1, 0);
        AddRoleActivity again = (AddRoleActivity) env.run(2000);
        assertTrue(AccountTests.shows((ImageView) AccountTests.row(again.roleListView, "月影法师").findViewById(R.id.opera), R.drawable.addgame_img_check_nor));
    }
}
