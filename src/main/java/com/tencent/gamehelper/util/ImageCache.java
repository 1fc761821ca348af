/*
 * Warms and reads the Universal Image Loader caches, scales the bitmaps found there and draws
 * colored letter badges. preloadImage and loadScaledBitmap both pass displayOptions, so any load
 * they start is stored in memory and on disk. loadBitmaps builds on loadScaledBitmap and falls
 * back to two bundled images. Callers share one instance through getInstance.
 */
package com.tencent.gamehelper.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.tencent.gamehelper.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class ImageCache {
    private volatile static ImageCache instance;

    /**
     * Badge background colors in ARGB. createBadge picks one by idx modulo the array length.
     */
    private int[] colors = {
            0xfff39800,
            0xffcfdb00,
            0xff8fc31f,
            0xff00a0c1,
            0xff920783,
            0xffe5006a
    };

    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .build();

    /**
     * These two drawables replace a loadBitmaps result that has fewer than two loaded images.
     */
    private List avatarResIds = Arrays.asList(new Integer[] {R.drawable.session_me_normal, R.drawable.session_me_checked});

    private ImageCache() {

    }

    /**
     * Double-checked locking. The outer check skips the lock once the instance exists. The inner
     * check stops two threads that both saw null from each creating an instance. The volatile
     * field keeps a partly built object from being published.
     */
    public static ImageCache getInstance() {
        if(instance == null) {
            synchronized (ImageCache.class) {
                if(instance == null) {
                    instance = new ImageCache();
                }
            }
        }

        return instance;
    }

    public void preloadImage(String localUrl) {
        if (TextUtils.isEmpty(localUrl)) {
            return;
        }

        Boolean existInMemory = false;
        Boolean existInDisc = false;

        List keys = MemoryCacheUtils.findCacheKeysForImageUri(localUrl, ImageLoader.getInstance().getMemoryCache());
        if (!keys.isEmpty()) {
            existInMemory = true;
        }

        if (!existInMemory) {
            File destfile = DiskCacheUtils.findInCache(localUrl, ImageLoader.getInstance().getDiscCache());
            if (destfile != null) {
                existInDisc = destfile.exists();
            }
        }

        if (!existInMemory || !existInDisc) {
            ImageLoader.getInstance().loadImage(localUrl, displayOptions, null);
        }
    }

    /**
     * Returns null for an empty URL or when neither cache has the image. On a disk hit the file is
     * decoded on the calling thread and also passed to ImageLoader, so the image can sit in the
     * memory cache next time.
     */
    public Bitmap loadScaledBitmap(String localUrl, float scale_x, float scale_y) {
        Bitmap bitmap = null;

        if (!TextUtils.isEmpty(localUrl)) {
            List keys = MemoryCacheUtils.findCachedBitmapsForImageUri(localUrl, ImageLoader.getInstance().getMemoryCache());
            if (!keys.isEmpty()) {
                bitmap = (Bitmap)keys.get(0);
            } else {
                File destfile = DiskCacheUtils.findInCache(localUrl, ImageLoader.getInstance().getDiscCache());
                if (destfile != null) {
                    bitmap = BitmapFactory.decodeFile(destfile.getAbsolutePath());
                    ImageLoader.getInstance().loadImage(localUrl, displayOptions, null);
                }
            }
        }

        if (bitmap != null) {
            // Each side rounds to the nearest pixel: a 101-pixel width at scale 0.5 gives
            // (int)(50.5 + 0.5) = 51.
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale_x + 0.5), (int) (bitmap.getHeight() * scale_y + 0.5), true);
        }

        return bitmap;
    }

    /**
     * URLs that yield no bitmap are skipped. If fewer than two remain, the loaded ones are dropped
     * and both avatarResIds images are returned instead. For example, three URLs with one hit give
     * the two defaults, and so does an empty list.
     */
    public List loadBitmaps(Context context, List localUrls, float scale_x, float scale_y) {
        List bitmaps = new ArrayList();
        Iterator iterator = localUrls.iterator();
        while (iterator.hasNext()) {
            String uri = (String)iterator.next();
            Bitmap bitmap = loadScaledBitmap(uri, scale_x, scale_y);
            if (bitmap != null) {
                bitmaps.add(bitmap);
            }
        }

        if (bitmaps.size() < 2) {
            bitmaps.clear();

            iterator = avatarResIds.iterator();
            while (iterator.hasNext()) {
                int resId = (int)iterator.next();
                bitmaps.add(BitmapFactory.decodeResource(context.getResources(), resId));
            }
            return bitmaps;
        } else {
            return bitmaps;
        }
    }

    public TextDrawable createBadge(String name, int width, int height, long idx) {
        // idx must be non-negative, because a negative remainder would index outside colors. For
        // example, idx 7 picks colors[1].
        int color = colors[(int)(idx % colors.length)];
        name = name.toUpperCase();
        TextDrawable drawable = TextDrawable.newBuilder()
                .getPrimary()
                .setWidth(width)
                .setHeight(height)
                .asBuilder()
                .getSecondary()
                .build(name, color);
        return drawable;
    }
}
