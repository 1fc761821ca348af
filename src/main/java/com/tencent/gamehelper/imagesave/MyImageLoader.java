/*
 * Keeps one universal-image-loader instance per Type, along with shared display options that cache
 * images in memory and on disc.
 */
package com.tencent.gamehelper.imagesave;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.EnumMap;
import java.util.Map;

/**
 * Image loaders by kind of use, each with its own caches; FREQUENT serves the moment lists.
 */
public class MyImageLoader extends ImageLoader {
    public enum Type {
        FREQUENT
    }

    public static final DisplayImageOptions DEFAULT_OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisc(true).build();

    private static final Map<Type, MyImageLoader> loaders = new EnumMap<Type, MyImageLoader>(Type.class);

    /**
     * Creates the loader for a type on first request, from the library's default configuration on
     * the application context. Being synchronized, two threads cannot build two loaders for one
     * type.
     */
    public static synchronized MyImageLoader getInstance(Context context, Type type) {
        MyImageLoader loader = loaders.get(type);
        if (loader == null) {
            loader = new MyImageLoader();
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
            loaders.put(type, loader);
        }
        return loader;
    }
}
