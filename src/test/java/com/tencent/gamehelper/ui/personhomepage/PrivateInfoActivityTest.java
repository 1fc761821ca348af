/*
 * Checks the own profile screen against a backend started per test with user 10001 signed in. Each
 * test opens the screen with env.launch, taps its name or sex row to open an EditActivity, saves,
 * and then reads the profile screen's labels without reopening it. On a successful save the editor
 * closes back onto the profile screen. When the name is blank the editor stays on top and the
 * stored name is unchanged.
 */
package com.tencent.gamehelper.ui.personhomepage;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.TestEnv;
import com.tencent.gamehelper.ui.personhomepage.editor.EditActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The own profile editor for user 10001 (Alice) of the backend stand-in, with its name and sex
 * editor.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateInfoActivityTest {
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

    @Test
    public void nameAndSexAreEditedThroughTheEditor() {
        // env.launch starts the screen directly from an explicit Intent naming the class, not
        // through a tap in another screen.
        env.launch(PrivateInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), PrivateInfoActivity.class));
        PrivateInfoActivity info = (PrivateInfoActivity) env.run(2000);
        assertEquals("Alice", ((TextView) info.findViewById(R.id.nick_name)).getText().toString());

        // Both the name row and the sex row open an EditActivity, and run returns it as the new
        // top.
        info.findViewById(R.id.name_item).performClick();
        EditActivity editor = (EditActivity) env.run(1000);
        // The editor starts pre-filled with the current name.
        assertEquals("Alice", ((EditText) editor.findViewById(R.id.edit_name)).getText().toString());
        ((EditText) editor.findViewById(R.id.edit_name)).setText("Ally");
        editor.findViewById(R.id.edit_save).performClick();
        env.run(2000);
        // After the save round-trip, the label on the still-open profile screen must already show
        // the new name.
        assertEquals("Ally", ((TextView) info.findViewById(R.id.nick_name)).getText().toString());

        info.findViewById(R.id.sex_item).performClick();
        editor = (EditActivity) env.run(1000);
        editor.findViewById(R.id.edit_sex_female).performClick();
        editor.findViewById(R.id.edit_save).performClick();
        env.run(2000);
        // The sex label must show the female text after this save, and the next assertion checks
        // that the earlier name change survives the second save.
        assertEquals("女", ((TextView) info.findViewById(R.id.user_sex)).getText().toString());
        assertEquals("Ally", ((TextView) info.findViewById(R.id.nick_name)).getText().toString());
    }

    @Test
    public void anEmptyNameIsRefused() {
        env.launch(PrivateInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), PrivateInfoActivity.class));
        PrivateInfoActivity info = (PrivateInfoActivity) env.run(2000);
        info.findViewById(R.id.name_item).performClick();
        EditActivity editor = (EditActivity) env.run(1000);
        ((EditText) editor.findViewById(R.id.edit_name)).setText("  ");
        editor.findViewById(R.id.edit_save).performClick();
        env.run(1000);
        assertEquals(editor, env.top());
        assertEquals("Alice", ((TextView) info.findViewById(R.id.nick_name)).getText().toString());
    }
}
