/*
 * Hides or shows parts of LoginActivity's layout when its size changes, treating a shrink below
 * 80% of the screen height as the soft keyboard being up. The behaviour depends on
 * activity.loginType. Type 0 toggles tgt_id_frame and changes the top margin of tgt_margin. Type 2
 * toggles unbind_frame. Every other type is ignored.
 */
package com.tencent.gamehelper.ui.login;

import android.view.View;
import android.widget.LinearLayout;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.device.DeviceInfo;
import com.tencent.gamehelper.utils.DensityUtils;
import com.tencent.gamehelper.view.LayoutChangedCallback;

class LayoutChangeListener implements LayoutChangedCallback {
    final LoginActivity activity;

    LayoutChangeListener(LoginActivity parent) {
        activity = parent;
    }

    /**
     * Keyboard state is inferred from t, the layout's new height: t below 80% of screen height
     * counts as keyboard up. On a 1920 px tall screen, t below 1536 hides the frame.
     */
    @Override
    public void onSizeChanged(int l, int t, int r, int b) {
        if (activity.loginType == 0) {
            if (1.0 * t < 0.8 * DeviceInfo.getInstance().getScreenSize()[1]) {
                // 键盘弹起
                activity.findViewById(R.id.tgt_id_frame).setVisibility(View.GONE);
                try {
                    // The lookup and cast sit inside a try, so a missing view or a parent that is
                    // not a LinearLayout only prints a stack trace instead of crashing the
                    // callback.
                    LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) activity
                            .findViewById(R.id.tgt_margin)
                            .getLayoutParams();
                    // The margin is 39 dp while the keyboard is up and 15 dp below when it is
                    // down. The value is written into the view's existing params object.
                    p.topMargin = DensityUtils.dpToPx(activity.getApplicationContext(), 39);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                activity.findViewById(R.id.tgt_id_frame).setVisibility(View.VISIBLE);
                try {
                    LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) activity
                            .findViewById(R.id.tgt_margin)
                            .getLayoutParams();
                    p.topMargin = DensityUtils.dpToPx(activity.getApplicationContext(), 15);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (activity.loginType == 2) {
            if (1.0 * t < 0.8 * DeviceInfo.getInstance().getScreenSize()[1]) {
                // INVISIBLE keeps the frame's space in the layout, unlike the GONE used for type
                // 0.
                activity.findViewById(R.id.unbind_frame).setVisibility(View.INVISIBLE);
            } else {
                activity.findViewById(R.id.unbind_frame).setVisibility(View.VISIBLE);
            }
        }
    }
}
