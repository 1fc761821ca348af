/*
 * A FrameLayout that stacks a full-size ImageView under a centred ProgressBar. Every touch goes
 * through onTouchEvent to a ScaleGestureDetector, whose callback multiplies the stored scale by
 * the pinch factor, clamps it and applies it through setScale. The scale field is shared by the
 * pinch callback and reset, and setPhotoItem does not reset it, so a caller reusing the view for
 * another item calls reset itself. setPhotoItem shows the spinner and starts the full load; the
 * load listener hides the spinner when the load ends either way.
 */
package com.tencent.gamehelper.view.photoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Shows the picture of one AvatarPhotoItem, zoomable with two fingers from 1x to 4x, with a
 * spinner while it loads. When the full picture fails the small one is shown.
 */
public class PhotoView extends FrameLayout {
    private final ImageView imageView;
    private final ProgressBar loadingView;
    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f;

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loadingView = new ProgressBar(context);
        loadingView.setVisibility(GONE);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamped to 1..4. For example, scale 3.5 with factor 1.5 gives 5.25, which is
                // held at 4; scale 1 with factor 0.8 gives 0.8, which is held at 1. Returning true
                // makes the detector measure the next factor from this event.
                setScale(Math.max(1f, Math.min(4f, scale * detector.getScaleFactor())));
                return true;
            }
        });
    }

    /**
     * Scales the inner ImageView rather than this frame, so the spinner keeps its size; the stored
     * value is what the next pinch multiplies.
     */
    private void setScale(float scale) {
        this.scale = scale;
        ViewHelper.setScaleX(imageView, scale);
        ViewHelper.setScaleY(imageView, scale);
    }

    /**
     * Back to 1x.
     */
    public void reset() {
        setScale(1f);
    }

    public void setPhotoItem(final AvatarPhotoItem item) {
        showLoading();
        ImageLoader.getInstance().displayImage(item.imageUrl, imageView, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                hideLoading();
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                hideLoading();
                // The fallback load has no listener, so nothing reacts to how it turns out.
                ImageLoader.getInstance().displayImage(item.cacheUrl, imageView);
            }
        });
    }

    public void showLoading() {
        loadingView.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        loadingView.setVisibility(GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees each event first; the default handling still decides the return value.
        scaleDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
