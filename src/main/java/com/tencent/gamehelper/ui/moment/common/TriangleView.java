/*
 * Fills a triangle spanning the whole view, drawn in the comment box's background colour.
 */
package com.tencent.gamehelper.ui.moment.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.gamehelper.R;

/**
 * Small upward triangle pointing from the like and comment box to the moment above it.
 */
public class TriangleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public TriangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(context.getResources().getColor(R.color.feed_comment_bg));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The shared path is reset on each draw so old outlines don't pile up. The apex sits at
        // the top middle and the base runs along the bottom edge, so the view's width and height
        // set the triangle's size.
        path.reset();
        path.moveTo(getWidth() / 2f, 0);
        path.lineTo(getWidth(), getHeight());
        path.lineTo(0, getHeight());
        path.close();
        canvas.drawPath(path, paint);
    }
}
