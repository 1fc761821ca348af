/*
 * One Matrix, scaleMatrix, places the picture. onLayout sets its starting value, and pinches,
 * drags and the double-tap listener change it. After each pinch or drag, checkBorder pulls the
 * picture back over the frame before setImageMatrix shows it. onDraw dims everything outside the
 * frame, and clip() redraws with that mask turned off.
 */
package com.tencent.gamehelper.ui.clipimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image view of the crop screen. A square frame stands in the middle; the picture starts just
 * covering it and can be dragged, pinched up to maxScale and double-tapped between initScale and
 * midScale, never leaving the frame uncovered. clip() returns the part inside the frame.
 */
public class ClipZoomImageView extends ImageView {
    static float midScale = 2.0f;
    private static final float maxScale = 4.0f;

    final Matrix scaleMatrix = new Matrix();
    /**
     * This is the scale at which the picture just covers the frame, set once in onLayout. onScale
     * never goes below it, so the picture stays at least as large as the frame.
     */
    float initScale = 1.0f;
    /**
     * While this is set, ACTION_MOVE only updates the reference point and leaves the matrix alone.
     */
    boolean isAutoScale;

    private final float[] matrixValues = new float[9];
    private final int framePadding;
    private final Paint maskPaint = new Paint();
    private final Paint borderPaint = new Paint();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    /**
     * placed limits the starting placement to the first layout that has both a picture and a
     * width; clipping hides the mask during clip().
     */
    private boolean placed;
    private boolean clipping;
    private float lastX;
    private float lastY;
    private int lastPointerCount;

    public ClipZoomImageView(Context context) {
        this(context, null);
    }

    public ClipZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        framePadding = (int) (20 * context.getResources().getDisplayMetrics().density);
        maskPaint.setColor(0x99000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Clamps the step so the result lands exactly on a bound. At scale 3.5, a factor
                // of 1.5 would give 5.25, so the factor becomes 4/3.5, about 1.14.
                float target = getScale() * factor;
                if (target > maxScale) {
                    factor = maxScale / getScale();
                } else if (target < initScale) {
                    factor = initScale / getScale();
                }
                scaleMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                checkBorder();
                setImageMatrix(scaleMatrix);
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new ZoomDoubleTapListener(this));
    }

    /**
     * The frame: a square as wide as the view less the padding on each side, centred.
     */
    RectF getFrame() {
        // A 1080x1920 view with 60px padding gives side 960, top 480 and the frame (60, 480, 1020,
        // 1440).
        float side = getWidth() - 2 * framePadding;
        float top = (getHeight() - side) / 2;
        return new RectF(framePadding, top, framePadding + side, top + side);
    }

    public float getScale() {
        // The matrix only ever gets uniform scales and translations, so the X scale entry is the
        // scale.
        scaleMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Drawable drawable = getDrawable();
        if (!placed && drawable != null && getWidth() > 0) {
            placed = true;
            RectF frame = getFrame();
            int dw = drawable.getIntrinsicWidth();
            int dh = drawable.getIntrinsicHeight();
            // The larger of the two ratios makes the picture cover the frame on both axes. A
            // 2000x1000 picture in a 960 frame gives max(0.48, 0.96) = 0.96, so it shows at
            // 1920x960.
            initScale = Math.max(frame.width() / dw, frame.height() / dh);
            scaleMatrix.reset();
            // Centres the picture in the view, then scales about the view centre so it stays
            // centred.
            scaleMatrix.postTranslate((getWidth() - dw) / 2f, (getHeight() - dh) / 2f);
            scaleMatrix.postScale(initScale, initScale, getWidth() / 2f, getHeight() / 2f);
            setImageMatrix(scaleMatrix);
        }
    }

    /**
     * Moves the picture back so that it covers the whole frame.
     */
    void checkBorder() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        scaleMatrix.mapRect(rect);
        RectF frame = getFrame();
        float dx = 0;
        float dy = 0;
        // Only one side per axis can be off, because the picture is never smaller than the frame.
        // A left edge at 100 with the frame's left at 60 gives dx -40.
        if (rect.left > frame.left) {
            dx = frame.left - rect.left;
        } else if (rect.right < frame.right) {
            dx = frame.right - rect.right;
        }
        if (rect.top > frame.top) {
            dy = frame.top - rect.top;
        } else if (rect.bottom < frame.bottom) {
            dy = frame.bottom - rect.bottom;
        }
        scaleMatrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A tap that the gesture detector consumes is not also handled as a pinch or a drag.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        scaleDetector.onTouchEvent(event);
        float x = 0;
        float y = 0;
        int count = event.getPointerCount();
        // Drags follow the average position of all pointers, so two fingers pan as well.
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= count;
        y /= count;
        // When a finger lands or lifts, the average jumps, so the reference point is reset to it
        // instead of moving the picture by that jump.
        if (count != lastPointerCount) {
            lastX = x;
            lastY = y;
            lastPointerCount = count;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!isAutoScale) {
                    scaleMatrix.postTranslate(x - lastX, y - lastY);
                    checkBorder();
                    setImageMatrix(scaleMatrix);
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastPointerCount = 0;
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (clipping) {
            return;
        }
        RectF frame = getFrame();
        // Four bands around the frame dim the rest of the view, then the border is drawn over the
        // frame.
        canvas.drawRect(0, 0, getWidth(), frame.top, maskPaint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), maskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, maskPaint);
        canvas.drawRect(frame, borderPaint);
    }

    /**
     * The picture as shown inside the frame.
     */
    public Bitmap clip() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Drawing with clipping set skips the mask and the border, so the copy holds only the
        // picture as the matrix places it.
        clipping = true;
        draw(canvas);
        clipping = false;
        RectF frame = getFrame();
        return Bitmap.createBitmap(bitmap, (int) frame.left, (int) frame.top, (int) frame.width(), (int) frame.height());
    }
}
