/*
 * Each call runs on a new thread that walks the list in order. For each picture it first reads the
 * bounds, then either only records the size or decodes with power-of-two subsampling, scales the
 * rest of the way and saves. The first failure stops the walk and posts one onFailed; otherwise
 * one onSuccess follows the last item.
 */
package com.tencent.gamehelper.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.tencent.gamehelper.model.CompressImg;
import com.tencent.gamehelper.util.FileUtils;

import java.io.File;
import java.util.List;

/**
 * Compresses pictures for upload on a background thread: each is scaled so its longer side is at
 * most MAX_SIDE pixels and written as JPEG into the given folder. The listener is called on the
 * main thread.
 */
public class CompressPicManager {
    /** A source picture could not be read. */
    public static final int ACTION_READ_FAILED = 1;
    /** A compressed picture could not be written. */
    public static final int ACTION_WRITE_FAILED = 5;

    private static final int MAX_SIDE = 1280;
    private static volatile CompressPicManager instance;

    /**
     * Bound to the main looper, so both callbacks arrive on the main thread whatever thread does
     * the work.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface OnCompressListener {
        void onSuccess(List<CompressImg> compressImgList);

        void onFailed(List<CompressImg> compressImgList, int action, String errMessage);
    }

    public static CompressPicManager getInstance() {
        if (instance == null) {
            synchronized (CompressPicManager.class) {
                if (instance == null) {
                    instance = new CompressPicManager();
                }
            }
        }
        return instance;
    }

    /**
     * Fills outPath, width and height of every item. Without needCompress the sources are only
     * measured and outPath is the source itself.
     */
    public void compressFromTim(final List<CompressImg> images, final String folderPath,
                                final OnCompressListener listener, final boolean needCompress) {
        // Items are filled in on this thread, so their fields are complete only once a callback is
        // posted.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (CompressImg image : images) {
                    BitmapFactory.Options bounds = new BitmapFactory.Options();
                    bounds.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(image.srcPath, bounds);
                    // A bounds-only decode of a missing or non-image file leaves the size
                    // non-positive, so it counts as unreadable.
                    if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                        fail(listener, images, ACTION_READ_FAILED, "图片读取失败");
                        return;
                    }
                    if (!needCompress) {
                        image.outPath = image.srcPath;
                        image.width = bounds.outWidth;
                        image.height = bounds.outHeight;
                        continue;
                    }
                    int sample = 1;
                    // Picks the largest power-of-two sample that keeps the longer side at or above
                    // MAX_SIDE. For 4000x3000 the sample is 2, since 2000 >= 1280 and 1000 < 1280,
                    // so it decodes to about 2000x1500.
                    while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
                        sample *= 2;
                    }
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = sample;
                    Bitmap bitmap = BitmapFactory.decodeFile(image.srcPath, options);
                    if (bitmap == null) {
                        fail(listener, images, ACTION_READ_FAILED, "图片读取失败");
                        return;
                    }
                    // Finishes the reduction exactly. For 2000x1500 the scale is 1280/2000 = 0.64,
                    // giving 1280x960; a picture already within MAX_SIDE keeps scale 1.
                    float scale = Math.min(1f, (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
                    if (scale < 1f) {
                        bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                                Math.round(bitmap.getHeight() * scale), true);
                    }
                    // No separator is added after folderPath, so it needs its own trailing one.
                    // The position keeps sources with the same file name from overwriting each
                    // other.
                    String outPath = folderPath + "compress_" + image.position + "_" + new File(image.srcPath).getName() + ".jpg";
                    if (!FileUtils.saveBitmap(bitmap, outPath, Bitmap.CompressFormat.JPEG)) {
                        fail(listener, images, ACTION_WRITE_FAILED, "图片压缩失败");
                        return;
                    }
                    image.outPath = outPath;
                    image.width = bitmap.getWidth();
                    image.height = bitmap.getHeight();
                }
                // Reached only when every item succeeded, since each failure returns first.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(images);
                    }
                });
            }
        }).start();
    }

    /**
     * Reports the whole list, including the items filled in before the failing one.
     */
    private void fail(final OnCompressListener listener, final List<CompressImg> images, final int action, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailed(images, action, message);
            }
        });
    }
}
