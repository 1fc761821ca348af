/*
 * Abstract RelativeLayout base for a feed section showing items of type T: subclasses keep a
 * MomentHost in host via attachHost, take page configuration in setup, and fill their views from
 * one item in bindItem.
 */
package com.tencent.gamehelper.ui.moment.section;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tencent.gamehelper.ui.moment.MomentConfig;
import com.tencent.gamehelper.ui.moment.msgcenter.MomentHost;

public abstract class SectionView<T> extends RelativeLayout {

    protected MomentHost host;

    public SectionView(Context context) {
        super(context);
    }

    public SectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected abstract void attachHost(MomentHost host);

    public abstract void setup(MomentHost host, MomentConfig config);

    public abstract void bindItem(T item);

}
