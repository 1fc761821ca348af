package com.tencent.gamehelper.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.TestEnv;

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
        assertNotNull(AccountTests.row(cards, "月影法师"));

        // The account strip is as high as its cells, so the account number shows whole.
        View strip = a.findViewById(R.id.account_view);
        View number = ((ViewGroup) a.findViewById(R.id.horizontal_listview)).getChildAt(0).findViewById(R.id.account_uin_or_server);
        assertEquals("10001", ((TextView) number).getText().toString());
        int[] top = new int[2];
        int[] at = new int[2];
        strip.getLocationInWindow(top);
        number.getLocationInWindow(at);
        assertTrue(at[1] + number.getHeight() <= top[1] + strip.getHeight());

        a.findViewById(R.id.setting_text).performClick();
        assertTrue(env.run(1000) instanceof RoleManageActivity);
    }
}
