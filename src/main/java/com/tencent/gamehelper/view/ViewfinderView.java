/*
 * Paints a scanner overlay sized from its own bounds on every draw: a dark translucent mask around
 * a centred square three fifths of the shorter side, green corner brackets, and, while hasScan is
 * set, a green line whose offset in sweep advances once per frame. Each such frame re-posts a
 * redraw of just the square, so the animation lives only in onDraw re-scheduling itself;
 * setHasScan(false) stops it at the next frame and setHasScan(true) restarts it by invalidating.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Drawn over the QR scanner's camera preview: darkens all but a centred square, where the code is
 * to be held, and marks the square's corners. While the game has scan login (setHasScan(true), the
 * default) a line sweeps down the square.
 */
public class ViewfinderView extends View {
    private static final long SWEEP_DELAY_MS = 40;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean hasScan = true;
    private int sweep;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHasScan(boolean hasScan) {
        this.hasScan = hasScan;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // Example: a 1080×1920 view gives side 648, left 216, top 636, so the square spans 216–864
        // across and 636–1284 down.
        int side = Math.min(w, h) * 3 / 5;
        int left = (w - side) / 2;
        int top = (h - side) / 2;
        int right = left + side;
        int bottom = top + side;
        paint.setColor(0x99000000);
        canvas.drawRect(0, 0, w, top, paint);
        canvas.drawRect(0, top, left, bottom, paint);
        canvas.drawRect(right, top, w, bottom, paint);
        canvas.drawRect(0, bottom, w, h, paint);

        paint.setColor(0xFF22BB55);
        int corner = side / 8;
        int thick = Math.max(4, side / 60);
        canvas.drawRect(left, top, left + corner, top + thick, paint);
        canvas.drawRect(left, top, left + thick, top + corner, paint);
        canvas.drawRect(right - corner, top, right, top + thick, paint);
        canvas.drawRect(right - thick, top, right, top + corner, paint);
        canvas.drawRect(left, bottom - thick, left + corner, bottom, paint);
        canvas.drawRect(left, bottom - corner, left + thick, bottom, paint);
        canvas.drawRect(right - corner, bottom - thick, right, bottom, paint);
        canvas.drawRect(right - thick, bottom - corner, right, bottom, paint);

        if (hasScan && side > 0) {
            // Steps a fiftieth of the side, at least 1 px, wrapping to the top; side 648 moves 12
            // px per frame. The side > 0 check keeps the modulo from dividing by zero before the
            // view has a size.
            sweep = (sweep + Math.max(1, side / 50)) % side;
            canvas.drawRect(left + thick, top + sweep, right - thick, top + sweep + thick / 2 + 1, paint);
            postInvalidateDelayed(SWEEP_DELAY_MS, left, top, right, bottom);
        }
    }
}
