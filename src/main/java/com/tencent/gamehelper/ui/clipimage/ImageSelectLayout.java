package com.tencent.gamehelper.ui.clipimage;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.nineoldandroids.animation.ObjectAnimator;
import com.tencent.gamehelper.R;

/**
 * Bottom panel offering camera or album as the source of a picture to crop. It slides in with
 * show() and out with hide(); the chosen source starts the ClipImagePicker of the activity or
 * fragment it is attached to, whose crop result goes to the callback set with setCallback.
 */
public class ImageSelectLayout extends FrameLayout implements View.OnClickListener {
    boolean isAnimating;
    boolean isShowing;
    private View panel;
    private ClipImagePicker imagePicker;

    public ImageSelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.image_select_layout, this, true);
        panel = findViewById(R.id.image_select_panel);
        panel.setOnClickListener(new SelectLayoutClickListener(this));
        findViewById(R.id.image_from_game_album).setVisibility(GONE);
        findViewById(R.id.image_from_capture).setOnClickListener(this);
        findViewById(R.id.image_from_album).setOnClickListener(this);
        findViewById(R.id.image_cancel).setOnClickListener(this);
        findViewById(R.id.empty_view).setOnClickListener(this);
        setVisibility(GONE);
    }

    /**
     * The activity must pass its onActivityResult on to getImagePicker().
     */
    public void attach(Activity activity) {
        imagePicker = new ClipImagePicker(activity);
    }

    /**
     * The fragment must pass its onActivityResult on to getImagePicker().
     */
    public void attach(Fragment fragment) {
        imagePicker = new ClipImagePicker(fragment);
    }

    public ImageSelectLayout setCallback(CropResultCallback callback) {
        imagePicker.setCallback(callback);
        return this;
    }

    public ClipImagePicker getImagePicker() {
        return imagePicker;
    }

    /**
     * The file name the picker writes the camera picture and the crop result to; saved with the
     * host's state so a result after recreation still finds the file.
     */
    public String getCropResultPath() {
        return imagePicker.getFileName();
    }

    public void show() {
        if (isShowing) {
            return;
        }
        isShowing = true;
        setVisibility(VISIBLE);
        slide(panelOffset(), 0);
    }

    public void hide() {
        if (!isShowing) {
            return;
        }
        isShowing = false;
        slide(0, panelOffset());
    }

    private float panelOffset() {
        return panel.getHeight() > 0 ? panel.getHeight() : getResources().getDisplayMetrics().heightPixels;
    }

    private void slide(float from, float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(panel, "translationY", from, to);
        animator.setDuration(200);
        animator.addListener(new SelectLayoutAnimatorListener(this));
        animator.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_from_capture:
                imagePicker.captureFromCamera();
                hide();
                break;
            case R.id.image_from_album:
                imagePicker.pickFromGallery();
                hide();
                break;
            default:
                hide();
                break;
        }
    }
}
