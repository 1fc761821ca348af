/*
 * Tests that publish moments through SubmitMomentActivity, signed in as account 10001 through
 * TestEnv and launched with PUBLISH_MODE 0. The first test writes text around an emoji click and
 * returns two generated JPEG files as the image selector's result. It then presses publish and
 * reads the stored moment back over HTTP to check its text, emoji links, image URLs and sizes. The
 * second test checks that pressing back with typed text shows a dialog fragment tagged "exit"
 * instead of finishing. picture writes the test images into the cache directory, and get fetches
 * backend JSON.
 */
package com.tencent.gamehelper.ui.moment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.TestEnv;
import com.tencent.gamehelper.config.SpManager;
import com.tencent.gamehelper.ui.chat.emoji.EmojiInfo;
import com.tencent.gamehelper.ui.selectimage.MultiImageSelectorActivity;
import com.tencent.gamehelper.view.photoview.ImgUri;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/**
 * Publishing a moment: text with an emoji and two pictures from the image selector are compressed,
 * signed, uploaded and published, and the backend stand-in keeps them.
 */
@RunWith(RobolectricTestRunner.class)
public class SubmitMomentActivityTest {
    private TestEnv env;

    @Before
    public void setUp() {
        TestEnv.startBackend();
        env = new TestEnv();
        env.signIn("10001", "alice123");
        // Gives the sign-in 2 s to complete before any screen is opened.
        env.run(2000);
    }

    @After
    public void tearDown() {
        TestEnv.stopBackend();
    }

    @Test
    public void textWithEmojiAndTwoPicturesArePublished() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubmitMomentActivity.class);
        intent.putExtra("PUBLISH_MODE", 0);
        env.launch(SubmitMomentActivity.class, intent);
        // run returns an Activity, which is cast to the screen just launched.
        SubmitMomentActivity screen = (SubmitMomentActivity) env.run(1000);

        EditText edit = (EditText) screen.findViewById(R.id.moment_et_content);
        edit.setText("开黑");
        // Moves the cursor to the end of the typed text, which is where the emoji click acts.
        edit.setSelection(edit.length());
        GridView emojis = (GridView) screen.findViewById(R.id.tgt_chat_gridview_emoji);
        // Takes the grid's first emoji, whose fileName is expected in the stored links.
        EmojiInfo emoji = (EmojiInfo) emojis.getAdapter().getItem(0);
        emojis.performItemClick(emojis.getChildAt(0), 0, 0);
        // The stored text is only the two typed pieces joined together. The emoji is recorded in
        // links, not in the text.
        edit.getText().append("走起");

        ArrayList<ImgUri> picked = new ArrayList<>();
        // The sizes 64x48 and 32x40 are expected back in each image's "s" field, in the order the
        // images were picked.
        picked.add(new ImgUri("1", picture("a.jpg", 64, 48)));
        picked.add(new ImgUri("2", picture("b.jpg", 32, 40)));
        // Add, then the album: the image selector answers with the two pictures picked.
        GridView pics = (GridView) screen.findViewById(R.id.pic_grid_view);
        // The grid's item 0 holds the add_img view, and clicking it opens a popup window with the
        // picture sources.
        pics.getAdapter().getView(0, null, pics).findViewById(R.id.add_img).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.image_from_album).performClick();
        Intent selector = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MultiImageSelectorActivity.class.getName(), selector.getComponent().getClassName());
        // The picked list goes back under EXTRA_RESULT with RESULT_OK, as the selector would send
        // it.
        shadowOf(screen).receiveResult(selector, Activity.RESULT_OK, new Intent().putExtra("EXTRA_RESULT", picked));
        env.run(500);

        screen.findViewById(R.id.funcation).performClick();
        // Gives 4 s for compressing, signing, uploading and publishing before checking that the
        // screen has finished.
        env.run(4000);
        assertTrue(screen.isFinishing());

        // Reads feed 1, the id this publish is expected to get on the backend started fresh in
        // setUp.
        JSONObject moment = get("/moment/detail?feedId=1&userId=" + SpManager.getInstance().getString2("user_id")
                + "&token=" + SpManager.getInstance().getString2("token")).getJSONObject("data");
        assertEquals("开黑走起", moment.getString("text"));
        // links is a JSON string holding one link array that ends with the emoji's file name.
        assertEquals("[[1,6,2,\"" + emoji.fileName + "\"]]", moment.getString("links"));
        JSONArray images = moment.getJSONArray("images");
        assertEquals(2, images.length());
        for (int i = 0; i < 2; i++) {
            String url = images.getJSONObject(i).getString("p");
            // Each image URL lies under the backend's /file/cos/ path and can be read back as an
            // image.
            assertTrue(url, url.startsWith(TestEnv.backend.getBaseUrl() + "/file/cos/"));
            assertTrue(ImageIO.read(new URL(url)) != null);
        }
        assertEquals("64x48", images.getJSONObject(0).getString("s"));
        assertEquals("32x40", images.getJSONObject(1).getString("s"));
    }

    @Test
    public void backWithTypedTextAsksBeforeLeaving() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubmitMomentActivity.class);
        intent.putExtra("PUBLISH_MODE", 0);
        env.launch(SubmitMomentActivity.class, intent);
        SubmitMomentActivity screen = (SubmitMomentActivity) env.run(1000);
        ((EditText) screen.findViewById(R.id.moment_et_content)).setText("开黑");

        screen.onBackPressed();
        // Gives the screen 200 ms to add the dialog fragment after back is pressed.
        TestEnv.idle(200);
        assertFalse(screen.isFinishing());
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag("exit"));
    }

    private static String picture(String name, int w, int h) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        img.setRGB(0, 0, 0xff0000);
        // The JPEG is written with javax.imageio on the JVM, not with Android's Bitmap.
        ImageIO.write(img, "jpg", file);
        return file.getAbsolutePath();
    }

    private static JSONObject get(String path) throws Exception {
        // Makes a plain GET request to the backend and reads the whole body as UTF-8 into one JSON
        // object.
        try (InputStream in = new URL(TestEnv.backend.getBaseUrl() + path).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return new JSONObject(out.toString("UTF-8"));
        }
    }
}
