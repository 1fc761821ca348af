/*
 * Draws a static grid: five concentric circles, three spokes joining opposite corners of a
 * pointy-topped regular hexagon inscribed in the outer circle, and up to six text labels placed
 * outside the corners. The constructor reads size, padding and stroke attributes, then initialize
 * derives halfSide and apothem from radius and creates the paints. onMeasure computes the height
 * from radius, paddings and label heights, fixes the center and computes the six corner points.
 * onDraw paints the grid and labels, then hands the corner shape, center and duration to a
 * registered HexagonDrawListener; setHexagon swaps only the labels and keeps the computed corners.
 */
package com.tencent.gamehelper.view.hexagonview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ResourceIds;

public class RegularHexagonView extends View {

	private Paint textPaint;

	private int centerX;

	private int centerY;

	private Paint linePaint;

	private Path path;

	private float apothem; // 6 边形边心距

	private float halfSide; // 6 边形边长的一半

	private Paint fillPaint;

	private HexagonShape shape;

	private int verticalPadding = 10;

	private int radius = 350; // 最大半径

	private Rect textBounds;

	/**
	 * Height of the bottom label text, measured in onMeasure and added into the view height.
	 */
	private int bottomLabelHeight;

	private int horizontalPadding = 10;

	/**
	 * Optional; when set, it is called at the end of every onDraw.
	 */
	private HexagonDrawListener drawListener;

	/**
	 * Passed unchanged to the draw listener; nothing in this view animates.
	 */
	private int animationDuration = 51;

	/**
	 * When positive, overrides each label's own text size in drawLabels.
	 */
	private int labelTextSize = 60;

	private int lineWidth = 2;

	private int extraSpacing = 4;

	private int spokeWidth = 4;

	private int paddingLeft = 20;

	private int paddingRight = 20;


	public RegularHexagonView(Context context) {
		this(context, null);
	}

	public RegularHexagonView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RegularHexagonView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.REGULAR_HEXAGON_VIEW, defStyle, 0);
		int n = a.getIndexCount();
		// getIndex returns positions within the REGULAR_HEXAGON_VIEW attribute array, so the cases
		// follow that array's order; only attributes actually set are visited, and each fallback
		// equals the field's initial value.
		for (int i = 0; i < n; i++) {
			int attr = a.getIndex(i);
			switch (attr) {
			case 0:
				radius = a.getDimensionPixelSize(attr, 350);
				break;
			case 1:
				animationDuration = a.getDimensionPixelSize(attr, 51);
				break;
			case 2:
				labelTextSize = a.getDimensionPixelSize(attr, 60);
				break;
			case 3:
				verticalPadding = a.getDimensionPixelSize(attr, 10);
				break;
			case 4:
				horizontalPadding = a.getDimensionPixelSize(attr, 10);
				break;
			case 5:
				extraSpacing = a.getDimensionPixelSize(attr, 4);
				break;
			case 6:
				lineWidth = a.getDimensionPixelSize(attr, 2);
				break;
			case 7:
				spokeWidth = a.getDimensionPixelSize(attr, 4);
				break;
			default:
				break;
			}
		}
		a.recycle();
		// Must follow the attribute loop, because halfSide, apothem, the text size and the stroke
		// width are taken from the values just read.
		initialize();
	}

	private void initialize() {
		paddingLeft = getPaddingLeft();
		paddingRight = getPaddingRight();

		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(labelTextSize);

		fillPaint = new Paint();
		fillPaint.setColor(getResources().getColor(R.color.dnf_hexagon_bg_color_15));
		fillPaint.setStyle(Paint.Style.FILL);

		path = new Path();

		// sin60 = cos30 = 1/2*3^(1/2)，取角度为弧度
		halfSide = (float) (radius * Math.sin(Math.toRadians(30)));
		// With radius 350, halfSide = 175 and apothem ≈ 303.1; a side corner at (apothem,
		// halfSide) from the center lies sqrt(303.1² + 175²) = 350 away, so every corner sits on
		// the outer circle.
		apothem = (float) (radius * Math.cos(Math.toRadians(30)));
		textBounds = new Rect();
		shape = new HexagonShape();
		linePaint = new Paint();
		linePaint.setColor(getResources().getColor(R.color.dnf_circle_line_color));
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(lineWidth);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width is kept as the parent measured it; only the height is computed here.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		textPaint.setTextSize(labelTextSize);
		// The top and bottom label text is read without a null check, so both labels must be set
		// on shape before the first measure.
		String text = shape.getTopLabel().getText();
		textPaint.getTextBounds(text, 0, text.length(), textBounds);
		int height = textBounds.height();

		String bottomText = shape.getBottomLabel().getText();
		textPaint.getTextBounds(bottomText, 0, bottomText.length(), textBounds);

		bottomLabelHeight = textBounds.height();
		// For example, radius 350, verticalPadding 10, both label heights 40 and no view padding
		// give 40 + 700 + 20 + 40 = 800, so centerY = 400.
		height += radius * 2 + verticalPadding * 2 + bottomLabelHeight + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getMeasuredWidth(), height);
		centerX = getMeasuredWidth() / 2;
		centerY = height / 2;
		// Corners are recomputed after the center moves; buildShape reuses the existing shape, so
		// its labels survive.
		shape = buildShape();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawHexagon(canvas);
		if (drawListener != null) {
			// Invoked on every draw with the corners from the last measure, so a listener may be
			// called many times.
			drawListener.draw(shape, centerX, centerY, animationDuration);
		}
	}

	private void drawHexagon(Canvas canvas) {
		drawLabels(canvas);
		// Reset on each draw because the spokes below leave the paint at spokeWidth.
		linePaint.setStrokeWidth(lineWidth);
        canvas.drawCircle(centerX, centerY, radius, linePaint); // 最大半径1的圆
        // Integer division truncates: radius 352 gives rings at 280, 210, 140 and 70 rather than
        // exact fifths.
        canvas.drawCircle(centerX, centerY, radius / 5 * 4, linePaint); // 最大半径0.8的圆
        canvas.drawCircle(centerX, centerY, radius / 5 * 3, linePaint); // 最大半径0.6的圆
        canvas.drawCircle(centerX, centerY, radius / 5 * 2, linePaint); // 最大半径0.4的圆
        canvas.drawCircle(centerX, centerY, radius / 5, linePaint); // 最大半径0.2的圆
		// Three spokes join opposite corners and cross at the center; 2 * halfSide equals radius,
		// so the vertical spoke spans the outer circle's diameter.
		path.reset();
		path.moveTo(centerX, centerY - 2 * halfSide); // 顶部
		path.lineTo(centerX, centerY + 2 * halfSide); // 底部
		linePaint.setStrokeWidth(spokeWidth);
		canvas.drawPath(path, linePaint);
		path.reset();
		path.moveTo(centerX + apothem, centerY - halfSide); // 右上
		path.lineTo(centerX - apothem, centerY + halfSide); // 左下
		linePaint.setStrokeWidth(spokeWidth);
		canvas.drawPath(path, linePaint);
		path.reset();
		path.moveTo(centerX + apothem, centerY + halfSide); // 右下
		path.lineTo(centerX - apothem, centerY - halfSide); // 左上
		linePaint.setStrokeWidth(spokeWidth);
		canvas.drawPath(path, linePaint);
	}

	private void drawLabels(Canvas canvas) {
		Label topLabel = shape.getTopLabel();
		if (topLabel != null) {
			String text = topLabel.getText();
			// A positive labelTextSize wins; otherwise the label's own text size is used, and the
			// same rule holds for every label below.
			float size = labelTextSize > 0 ? labelTextSize : topLabel.getTextSize();
			textPaint.setTextSize(size);
			textPaint.setColor(getResources().getColor(topLabel.getColorRes()));
			textPaint.getTextBounds(text, 0, text.length(), textBounds);
			int w = textBounds.width();
			int h = textBounds.height();
			// Centered horizontally, with the baseline verticalPadding above the top corner.
			canvas.drawText(text, centerX - w / 2, centerY - 2 * halfSide - verticalPadding, textPaint);
			bottomLabelHeight = h;
		}
		Label bottomLabel = shape.getBottomLabel();
		if (bottomLabel != null) {
			String text = bottomLabel.getText();
			float size = labelTextSize > 0 ? labelTextSize : bottomLabel.getTextSize();
			textPaint.setTextSize(size);
			textPaint.setColor(getResources().getColor(bottomLabel.getColorRes()));
			textPaint.getTextBounds(text, 0, text.length(), textBounds);
			int w = textBounds.width();
			int h = textBounds.height();
			// The baseline is pushed down by the text size minus the descent, so the glyphs begin
			// about verticalPadding below the bottom corner.
			canvas.drawText(text, centerX - w / 2, centerY + 2 * halfSide + verticalPadding + textPaint.getTextSize() - textPaint.getFontMetrics().descent, textPaint);
		}
		Label topLeftLabel = shape.getTopLeftLabel();
		if (topLeftLabel != null) {
			String text = topLeftLabel.getText();
			float size = labelTextSize > 0 ? labelTextSize : topLeftLabel.getTextSize();
			textPaint.setTextSize(size);
			textPaint.setColor(getResources().getColor(topLeftLabel.getColorRes()));
			textPaint.getTextBounds(text, 0, text.length(), textBounds);
			int w = textBounds.width();
			int h = textBounds.height();
			// Left labels end horizontalPadding left of their corner (x = corner - padding -
			// width) and are vertically centered on the corner's y, nudged up 5 px for the upper
			// corner.
			canvas.drawText(text, centerX - apothem - horizontalPadding - w, centerY - halfSide + h / 2 - textPaint.getFontMetrics().descent - 5, textPaint);
		}
		Label bottomLeftLabel = shape.getBottomLeftLabel();
		if (bottomLeftLabel != null) {
			String text = bottomLeftLabel.getText();
			float size = labelTextSize > 0 ? labelTextSize : bottomLeftLabel.getTextSize();
			textPaint.setTextSize(size);
			textPaint.setColor(getResources().getColor(bottomLeftLabel.getColorRes()));
			textPaint.getTextBounds(text, 0, text.length(), textBounds);
			int w = textBounds.width();
			int h = textBounds.height();
			// Same placement as the top-left label but nudged down 8 px for the lower corner.
			canvas.drawText(text, centerX - apothem - horizontalPadding - w, centerY + halfSide + h / 2 - textPaint.getFontMetrics().descent + 8, textPaint);
		}
		Label topRightLabel = shape.getTopRightLabel();
		if (topRightLabel != null) {
			String text = topRightLabel.getText();
			float size = labelTextSize > 0 ? labelTextSize : topRightLabel.getTextSize();
			textPaint.setTextSize(size);
			textPaint.setColor(getResources().getColor(topRightLabel.getColorRes()));
			textPaint.getTextBounds(text, 0, text.length(), textBounds);
			int w = textBounds.width();
			int h = textBounds.height();
			// Right labels start horizontalPadding right of their corner and use the same vertical
			// offsets as their left counterparts.
			canvas.drawText(text, centerX + apothem + horizontalPadding, centerY - halfSide + h / 2 - textPaint.getFontMetrics().descent - 5, textPaint);
		}
		Label bottomRightLabel = shape.getBottomRightLabel();
		if (bottomRightLabel != null) {
			String text = bottomRightLabel.getText();
			float size = labelTextSize > 0 ? labelTextSize : bottomRightLabel.getTextSize();
			textPaint.setTextSize(size);
			textPaint.setColor(getResources().getColor(bottomRightLabel.getColorRes()));
			textPaint.getTextBounds(text, 0, text.length(), textBounds);
			int w = textBounds.width();
			int h = textBounds.height();
			canvas.drawText(text, centerX + apothem + horizontalPadding, centerY + halfSide + h / 2 - textPaint.getFontMetrics().descent + 8, textPaint);
		}
	}

	/**
	 * 生成正六边形
	 */
	private HexagonShape buildShape() {
		if (shape == null) {
			shape = new HexagonShape();
		}
		// Pointy-top layout: the top and bottom corners lie radius above and below the center, and
		// the four side corners lie apothem left or right and halfSide up or down.
		HexagonPoint top = new HexagonPoint(centerX, centerY - 2 * halfSide);
		shape.setTop(top); // 顶部
		HexagonPoint topRight = new HexagonPoint(centerX + apothem, centerY - halfSide);
		shape.setTopRight(topRight); // 右上
		HexagonPoint bottomRight = new HexagonPoint(centerX + apothem, centerY + halfSide);
		shape.setBottomRight(bottomRight); // 右下
		HexagonPoint bottom = new HexagonPoint(centerX, centerY + 2 * halfSide);
		shape.setBottom(bottom); // 底部
		HexagonPoint bottomLeft = new HexagonPoint(centerX - apothem, centerY + halfSide);
		shape.setBottomLeft(bottomLeft); // 左下
		HexagonPoint topLeft = new HexagonPoint(centerX - apothem, centerY - halfSide);
		shape.setTopLeft(topLeft); // 左上
		return shape;
	}

	/**
	 * Only labels are copied, and the corner points stay as buildShape set them. A null argument
	 * is ignored. The view is redrawn but not re-measured, so the heights derived from labels stay
	 * as last measured.
	 */
	public void setHexagon(HexagonShape hexagon) {
		if (hexagon != null) {
			if (shape == null) {
				shape = new HexagonShape();
			}
			shape.setTopLabel(hexagon.getTopLabel());
			shape.setTopRightLabel(hexagon.getTopRightLabel());
			shape.setBottomRightLabel(hexagon.getBottomRightLabel());
			shape.setBottomLabel(hexagon.getBottomLabel());
			shape.setBottomLeftLabel(hexagon.getBottomLeftLabel());
			shape.setTopLeftLabel(hexagon.getTopLeftLabel());
			invalidate();
		}
	}

	public void setDrawListener(HexagonDrawListener drawListener) {
		this.drawListener = drawListener;
	}

	/**
	 * Callback that receives the computed corner shape, the center and the animationDuration
	 * attribute after each draw.
	 */
	public interface HexagonDrawListener {

		public void draw(HexagonShape shape, int centerX, int centerY, int animationDuration);
	}

}
