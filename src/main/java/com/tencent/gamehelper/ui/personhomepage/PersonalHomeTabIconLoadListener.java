/*
 * Applies a downloaded game icon to the tab buttons whose tag equals the image uri, and caches the
 * bitmap under that tag. Only completed loads are handled; start, failure and cancel do nothing.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class PersonalHomeTabIconLoadListener implements ImageLoadingListener {
    final PersonalHomePageFragment fragment;

    PersonalHomeTabIconLoadListener(PersonalHomePageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The fragment must still be attached, since getResources is read from its activity below.
        if (this.fragment.getActivity() != null && this.fragment.isAdded()) {
            // Sets the loaded icon on every tab whose tag matches the image uri
            for (int i = 0; i < this.fragment.tabRadioGroup.getChildCount(); i++) {
                RadioButton radioButton = (RadioButton) this.fragment.tabRadioGroup.getChildAt(i);
                String tag = (String) radioButton.getTag();
                // TextUtils.equals treats two nulls as equal, so a null uri would match tabs that
                // have no tag.
                if (TextUtils.equals(imageUri, tag)) {
                    int height = radioButton.getMeasuredHeight();
                    int width = radioButton.getMeasuredWidth();
                    int padingLeft = radioButton.getPaddingLeft();
                    int padingRight = radioButton.getPaddingRight();
                    Drawable drawable = new BitmapDrawable(this.fragment.getActivity().getResources(), loadedImage);
                    // The icon fills the button's inner width and full height. A 200 px wide
                    // button with 20 px padding on each side gives 160 px by its height. Before
                    // layout, the measured sizes are 0 and the bounds are empty.
                    drawable.setBounds(0, 0, (width - padingLeft) - padingRight, height);
                    this.fragment.cache.put(tag, loadedImage);
                    // setCompoundDrawables uses the bounds set above, not the bitmap's own size.
                    radioButton.setCompoundDrawables(drawable, null, null, null);
                }
            }
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
