/*
 * Every int converter ends in dp2px, which adds 0.5 to the float product from dp2pxF before the
 * cast cuts off the fraction, while every float converter returns that product as it is. Both
 * sizes and the product read the display metrics of the given context's resources, so a context
 * whose resources carry other metrics gives other results.
 */
package com.tencent.gamehelper.utils;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Converts dp to pixels and reads the screen size, and holds the image options shared by the
 * list views. The int converters round to the nearest pixel; the float ones do not round.
 */
public class DensityUtils {

    /**
     * All three option sets are built the same way, caching each loaded image in memory and on
     * disc.
     */
    public static final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
    public static final DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
    public static final DisplayImageOptions defaultImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();

    /**
     * With density 2.75, 10 dp gives 27.5 + 0.5 = 28.0, so 28 px, and 1 dp gives 2.75 + 0.5 =
     * 3.25, so 3 px.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp2pxF(context, dp) + 0.5f);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dp(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static float dp2pxF(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static float dpFloat(Context context, float dp) {
        return dp2pxF(context, dp);
    }

    public static float dp2pxExact(Context context, float dp) {
        return dp2pxF(context, dp);
    }

    /**
     * Pixels, read from the same display metrics the converters use.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
