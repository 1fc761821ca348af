/*
 * Drives the screen that picks friends for a new group chat, signed in as account 10001, and waits
 * for contact 3000101 before each test. Rows are found with position and tapped by building the
 * row view through the adapter and clicking it. The confirm button's text and enabled state follow
 * how many friends are picked, the search box filters rows, and picked avatars unpick on tap. Rows
 * with the same name are picked separately, and confirming creates the group and opens its chat.
 */
package com.tencent.gamehelper.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.meetme.android.horizontallistview.HorizontalListView;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.TestEnv;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.storage.ContactStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Picking contacts for a new group chat, for Alice (role 星辰剑客 1000101) with her game friends
 * 铁壁守卫 and 流星射手.
 */
@RunWith(RobolectricTestRunner.class)
public class InvokeGroupChatActivityTest {
    private TestEnv env;

    @Before
    public void setUp() {
        TestEnv.startBackend();
        env = new TestEnv();
        ChatTests.signIn(env, "10001", "alice123");
        // Contact 3000101 loads after sign-in and the rename test reads it directly, so setUp
        // waits up to 20000 ms for it.
        assertTrue(ChatTests.waitFor(() -> ContactManager.getInstance().getContact(3000101) != null, 20000));
    }

    @After
    public void tearDown() {
        ChatTests.close(env);
        TestEnv.stopBackend();
    }

    /**
     * Returns the first row whose collected texts equal "[name]", the form for a row holding only
     * that one text; rows with extra texts, such as headers, never match. Returns -1 when nothing
     * matches.
     */
    private static int position(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (TestEnv.texts(list.getAdapter().getView(i, null, list)).equals("[" + text + "]")) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void friendsArePickedSearchedAndUnpickedFromTheirAvatars() {
        env.launch(InvokeGroupChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), InvokeGroupChatActivity.class));
        InvokeGroupChatActivity invoke = (InvokeGroupChatActivity) env.run(1000);
        ListView list = (ListView) invoke.findViewById(R.id.lv_friends);
        String rows = ChatTests.rows(list);
        assertTrue(rows, rows.contains("游戏好友") && rows.contains("铁壁守卫") && rows.contains("流星射手"));
        TextView confirm = (TextView) invoke.findViewById(R.id.funcation);
        // Confirm stays disabled while nothing is picked.
        assertFalse(confirm.isEnabled());

        // The adapter builds a fresh row, and the row's own click handler does the picking.
        list.getAdapter().getView(position(list, "铁壁守卫"), null, list).performClick();
        // The count in brackets is the number picked, here 1, and the button enables with it.
        assertEquals("确定(1)", confirm.getText().toString());
        assertTrue(confirm.isEnabled());
        HorizontalListView picked = (HorizontalListView) invoke.findViewById(R.id.hlv_friends);
        assertEquals(1, picked.getAdapter().getCount());

        ((EditText) invoke.findViewById(R.id.edit_text)).setText("流星");
        rows = ChatTests.rows(list);
        assertTrue(rows.contains("流星射手"));
        // Typing 流星 narrows the rows to names containing it, so the already-picked 铁壁守卫 drops out
        // of the list.
        assertFalse(rows.contains("铁壁守卫"));

        // A tap on the picked avatar takes the friend out again.
        picked.getOnItemClickListener().onItemClick(picked, picked.getAdapter().getView(0, null, picked), 0, 0);
        // With zero picks, the count disappears from the text and the button disables again.
        assertEquals("确定", confirm.getText().toString());
        assertFalse(confirm.isEnabled());
    }

    @Test
    public void twoFriendsOfTheSameNameAreBothPicked() {
        // Role names are not unique: 流星射手 is renamed to 铁壁守卫.
        Contact archer = ContactManager.getInstance().getContact(3000101);
        archer.f_roleName = "铁壁守卫";
        // The rename is saved to storage before the screen opens, so its list shows two rows with
        // the same name.
        ContactStorage.getInstance().update(archer);
        env.launch(InvokeGroupChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), InvokeGroupChatActivity.class));
        InvokeGroupChatActivity invoke = (InvokeGroupChatActivity) env.run(1000);
        ListView list = (ListView) invoke.findViewById(R.id.lv_friends);
        int first = position(list, "铁壁守卫");
        // Searches forward from the row after the first match for the second row with the same
        // name.
        int second = first + 1;
        while (!TestEnv.texts(list.getAdapter().getView(second, null, list)).equals("[铁壁守卫]")) {
            second++;
        }
        list.getAdapter().getView(first, null, list).performClick();
        list.getAdapter().getView(second, null, list).performClick();

        // Both same-named friends count as separate picks, giving 2.
        assertEquals("确定(2)", ((TextView) invoke.findViewById(R.id.funcation)).getText().toString());
    }

    @Test
    public void confirmingMakesAGroupOfThePickedFriendsAndOpensItsChat() {
        env.launch(InvokeGroupChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), InvokeGroupChatActivity.class));
        InvokeGroupChatActivity invoke = (InvokeGroupChatActivity) env.run(1000);
        ListView list = (ListView) invoke.findViewById(R.id.lv_friends);
        list.getAdapter().getView(position(list, "铁壁守卫"), null, list).performClick();
        invoke.findViewById(R.id.funcation).performClick();

        // Waits up to 5000 ms for ChatActivity; the message of the next assert names whatever
        // screen came instead.
        Activity chat = env.runUntil(ChatActivity.class, 5000);
        assertTrue("chat opened, not " + chat, chat instanceof ChatActivity);
        // The new group's contact key reaches the chat as a positive extra.
        assertTrue(chat.getIntent().getLongExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", 0) > 0);
        // the group is named after its members, the user's role and the picked friend
        assertTrue(TestEnv.texts(chat.getWindow().getDecorView()).contains("星辰剑客、铁壁守卫"));
    }
}
