/*
 * Opens AccountManageActivity with the extra game_ID set to the game chosen at sign-in, and works
 * its account grid. One test adds a second account through LoginActivity, which may stop at the
 * captcha page first. It then switches the grid to manage mode, makes the new account main and
 * deletes the old one. The other tests check that the add entry gives way to a "full" notice once
 * the stored cap is reached, and that bindRole drops an account the server rejects while the
 * current main account stays main. Every test signs in again in setUp, and that sign-in first logs
 * out any earlier user.
 */
package com.tencent.gamehelper.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.TestEnv;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.storage.RoleStorage;
import com.tencent.gamehelper.ui.login.CodePageActivity;
import com.tencent.gamehelper.ui.login.LoginActivity;

import oicq.wlogin_sdk.request.WtloginHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The account manager as the menu opens it (extra game_ID), for user 10001 and the game chosen at
 * sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountManageActivityTest {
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

    private AccountManageActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountManageActivity.class);
        intent.putExtra("game_ID", AccountTests.gameId());
        env.launch(AccountManageActivity.class, intent);
        // env.run returns the activity on top once the program has run for the given time.
        return (AccountManageActivity) env.run(1000);
    }

    @Test
    public void accountIsAddedMadeMainAndDeleted() {
        AccountManageActivity a = open();
        GridView grid = (GridView) a.findViewById(R.id.account_manage_list);
        assertTrue(TestEnv.texts(AccountTests.row(grid, "10001")).contains("大号"));

        a.findViewById(R.id.account_manage_add_container).performClick();
        Activity login = env.run(2000);
        assertTrue(login instanceof LoginActivity);
        // The login screen must get the same game id the manager was opened with.
        assertEquals(AccountTests.gameId(), login.getIntent().getIntExtra("game_ID", 0));
        ((EditText) login.findViewById(R.id.game_tools_et_login_account)).setText("10002");
        ((EditText) login.findViewById(R.id.game_tools_et_login_pwd)).setText("bob123");
        login.findViewById(R.id.game_tools_btn_login).performClick();
        Activity top = env.run(3000);
        // The captcha page does not always appear. When it does, the known code is entered and the
        // test waits up to 6000 for the manager to come back on top.
        if (top instanceof CodePageActivity) {
            ((EditText) top.findViewById(R.id.tgt_id_login_inputCode)).setText(WtloginHelper.CAPTCHA_CODE);
            top.findViewById(R.id.tgt_id_login_btnCode).performClick();
            top = env.runUntil(AccountManageActivity.class, 6000);
        }
        // Control must return to the same manager instance, so the grid reference taken earlier is
        // still the live one.
        assertTrue(top == a);
        env.run(2000);
        // AccountTests.row builds a new view through getView each time it is called, so rows are
        // looked up again after every action instead of reusing views read before it.
        assertTrue(TestEnv.texts(AccountTests.row(grid, "10002")).contains("小号"));

        // The title bar's function text switches to manage mode, where each small account can be
        // made main or deleted.
        a.findViewById(R.id.funcation).performClick();
        View small = AccountTests.row(grid, "10002");
        assertEquals(View.VISIBLE, small.findViewById(R.id.account_item_setbig).getVisibility());
        small.findViewById(R.id.account_item_setbig).performClick();
        env.run(2000);
        // Making the account main is checked both on screen and in RoleManager's stored account.
        assertTrue(RoleManager.getInstance().getAccountByGameIdAndUin(AccountTests.gameId(), 10002).f_main);
        View old = AccountTests.row(grid, "10001");
        // Once 10002 is main, the former main 10001 is the one that offers deletion.
        assertEquals(View.VISIBLE, old.findViewById(R.id.account_item_delete).getVisibility());

        old.findViewById(R.id.account_item_delete).performClick();
        env.run(2000);
        // Deletion must remove the account from both the grid and RoleManager.
        assertNull(AccountTests.row(grid, "10001"));
        assertNull(RoleManager.getInstance().getAccountByGameIdAndUin(AccountTests.gameId(), 10001));
    }

    @Test
    public void addingStopsAtTheStoredAccountCap() {
        // The cap is stored before the activity opens. With 10001 already held and a cap of 1, the
        // add entry is hidden and the full notice shows.
        SpManager.getInstance().putInt2("max_small_uin_num", 1);
        AccountManageActivity a = open();
        assertEquals(View.GONE, a.findViewById(R.id.account_manage_add_container).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.account_manage_full).getVisibility());
    }

    @Test
    public void anAccountTheServerNoLongerHoldsIsDroppedNotMadeMain() {
        AccountManageActivity a = open();
        Role gone = new Role();
        gone.f_gameId = AccountTests.gameId();
        gone.f_uin = 10009;
        gone.f_roleId = -1;
        // Account 10009 is stored only locally, so the server's reply refers to an account it does
        // not hold.
        RoleStorage.getInstance().add(gone);
        // The server answers -20006: 10009 is not bound to this user.
        a.bindRole(gone, RoleManager.getInstance().getAccountByGameIdAndUin(AccountTests.gameId(), 10001));
        env.run(2000);
        // After the refusal the local row for 10009 is removed, and 10001 keeps its main flag.
        assertNull(RoleManager.getInstance().getAccountByGameIdAndUin(AccountTests.gameId(), 10009));
        assertTrue(RoleManager.getInstance().getAccountByGameIdAndUin(AccountTests.gameId(), 10001).f_main);
    }
}
