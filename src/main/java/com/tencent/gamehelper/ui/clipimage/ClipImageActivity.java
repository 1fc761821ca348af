/*
 * Crops a picture for a caller that waits for a result. Either startForResult overload puts the
 * source path and the target file name into the intent. onCreate decodes the source at reduced
 * size into the ClipZoomImageView. onClick either writes the cropped square and finishes with
 * RESULT_OK, or finishes without setting a result.
 */
package com.tencent.gamehelper.ui.clipimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.util.FileUtils;
import com.tencent.gamehelper.view.ToastUtil;

import java.io.File;

/**
 * Crop screen of the pick-then-crop flow: shows the picked picture in a ClipZoomImageView and, on
 * confirm, saves the square inside the frame as JPEG under the head folder with the given file
 * name, returning its path as KEY_CROP_IMAGE_RESULT_PATH.
 */
public class ClipImageActivity extends Activity implements View.OnClickListener {
    /**
     * These intent keys are read only by onCreate and onClick in this class; the result key is
     * written as a literal in onClick.
     */
    private static final String KEY_SOURCE_PATH = "KEY_CROP_IMAGE_SOURCE_PATH";
    private static final String KEY_FILE_NAME = "KEY_CROP_IMAGE_FILE_NAME";
    /** Longest side the picture is decoded at. */
    private static final int MAX_SIDE = 1280;

    private ClipZoomImageView clipView;

    /**
     * Starting through the fragment makes the crop result arrive in that fragment's
     * onActivityResult.
     */
    public static void startForResult(Fragment fragment, String path, String fileName, int requestCode) {
        fragment.startActivityForResult(buildIntent(fragment.getActivity(), path, fileName), requestCode);
    }

    public static void startForResult(Activity activity, String path, String fileName, int requestCode) {
        activity.startActivityForResult(buildIntent(activity, path, fileName), requestCode);
    }

    private static Intent buildIntent(Activity activity, String path, String fileName) {
        Intent intent = new Intent(activity, ClipImageActivity.class);
        intent.putExtra(KEY_SOURCE_PATH, path);
        intent.putExtra(KEY_FILE_NAME, fileName);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_image);
        clipView = (ClipZoomImageView) findViewById(R.id.clip_image_view);
        findViewById(R.id.clip_ok).setOnClickListener(this);
        findViewById(R.id.clip_cancel).setOnClickListener(this);

        Bitmap bitmap = decode(getIntent().getStringExtra(KEY_SOURCE_PATH));
        // A null path or a file that cannot be decoded closes the screen at once with a toast, so
        // the crop view is never shown without a picture.
        if (bitmap == null) {
            ToastUtil.showShortToast(this, getString(R.string.clip_image_load_failed), 0);
            finish();
            return;
        }
        clipView.setImageBitmap(bitmap);
    }

    private Bitmap decode(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, so no pixels are allocated before the sample size is
        // known.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample size until the longer side fits MAX_SIDE. A 4000x3000 file checks
        // 4000, then 2000, then 1000, so the sample is 4 and the bitmap is 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clip_ok:
                String folder = Environment.getExternalStorageDirectory() + "/Tencent/GameHelper/head/";
                // Creates the head folder first so the save has a directory to write into.
                new File(folder).mkdirs();
                String path = folder + getIntent().getStringExtra(KEY_FILE_NAME);
                if (FileUtils.saveBitmap(clipView.clip(), path, Bitmap.CompressFormat.JPEG)) {
                    Intent data = new Intent();
                    data.putExtra("KEY_CROP_IMAGE_RESULT_PATH", path);
                    setResult(RESULT_OK, data);
                } else {
                    ToastUtil.showShortToast(this, getString(R.string.clip_image_save_failed), 0);
                }
                finish();
                break;
            case R.id.clip_cancel:
                finish();
                break;
            default:
                break;
        }
    }
}
