package com.tencent.gamehelper.ui.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.view.ShareChannelDialog;
import com.tencent.gamehelper.view.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Shows an image made for sharing (a match record, for example) under its title, with a share
 * button that opens the share sheet for it. launch saves the image as a PNG file first, so the
 * share targets get a file path.
 */
public class ImageShareActivity extends BaseActivity {
    private static final String KEY_TITLE = "KEY_IMAGE_SHARE_TITLE";
    private static final String KEY_PATH = "KEY_IMAGE_SHARE_PATH";

    private String title;
    private String path;

    /**
     * Saves bitmap under the app's external files, folder "share", and opens the screen for it; a
     * failed save shows a toast and opens nothing.
     */
    public static void launch(Activity activity, String title, Bitmap bitmap) {
        File file = new File(activity.getExternalFilesDir("share"), "share_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            ToastUtil.showShortToast(activity, activity.getString(R.string.image_share_save_failed), 0);
            return;
        }
        Intent intent = new Intent(activity, ImageShareActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_PATH, file.getAbsolutePath());
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_share);
        title = getIntent().getStringExtra(KEY_TITLE);
        path = getIntent().getStringExtra(KEY_PATH);
        setTitle(title);
        ((ImageView) findViewById(R.id.image_share_picture)).setImageBitmap(BitmapFactory.decodeFile(path));
        TextView share = (TextView) findViewById(R.id.funcation);
        share.setVisibility(View.VISIBLE);
        share.setText(R.string.image_share_button);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> paths = new ArrayList<>();
                paths.add(path);
                ShareChannelDialog dialog = new ShareChannelDialog(ImageShareActivity.this);
                dialog.setShareData(new int[] { 1, 2, 3, 4 }, title, title, "", paths, null);
                dialog.show();
            }
        });
    }
}
