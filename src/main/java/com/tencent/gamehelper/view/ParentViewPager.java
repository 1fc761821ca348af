/*
 * An outer ViewPager that treats any nested ViewPager under the touch as scrollable, so a drag
 * over an inner pager goes to that pager instead of paging the outer one.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 这里是为了在viewpage里面在嵌套layout,而layout中还有viewpage而准备的
 */
public class ParentViewPager extends ViewPager {

    public ParentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // The dx direction and the inner pager's page are not checked: any other ViewPager returns
        // true, even on its first or last page.
        return (v != this) && (v instanceof ViewPager)
                ? true : super.canScroll(v, checkV, dx, x, y);
    }

}
