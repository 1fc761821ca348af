/*
 * Drives LoginActivity and the screens it starts through Robolectric against a test backend that
 * each test starts and stops. Each test types credentials, clicks sign-in, then checks the toasts,
 * the result code and intent the screen finishes with, and what it wrote to SpManager. Every
 * screen is opened with open, which records its controller so tearDown can destroy the screens in
 * reverse. In multi-step sign-ins, the intent a screen started is opened as its own activity, and
 * its result is handed back with receiveResult. Helpers idle TestEnv between steps because sign-in
 * answers arrive later.
 */
package com.tencent.gamehelper.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.TestEnv;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.ui.main.WelcomeActivity;

import java.util.ArrayList;
import java.util.List;

import oicq.wlogin_sdk.request.WtloginHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The login screen with the sign-in SDK stand-in: password sign-in, its error, the captcha and
 * device-lock steps, and the small-account sign-in that answers its caller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LoginActivityTest {
    /**
     * Controllers of every activity opened in the current test, in opening order; tearDown walks
     * it backward so screens opened from others are torn down before them.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    @Before
    public void setUp() {
        // The backend runs before any screen opens, and tearDown stops it only after every
        // recorded screen is destroyed.
        TestEnv.startBackend();
        // These screens open from the welcome screen, which has run in the process by then;
        // otherwise BaseActivity restarts the app from it.
        WelcomeActivity.welcomeActive = true;
    }

    @After
    public void tearDown() {
        // Reverse order, so the last-opened screen is paused, stopped and destroyed first.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        TestEnv.stopBackend();
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so the returned screen
     * is laid out and its views can be clicked at once.
     */
    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    /**
     * Fills both fields and clicks login, then idles TestEnv so the queued sign-in work, and its
     * toast or next screen, has run before the caller asserts.
     */
    private static void type(Activity a, String account, String password) {
        ((EditText) a.findViewById(R.id.game_tools_et_login_account)).setText(account);
        ((EditText) a.findViewById(R.id.game_tools_et_login_pwd)).setText(password);
        a.findViewById(R.id.game_tools_btn_login).performClick();
        TestEnv.idle(200);
    }

    /**
     * Checks isFinishing up to 100 times with idle(50) between checks and stops as soon as it is
     * true; the final assert fails the test if the screen never finished within those tries.
     */
    private static void waitFinishing(Activity a) {
        for (int i = 0; i < 100 && !a.isFinishing(); i++) {
            TestEnv.idle(50);
        }
        assertTrue(a.isFinishing());
    }

    private static String toast() {
        // Runs the main looper's pending tasks so a toast posted from a callback exists before it
        // is read; only the latest toast is returned, so each check must follow its own action.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Account 10001 needs no extra step; the answered userId and token must equal the ones stored
     * in SpManager, and the token must not be empty, so the screen stores and answers the same
     * session.
     */
    @Test
    public void passwordSignInGivesTheCallerTokenUserIdAndUin() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, "10001", "alice123");
        waitFinishing(login);

        ShadowActivity shadow = shadowOf(login);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals("10001", result.getStringExtra("uin"));
        assertEquals(SpManager.getInstance().getString2("user_id"), result.getStringExtra("userId"));
        assertEquals(SpManager.getInstance().getString2("token"), result.getStringExtra("token"));
        assertFalse(result.getStringExtra("token").isEmpty());
        assertEquals("Alice", SpManager.getInstance().getString2("nickname"));
    }

    /**
     * Three refusals on one screen: an account of only a space gets the empty-account toast, so
     * the account is trimmed before the check; then an empty password; then a wrong password
     * rejected by the SDK. The screen stays open and no token is stored.
     */
    @Test
    public void emptyFieldsAndWrongPasswordAreRefused() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, " ", "alice123");
        assertEquals("请输入账号", toast());
        type(login, "10001", "");
        assertEquals("请输入密码", toast());
        type(login, "10001", "wrong");
        assertEquals("帐号或密码错误，请重新输入。", toast());
        assertFalse(login.isFinishing());
        assertTrue(SpManager.getInstance().getString2("token").isEmpty());
    }

    /**
     * Account 10002 is sent to CodePageActivity for a result, with image bytes under "CODE". A
     * wrong code shows a toast and clears the input; the right code typed in lower case is
     * accepted, so case is ignored.
     */
    @Test
    public void captchaAccountWalksTheCodePage() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, "10002", "bob123");
        ShadowActivity.IntentForResult toCode = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(CodePageActivity.class.getName(), toCode.intent.getComponent().getClassName());
        assertNotNull(toCode.intent.getByteArrayExtra("CODE"));

        CodePageActivity code = open(CodePageActivity.class, toCode.intent);
        assertEquals("请输入图中的字符", ((TextView) code.findViewById(R.id.tgt_id_login_image_prompt)).getText().toString());
        EditText input = (EditText) code.findViewById(R.id.tgt_id_login_inputCode);
        input.setText("AAAA");
        code.findViewById(R.id.tgt_id_login_btnCode).performClick();
        assertEquals("验证码有误，请尝试重新输入。", toast());
        assertEquals("", input.getText().toString());

        input.setText(WtloginHelper.CAPTCHA_CODE.toLowerCase());
        code.findViewById(R.id.tgt_id_login_btnCode).performClick();
        waitFinishing(code);
        // The code page finishes with result code 0, and that code still lets the login screen go
        // on to finish with RESULT_OK.
        assertEquals(0, shadowOf(code).getResultCode());
        // Robolectric does not carry results between activities opened separately, so the code
        // page's answer is delivered to the login screen here, as onActivityResult would receive
        // it.
        shadowOf(login).receiveResult(toCode.intent, shadowOf(code).getResultCode(), shadowOf(code).getResultIntent());

        waitFinishing(login);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("10002", shadowOf(login).getResultIntent().getStringExtra("uin"));
    }

    /**
     * Account 10003 goes to DevProtectActivity, which shows the masked mobile number. Its start
     * button launches DevVerifyActivity with a plain start, passing ACCOUNT and REMAINMSGCNT 4,
     * and closes itself. A wrong SMS code shows a toast; the right one finishes the verify screen.
     */
    @Test
    public void deviceLockAccountWalksDevProtectAndDevVerify() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, "10003", "carol123");
        ShadowActivity.IntentForResult toProtect = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(DevProtectActivity.class.getName(), toProtect.intent.getComponent().getClassName());

        DevProtectActivity protect = open(DevProtectActivity.class, toProtect.intent);
        assertEquals("138****0003", ((TextView) protect.findViewById(R.id.mbMobile)).getText().toString());
        protect.findViewById(R.id.startVerify).performClick();
        TestEnv.idle(200);
        Intent toVerify = shadowOf(protect).getNextStartedActivity();
        assertEquals(DevVerifyActivity.class.getName(), toVerify.getComponent().getClassName());
        assertEquals("10003", toVerify.getStringExtra("ACCOUNT"));
        assertEquals(4L, toVerify.getLongExtra("REMAINMSGCNT", -1));
        assertTrue(protect.isFinishing());

        DevVerifyActivity verify = open(DevVerifyActivity.class, toVerify);
        EditText sms = (EditText) verify.findViewById(R.id.SMSCode);
        sms.setText("000000");
        verify.findViewById(R.id.verifySMS).performClick();
        assertEquals("短信验证码错误，请重新输入。", toast());
        sms.setText(WtloginHelper.SMS_CODE);
        verify.findViewById(R.id.verifySMS).performClick();
        waitFinishing(verify);

        // No receiveResult here: the login screen finishes with RESULT_OK after the verify screen
        // closes.
        waitFinishing(login);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("10003", shadowOf(login).getResultIntent().getStringExtra("uin"));
    }

    /**
     * login_type 1 with game_ID 10006 shows the visible title and answers account_name with an
     * empty avatar. The account_name preference stays empty.
     */
    @Test
    public void smallAccountSignInAnswersAccountNameAndAvatarAndListsHeldAccounts() {
        Intent intent = new Intent().putExtra("login_type", 1).putExtra("game_ID", 10006);
        LoginActivity login = open(LoginActivity.class, intent);
        TextView title = (TextView) login.findViewById(R.id.tgt_id_login_title);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("添加小号", title.getText().toString());
        type(login, "10001", "alice123");
        waitFinishing(login);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        Intent result = shadowOf(login).getResultIntent();
        assertEquals("10001", result.getStringExtra("account_name"));
        assertEquals("", result.getStringExtra("avatar"));
        // The small account is answered to the caller, not signed in to the app.
        assertTrue(SpManager.getInstance().getString2("account_name").isEmpty());

        // The next login screen offers the account the SDK now holds.
        LoginActivity again = open(LoginActivity.class, new Intent(intent));
        // The more-account button shows accountListView, a popup whose list has one row for the
        // account held by the SDK.
        again.findViewById(R.id.tgt_id_login_more_account).performClick();
        ListView accounts = (ListView) again.accountListView.getContentView();
        assertTrue(again.accountListView.isShowing());
        assertEquals(1, accounts.getAdapter().getCount());
        // Picking row 0 dismisses the popup and fills both inputs from that held entry.
        accounts.performItemClick(accounts, 0, 0);
        assertFalse(again.accountListView.isShowing());
        assertEquals("10001", again.accountInput.getText().toString());
        assertEquals("123456", again.pwdInput.getText().toString());
    }
}
