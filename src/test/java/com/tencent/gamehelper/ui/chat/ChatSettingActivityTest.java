/*
 * Drives the chat settings screen and the chat-role settings screen against the local test
 * backend, signed in as account 10001. Each test starts the backend and signs in before it runs,
 * then closes every screen and stops the backend after it. The settings test opens the screen
 * three times through openSettings. It checks that do-not-disturb and pin, written through
 * ContactPropertiesManager, come back first from the stored copy and then, once that copy is
 * deleted, from the server. The role test taps a role row and waits for RoleManager to hold the
 * changed receive flag.
 */
package com.tencent.gamehelper.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.TestEnv;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.ContactPropertiesManager;
import com.tencent.gamehelper.model.ContactProperties;
import com.tencent.gamehelper.storage.ContactPropertiesStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The settings of Alice's chat with her friend 铁壁守卫 (2000101), opened from the chat's settings
 * button, and the chat-role settings opened from the role menu.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatSettingActivityTest {
    /**
     * Holds the screens launched in one test; tearDown destroys them through ChatTests.close.
     */
    private TestEnv env;

    @Before
    public void setUp() {
        TestEnv.startBackend();
        env = new TestEnv();
        ChatTests.signIn(env, "10001", "alice123");
        // Waits up to 20000 ms for contact 2000101 to load after sign-in, because openSettings
        // opens a chat with it; setUp fails at once if it never appears.
        assertTrue(ChatTests.waitFor(() -> ContactManager.getInstance().getContact(2000101) != null, 20000));
    }

    @After
    public void tearDown() {
        // Screens are closed while the backend still runs, which reverses the order of setUp.
        ChatTests.close(env);
        TestEnv.stopBackend();
    }

    /** Opens the chat with Bob's role and taps its settings button. */
    private ChatSettingActivity openSettings() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        // Chat type 0 with contact key 2000101 and own role key 1000101; the properties the
        // settings screen saves are later read back by this contact and role together with game
        // 10006.
        intent.putExtra("key_chat_type", 0);
        intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", 2000101L);
        intent.putExtra("KEY_CHAT_ROLE_PRIMARY_KEY", 1000101L);
        env.launch(ChatActivity.class, intent);
        // The activity returned after 1000 ms is cast to the chat screen, so any other screen on
        // top fails here with a ClassCastException.
        ChatActivity chat = (ChatActivity) env.run(1000);
        chat.findViewById(R.id.chat_action_set).performClick();
        // The settings screen starts from the click; 1500 ms gives it time to come up before the
        // cast.
        return (ChatSettingActivity) env.run(1500);
    }

    @Test
    public void doNotDisturbAndPinAreKeptAndComeBackOnReopening() {
        ChatSettingActivity settings = openSettings();
        assertTrue(TestEnv.texts(settings.getWindow().getDecorView()).contains("聊天设置"));
        CheckBox tips = (CheckBox) settings.findViewById(R.id.tgt_chat_setting_cb_tips);
        // Do-not-disturb starts off for this contact; the test then turns it on and pins the chat,
        // one right after the other.
        assertFalse(tips.isChecked());
        tips.performClick();
        settings.findViewById(R.id.tgt_chat_setting_cb_make_top).performClick();
        // Saving is not immediate, so the test polls up to 8000 ms for f_notifyState 1; a null
        // properties row counts as not yet saved.
        assertTrue(ChatTests.waitFor(() -> {
            ContactProperties p = ContactPropertiesManager.getInstance().getContactProperties(2000101, 1000101, 10006);
            return p != null && p.f_notifyState == 1;
        }, 8000));
        // Do-not-disturb hides the sound switch.
        assertEquals(View.GONE, settings.findViewById(R.id.tgt_chat_setting_unsound_view).getVisibility());
        ContactProperties stored = ContactPropertiesManager.getInstance().getContactProperties(2000101, 1000101, 10006);
        assertEquals(1, stored.f_notifyState);
        // Pinning is shown by a positive f_pushTopTime rather than by a flag of its own.
        assertTrue(stored.f_pushTopTime > 0);
        settings.finish();
        // The 500 ms lets the finished screen go away before the next openSettings stacks a new
        // chat and settings screen.
        env.run(500);

        ChatSettingActivity again = openSettings();
        // The extra 1000 ms lets the reopened screen load its saved state before the checkboxes
        // are read.
        env.run(1000);
        assertTrue(((CheckBox) again.findViewById(R.id.tgt_chat_setting_cb_tips)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.tgt_chat_setting_cb_make_top)).isChecked());
        again.finish();
        env.run(500);

        // With the phone's copy gone, do-not-disturb comes back from the server.
        ContactPropertiesStorage.getInstance().del(ContactPropertiesManager.getInstance().getContactProperties(2000101, 1000101, 10006));
        // Only do-not-disturb is checked on this third opening, since after the delete it can only
        // come from the server.
        ChatSettingActivity third = openSettings();
        env.run(1000);
        assertTrue(((CheckBox) third.findViewById(R.id.tgt_chat_setting_cb_tips)).isChecked());
    }

    @Test
    public void roleReceiveSettingIsSentAndShown() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatRoleSettingActivity.class);
        env.launch(ChatRoleSettingActivity.class, intent);
        ChatRoleSettingActivity roles = (ChatRoleSettingActivity) env.run(1000);
        android.widget.ListView list = (android.widget.ListView) roles.findViewById(R.id.role_list);
        // The role list must contain the row named 月影法师 before the test looks up its position.
        assertTrue(ChatTests.rows(list).contains("月影法师"));
        // Scans every row and keeps the index of the last one whose texts include that name.
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (TestEnv.texts(list.getAdapter().getView(i, null, list)).contains("月影法师")) {
                position = i;
            }
        }
        View row = list.getAdapter().getView(position, null, list);
        // The row's tag is its Role, whose f_receive must be 1 before the tap.
        assertEquals(1, ((com.tencent.gamehelper.model.Role) row.getTag()).f_receive);
        // The position is passed as both position and id of the click.
        list.performItemClick(row, position, position);
        // The tap is expected to turn role 1000102's f_receive from 1 to 0 by way of the backend,
        // so RoleManager is polled for up to 8000 ms.
        assertTrue(ChatTests.waitFor(() -> com.tencent.gamehelper.manager.RoleManager.getInstance().getRoleByRoleId(1000102).f_receive == 0, 8000));
        assertEquals(0, com.tencent.gamehelper.manager.RoleManager.getInstance().getRoleByRoleId(1000102).f_receive);
    }
}
