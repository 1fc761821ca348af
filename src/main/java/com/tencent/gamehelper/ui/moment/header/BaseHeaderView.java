package com.tencent.gamehelper.ui.moment.header;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * Header above a moment list; it is given the list's MomentConfig and loads its own content.
 */
public abstract class BaseHeaderView extends FrameLayout {

    public BaseHeaderView(Activity activity) {
        super(activity);
    }

    public abstract void setMoment(Object context);

    public abstract void refresh();
}
