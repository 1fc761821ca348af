package com.tencent.gamehelper.ui.auxiliary;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.tencent.gamehelper.ui.selectimage.MultiImageSelectorActivity;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

/**
 * The game album: the image selector over the game screenshots kept under
 * Tencent/GameHelper/honor/ on external storage, newest first. Up to the given number can be
 * ticked; "done" returns their paths as the "sharePicPath" string array.
 */
public class HonorPicActivity extends MultiImageSelectorActivity {

    public static void startForResult(Activity activity, int requestCode, int maxCount) {
        Intent intent = new Intent(activity, HonorPicActivity.class);
        intent.putExtra("EXTRA_SELECT_COUNT", maxCount);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void loadImages() {
        File[] files = new File(Environment.getExternalStorageDirectory() + "/Tencent/GameHelper/honor/").listFiles();
        if (files != null) {
            Arrays.sort(files, Collections.reverseOrder((a, b) -> Long.compare(a.lastModified(), b.lastModified())));
            for (File file : files) {
                paths.add(file.getAbsolutePath());
            }
        }
    }

    @Override
    protected Intent buildResult() {
        Intent data = new Intent();
        data.putExtra("sharePicPath", selected.toArray(new String[selected.size()]));
        return data;
    }
}
