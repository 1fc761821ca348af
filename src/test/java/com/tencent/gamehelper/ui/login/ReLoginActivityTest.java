/*
 * Checks the re-login flow: a signed-in user stores role records for three uins, and
 * LoginUtil.reloginAccounts starts ReLoginActivity listing those that need signing in again. Each
 * row opens LoginActivity for a result with login_type 2 and the row's Role. The test passes that
 * screen's answer back with receiveResult, and the list shrinks by one. The list closes once it is
 * empty. Screens are tracked and destroyed in reverse, and the backend is started and stopped
 * around each test, as in the login tests.
 */
package com.tencent.gamehelper.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.TestEnv;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.storage.RoleStorage;
import com.tencent.gamehelper.storage.StorageManager;
import com.tencent.gamehelper.ui.main.WelcomeActivity;
import com.tencent.gamehelper.util.LoginUtil;

import java.util.ArrayList;
import java.util.List;

import oicq.wlogin_sdk.request.WtloginHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Accounts whose sign-in expired: LoginUtil.reloginAccounts lists them in ReLoginActivity, and each
 * is verified again or unbound through LoginActivity (login_type 2).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ReLoginActivityTest {
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        TestEnv.startBackend();
        WelcomeActivity.welcomeActive = true;
        // Registers account 20001 with password dave123 in the SDK before each test so it can be
        // verified; 20002 is never registered and can only be unbound.
        WtloginHelper.addAccount("20001", "dave123", 20001L, "Dave", 0);
    }

    @After
    public void tearDown() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        TestEnv.stopBackend();
    }

    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    private static void waitFinishing(Activity a) {
        for (int i = 0; i < 100 && !a.isFinishing(); i++) {
            TestEnv.idle(50);
        }
        assertTrue(a.isFinishing());
    }

    /**
     * A Role with just uin, f_roleId -1 and game 10006 set; these are the fields the listing and
     * its rows use in these tests.
     */
    private static Role account(long uin) {
        Role role = new Role();
        role.f_uin = uin;
        role.f_roleId = -1;
        role.f_gameId = 10006;
        return role;
    }

    /** Signs 10001 in on the login screen and opens its database, as WelcomeActivity does. */
    private void signIn() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.game_tools_et_login_account)).setText("10001");
        ((EditText) login.findViewById(R.id.game_tools_et_login_pwd)).setText("alice123");
        login.findViewById(R.id.game_tools_btn_login).performClick();
        waitFinishing(login);
        // The sign-in result supplies token, uin and userId; with isLogin set they form the
        // platform account. Raising ON_PLATFORM_ACCOUNT_LOGIN then leads the app to open the
        // user's database.
        Intent result = shadowOf(login).getResultIntent();
        AccountMgr.PlatformAccountInfo info = new AccountMgr.PlatformAccountInfo();
        info.isLogin = true;
        info.token = result.getStringExtra("token");
        info.uin = result.getStringExtra("uin");
        info.userId = result.getStringExtra("userId");
        AccountMgr.getInstance().setPlatformAccountInfo(info);
        EventManager.getInstance().sendEvent(EventId.ON_PLATFORM_ACCOUNT_LOGIN, null);
        // Waits up to 100 idles for the current database path to end in "/<userId>.db". The loop
        // does not assert, so if the database never opens, the failure shows at the RoleStorage
        // write below.
        for (int i = 0; i < 100 && (StorageManager.getCurDb() == null
                || !StorageManager.getCurDb().getPath().endsWith("/" + info.userId + ".db")); i++) {
            TestEnv.idle(20);
        }
    }

    @Test
    public void expiredAccountsAreListedAndEachLeavesOnceVerifiedOrUnbound() {
        signIn();
        List<Role> accounts = new ArrayList<>();
        accounts.add(account(10001L));
        accounts.add(account(20001L));
        accounts.add(account(20002L));
        // RoleStorage writes into the current database, so signIn must have opened the user's
        // database first.
        RoleStorage.getInstance().addOrUpdateList(accounts);

        // reloginAccounts starts its screen from the application context, so the intent is read
        // from the application's shadow, polling until one appears.
        LoginUtil.reloginAccounts(RuntimeEnvironment.getApplication());
        Intent toRelogin = null;
        for (int i = 0; i < 100 && toRelogin == null; i++) {
            TestEnv.idle(20);
            toRelogin = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(ReLoginActivity.class.getName(), toRelogin.getComponent().getClassName());
        ReLoginActivity relogin = open(ReLoginActivity.class, toRelogin);
        ListView list = (ListView) relogin.findViewById(R.id.listview);
        // The signed-in account is not listed; the two the SDK holds no sign-in for are.
        assertEquals(2, list.getAdapter().getCount());

        // Verifying 20001 with its password removes it from the list.
        Intent toLogin = openRow(relogin, list, 20001L);
        LoginActivity verify = open(LoginActivity.class, toLogin);
        EditText account = (EditText) verify.findViewById(R.id.game_tools_et_login_account);
        assertEquals("20001", account.getText().toString());
        // In login_type 2 the account comes prefilled and cannot take focus, and the unbind frame
        // is visible.
        assertFalse(account.isFocusable());
        assertEquals(View.VISIBLE, verify.findViewById(R.id.unbind_frame).getVisibility());
        ((EditText) verify.findViewById(R.id.game_tools_et_login_pwd)).setText("dave123");
        verify.findViewById(R.id.game_tools_btn_login).performClick();
        waitFinishing(verify);
        assertEquals("20001", shadowOf(verify).getResultIntent().getStringExtra("account_name"));
        // The answer naming 20001 removes that row; one row remains, so the list stays open.
        shadowOf(relogin).receiveResult(toLogin, shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
        assertEquals(1, list.getAdapter().getCount());
        assertFalse(relogin.isFinishing());

        // Unbinding 20002 on the server removes the last one and closes the list.
        toLogin = openRow(relogin, list, 20002L);
        LoginActivity unbind = open(LoginActivity.class, toLogin);
        // The unbind button asks for confirmation in an AlertDialog; its positive button unbinds
        // and the screen finishes with RESULT_OK naming 20002.
        unbind.findViewById(R.id.unbind).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFinishing(unbind);
        assertEquals(Activity.RESULT_OK, shadowOf(unbind).getResultCode());
        assertEquals("20002", shadowOf(unbind).getResultIntent().getStringExtra("account_name"));
        shadowOf(relogin).receiveResult(toLogin, shadowOf(unbind).getResultCode(), shadowOf(unbind).getResultIntent());
        // With the last row removed, ReLoginActivity finishes.
        assertTrue(relogin.isFinishing());
    }

    @Test
    public void anEmptyListClosesAtOnce() {
        // An empty list passed directly under KEY_RELOGIN_ACCOUNT makes the screen finish during
        // setup.
        ReLoginActivity relogin = open(ReLoginActivity.class, new Intent().putExtra("KEY_RELOGIN_ACCOUNT", new ArrayList<Role>()));
        assertTrue(relogin.isFinishing());
    }

    /** Taps the row of the account and returns the login screen it opens. */
    private static Intent openRow(ReLoginActivity relogin, ListView list, long uin) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built from the adapter with no view to reuse, and its tag is read as the
            // Role it shows, so rows need not be laid out on screen.
            View row = list.getAdapter().getView(i, null, list);
            if (((Role) row.getTag()).f_uin == uin) {
                list.performItemClick(row, i, i);
                // The row click must start a screen for a result, with login_type 2 and the Role
                // under KEY_RELOGIN_ROLE; that intent is returned for the caller to open.
                Intent next = shadowOf(relogin).getNextStartedActivityForResult().intent;
                assertEquals(2, next.getIntExtra("login_type", 0));
                assertNotNull(next.getSerializableExtra("KEY_RELOGIN_ROLE"));
                return next;
            }
        }
        // No row's Role had the uin, so the account was not listed.
        throw new AssertionError("no row for " + uin);
    }
}
