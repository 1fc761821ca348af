/*
 * A RelativeLayout that broadcasts its new size through the app's event manager whenever its size
 * changes.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventManager;
import com.tencent.gamehelper.ui.toolbox.ToolboxListView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class BannerLayout extends RelativeLayout {

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Each change, including the first one from 0x0, sends ON_TOOLBOX_CHANGE_SIZE with a map
        // whose only key is ToolboxListView.TYPE_SINGLE and whose value is the list [w, h], such
        // as [1080, 300].
        Map params = new HashMap();
        params.put(ToolboxListView.TYPE_SINGLE, Arrays.asList(w,h));
        EventManager.getInstance().sendEvent(EventId.ON_TOOLBOX_CHANGE_SIZE, params);
    }
}
