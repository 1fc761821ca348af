package com.tencent.gamehelper.view.pagerindicator;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The dots under the role cards of CommonRoleCardFragment: a CirclePageIndicator under the name
 * its layout uses.
 */
public class HomePageCirclePageIndicator extends CirclePageIndicator {
    public HomePageCirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
