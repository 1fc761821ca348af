/*
 * Draws a filled shape with centred text on top, optionally outlined by a darker border.
 * TextDrawableBuilder collects the settings, and the constructor copies them into final fields and
 * two Paint objects, one for text and one for the border, while the shape's own paint gets the
 * fill colour. draw paints the fill through ShapeDrawable, then the border, then the text, sizing
 * from the bounds when width, height or font size is negative.
 */
package com.tencent.gamehelper.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;

public class TextDrawable extends ShapeDrawable {
    private final RectShape shape;
    /**
     * A negative width or height means use the bounds; the same values are reported as intrinsic
     * size.
     */
    private final int height;
    private final int width;
    private final float radius;
    private final String text;
    private final int color;
    private final int fontSize;
    private final Paint textPaint;
    private final int borderWidth;
    private final Paint borderPaint;

    TextDrawable(TextDrawableBuilder textDrawableBuilder) {
        super(textDrawableBuilder.shape);
        this.shape = textDrawableBuilder.shape;
        this.height = textDrawableBuilder.height;
        this.width = textDrawableBuilder.width;
        this.radius = textDrawableBuilder.radius;
        // Upper-casing is done once here, so draw uses the stored string as is.
        this.text = textDrawableBuilder.upperCase ? textDrawableBuilder.text.toUpperCase() : textDrawableBuilder.text;
        this.color = textDrawableBuilder.color;
        this.fontSize = textDrawableBuilder.fontSize;
        this.textPaint = new Paint();
        this.textPaint.setColor(textDrawableBuilder.textColor);
        this.textPaint.setAntiAlias(true);
        this.textPaint.setFakeBoldText(textDrawableBuilder.bold);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setTypeface(textDrawableBuilder.typeface);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setStrokeWidth(textDrawableBuilder.borderWidth);
        this.borderWidth = textDrawableBuilder.borderWidth;
        this.borderPaint = new Paint();
        // The border colour is derived from the fill rather than set on its own.
        this.borderPaint.setColor(darkenColor(this.color));
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth(this.borderWidth);
        getPaint().setColor(this.color);
    }

    /**
     * Scales each RGB channel by 0.9 and truncates, e.g. 200 becomes 180 and 255 becomes 229;
     * Color.rgb makes the result fully opaque, dropping the input's alpha.
     */
    private int darkenColor(int baseColor) {
        return Color.rgb((int) (((float) Color.red(baseColor)) * 0.9f), (int) (((float) Color.green(baseColor)) * 0.9f), (int) (((float) Color.blue(baseColor)) * 0.9f));
    }

    @Override // android.graphics.drawable.ShapeDrawable
    public void draw(Canvas canvas) {
        float textSize;
        super.draw(canvas);
        Rect bounds = getBounds();
        if (this.borderWidth > 0) {
            drawBorder(canvas);
        }
        // Saving, translating and restoring keeps the shift to the bounds' top-left from affecting
        // later drawing on the canvas.
        int save = canvas.save();
        canvas.translate((float) bounds.left, (float) bounds.top);
        int drawWidth = this.width < 0 ? bounds.width() : this.width;
        int drawHeight = this.height < 0 ? bounds.height() : this.height;
        // The automatic size is half the smaller side with integer division, e.g. 100x61 gives
        // 61/2 = 30.
        if (this.fontSize < 0) {
            textSize = (float) (Math.min(drawWidth, drawHeight) / 2);
        } else {
            textSize = (float) this.fontSize;
        }
        this.textPaint.setTextSize(textSize);
        // Subtracting half of descent+ascent moves the baseline so the glyphs are centred
        // vertically on drawHeight/2.
        canvas.drawText(this.text, (float) (drawWidth / 2), ((float) (drawHeight / 2)) - ((this.textPaint.descent() + this.textPaint.ascent()) / 2.0f), this.textPaint);
        canvas.restoreToCount(save);
    }

    private void drawBorder(Canvas canvas) {
        RectF rectF = new RectF(getBounds());
        // Insetting by half the stroke width keeps the stroke, which is centred on the path,
        // inside the bounds; integer division makes a width of 5 inset by 2.
        rectF.inset((float) (this.borderWidth / 2), (float) (this.borderWidth / 2));
        if (this.shape instanceof OvalShape) {
            canvas.drawOval(rectF, this.borderPaint);
        } else if (this.shape instanceof RoundRectShape) {
            canvas.drawRoundRect(rectF, this.radius, this.radius, this.borderPaint);
        } else {
            canvas.drawRect(rectF, this.borderPaint);
        }
    }

    @Override // android.graphics.drawable.ShapeDrawable
    public void setAlpha(int alpha) {
        this.textPaint.setAlpha(alpha);
    }

    @Override // android.graphics.drawable.ShapeDrawable
    public void setColorFilter(ColorFilter colorFilter) {
        this.textPaint.setColorFilter(colorFilter);
    }

    @Override // android.graphics.drawable.Drawable
    public int getOpacity() {
        return -3;
    }

    @Override // android.graphics.drawable.Drawable
    public int getIntrinsicWidth() {
        return this.width;
    }

    @Override // android.graphics.drawable.Drawable
    public int getIntrinsicHeight() {
        return this.height;
    }

    /**
     * Starts the step chain described in TextDrawableBuilder.
     */
    public static ValueProvider newBuilder() {
        return new TextDrawableBuilder();
    }
}
