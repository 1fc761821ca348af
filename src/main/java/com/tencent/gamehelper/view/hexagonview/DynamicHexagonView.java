/*
 * Animates a set of filled hexagons that grow out of a shared center toward corners scaled from a
 * target hexagon. setData cancels running animations, clears the cached frames and stores the
 * target, center and shape list. onDraw turns each shape's per-corner values (percent of the way
 * from the center to the target's matching corner) into points. The first time it sees an index,
 * it seeds a collapsed copy at the center and starts a ValueAnimator toward the computed shape.
 * Each frame is written into shapesByIndex and triggers a redraw, and start delays step by 500 ms
 * per shape so the shapes appear one after another.
 */
package com.tencent.gamehelper.view.hexagonview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

import com.actionbarsherlock.internal.nineoldandroids.animation.Animator;
import com.actionbarsherlock.internal.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

public class DynamicHexagonView extends View {

	/**
	 * Current animation frame for each position in shapes; a missing entry means that position's
	 * animation has not been started since the last setData.
	 */
	private SparseArray<HexagonShape> shapesByIndex = new SparseArray<HexagonShape>();

	/**
	 * Reference hexagon whose corners mark 100% for each corner value; when null, interpolateShape
	 * returns a fresh default shape instead of computed points.
	 */
	private HexagonShape targetShape;

	/**
	 * Every animator started since the last setData, kept so setData can cancel them.
	 */
	private List<ValueAnimator> animators = new ArrayList<ValueAnimator>();

        private List<HexagonShape> shapes = new ArrayList<HexagonShape>();

        private int centerX;

        private int centerY;

        private int spacing;

        /**
         * Start delay in ms for the next new animation; onDraw adds 500 after each start and
         * setData resets it to 0, so shapes start at 0, 500, 1000 ms and so on.
         */
        private int delayOffset = 0;

        private int textSize = 20;

        private Paint paint;

        private Rect textBounds;

        public DynamicHexagonView(Context context) {

                this(context, null);

        }

        public DynamicHexagonView(Context context, AttributeSet attrs) {

                this(context, attrs, 0);

        }

        public DynamicHexagonView(Context context, AttributeSet attrs, int defStyle) {

                super(context, attrs, defStyle);

                paint = new Paint(Paint.ANTI_ALIAS_FLAG);

                paint.setTextSize(textSize);

                textBounds = new Rect();

        }

        @Override

        protected void onDraw(Canvas canvas) {

                super.onDraw(canvas);

                if (shapes.size() > 0) {

                        for (int i = 0; i < shapes.size(); i++) {

                                HexagonShape curShape = shapes.get(i);

                                // A shape with any corner missing has not been placed yet;
                                // interpolateShape writes all six corners into the list's own
                                // object, so on later passes this check is false and those points
                                // are reused.
                                if (curShape.getTop() == null || curShape.getTopRight() == null || curShape.getBottomRight() == null || curShape.getBottom() == null || curShape.getBottomLeft() == null
                                                    || curShape.getTopLeft() == null) {

                                        curShape = interpolateShape(curShape);

                                }

                                HexagonShape hexShape = shapesByIndex.get(i);

                                if (hexShape == null) {

                                        // every corner starts at the center and animates outwards
                                        HexagonPoint top = new HexagonPoint(centerX, centerY);

                                        HexagonPoint topRight = new HexagonPoint(centerX, centerY);

                                        HexagonPoint bottomRight = new HexagonPoint(centerX, centerY);

                                        HexagonPoint bottom = new HexagonPoint(centerX, centerY);

                                        HexagonPoint bottomLeft = new HexagonPoint(centerX, centerY);

                                        HexagonPoint topLeft = new HexagonPoint(centerX, centerY);

                                        // The start shape takes curShape's colors and corner
                                        // values, so the two ends of the animation differ only in
                                        // their corner points.
                                        hexShape = new HexagonShape(top, topRight, bottomRight, bottom, bottomLeft, topLeft, curShape.getColors());

                                        hexShape.setTopValue(curShape.getTopValue());

                                        hexShape.setTopRightValue(curShape.getTopRightValue());

                                        hexShape.setBottomRightValue(curShape.getBottomRightValue());

                                        hexShape.setBottomValue(curShape.getBottomValue());

                                        hexShape.setBottomLeftValue(curShape.getBottomLeftValue());

                                        hexShape.setTopLeftValue(curShape.getTopLeftValue());

                                        drawShape(hexShape, canvas);

                                        // Stored before the animator starts, so the next draw does
                                        // not seed this index again and the end listener finds an
                                        // entry under this index.
                                        shapesByIndex.put(i, hexShape);

                                        animateShape(hexShape, curShape, i, delayOffset);

                                        // Staggers the next new shape by half a second; for
                                        // example, the third shape found waits 1000 ms.
                                        delayOffset = delayOffset + 500;

                                }

                                else {

                                        // Paints whatever frame the animator last stored, which is
                                        // the final frame once it has ended.
                                        drawShape(hexShape, canvas);

                                }

                        }

                }

        }

        /**
         * Runs one 1000 ms animation from the collapsed start shape to curShape after the given
         * start delay, with HexagonEvaluator producing the intermediate shapes.
         */
        private void animateShape(final HexagonShape hexShape, final HexagonShape curShape, final int index, int delayOffset) {

                ValueAnimator va = ValueAnimator.ofObject(new HexagonEvaluator(), hexShape, curShape);

                va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {

                                // Each frame replaces the cached shape at index, and invalidate
                                // schedules onDraw to paint it, so the animation itself drives the
                                // redrawing.
                                HexagonShape hexagon = (HexagonShape) animation.getAnimatedValue();

                                shapesByIndex.put(index, hexagon);

                                invalidate();

                        }

                });

                va.addListener(new ValueAnimator.AnimatorListener() {

                        @Override
                        public void onAnimationEnd(Animator animation) {

                                // Marks the last stored frame as finished; the entry is present
                                // because onDraw stores it before starting the animator, and
                                // setData cancels animators before clearing the cache.
                                HexagonShape evaluatedShape = shapesByIndex.get(index);

                                evaluatedShape.setFinished(true);

                                shapesByIndex.put(index, evaluatedShape);

                                invalidate();

                        }

                        @Override

                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override

                        public void onAnimationRepeat(Animator animation) {

                        }

                        @Override

                        public void onAnimationStart(Animator animation) {

                        }

                });

                va.setDuration(1000);

                va.setStartDelay(delayOffset);

                // Registered so a later setData can cancel it.
                animators.add(va);

                va.start();

        }

        /**

         * draw hexagon shape

         * 

         * @param shape

         *                hexagon shape

         * @param canvas

         *                canvas

         */

        private void drawShape(HexagonShape shape, Canvas canvas) {

                Paint mFillStrokePaint = new Paint();

                // The gradient runs from the bottom corner to the top corner with the shape's
                // colors spread evenly (null positions) and is mirrored beyond those ends.
                Shader mShader = new LinearGradient(shape.getBottom().getX(), shape.getBottom().getY(), shape.getTop().getX(), shape.getTop().getY(), shape.getColors(), null, Shader.TileMode.MIRROR);

                mFillStrokePaint.setShader(mShader);

                mFillStrokePaint.setStyle(Paint.Style.FILL);

                // The outline goes clockwise on screen: top, top-right, bottom-right, bottom,
                // bottom-left, top-left, then closes back to top.
                Path path = new Path();

                path.moveTo(shape.getTop().getX(), shape.getTop().getY());

                path.lineTo(shape.getTopRight().getX(), shape.getTopRight().getY());

                path.lineTo(shape.getBottomRight().getX(), shape.getBottomRight().getY());

                path.lineTo(shape.getBottom().getX(), shape.getBottom().getY());

                path.lineTo(shape.getBottomLeft().getX(), shape.getBottomLeft().getY());

                path.lineTo(shape.getTopLeft().getX(), shape.getTopLeft().getY());

                path.close();

                canvas.drawPath(path, mFillStrokePaint);

        }

        /**

         * Interpolation data processing

         * 

         * @param data

         *                hexagon data

         * @return hexagon shape

         */

        private HexagonShape interpolateShape(HexagonShape data) {

                // Each corner is center + value/100 * (target corner - center); for example,
                // center (200,200), target top (200,50) and topValue 50 give top (200,125), while
                // 0 stays at the center and 100 reaches the target.
                HexagonShape shape;

                if (targetShape == null) {

                        // Without a target, a new default shape is returned and data is left
                        // untouched.
                        shape = new HexagonShape();

                }

                else {

                        HexagonPoint top = new HexagonPoint(centerX + (data.getTopValue() / 100F) * (targetShape.getTop().getX() - centerX), centerY + (data.getTopValue() / 100F)
                                            * (targetShape.getTop().getY() - centerY));

                        HexagonPoint topRight = new HexagonPoint(centerX + (data.getTopRightValue() / 100F) * (targetShape.getTopRight().getX() - centerX), centerY + (data.getTopRightValue() / 100F)
                                            * (targetShape.getTopRight().getY() - centerY));

                        HexagonPoint bottomRight = new HexagonPoint(centerX + (data.getBottomRightValue() / 100F) * (targetShape.getBottomRight().getX() - centerX), centerY + (data.getBottomRightValue() / 100F)
                                            * (targetShape.getBottomRight().getY() - centerY));

                        HexagonPoint bottom = new HexagonPoint(centerX + (data.getBottomValue() / 100F) * (targetShape.getBottom().getX() - centerX), centerY + (data.getBottomValue() / 100F)
                                            * (targetShape.getBottom().getY() - centerY));

                        HexagonPoint bottomLeft = new HexagonPoint(centerX + (data.getBottomLeftValue() / 100F) * (targetShape.getBottomLeft().getX() - centerX), centerY + (data.getBottomLeftValue() / 100F)
                                            * (targetShape.getBottomLeft().getY() - centerY));

                        HexagonPoint topLeft = new HexagonPoint(centerX + (data.getTopLeftValue() / 100F) * (targetShape.getTopLeft().getX() - centerX), centerY + (data.getTopLeftValue() / 100F)
                                            * (targetShape.getTopLeft().getY() - centerY));

                        // The corners are written into the caller's object, so the list entry
                        // itself gains points and is what gets returned.
                        shape = data;

                        shape.setTop(top);

                        shape.setTopRight(topRight);

                        shape.setBottomRight(bottomRight);

                        shape.setBottom(bottom);

                        shape.setBottomLeft(bottomLeft);

                        shape.setTopLeft(topLeft);

                }

                return shape;

        }

        /**
         * Restarts the whole display: x and y are the center, the target's corners define 100%,
         * and each shape in shapes2 supplies six corner values and colors. The list is held by
         * reference.
         */
        public void setData(HexagonShape targetShape2, int x, int y, List<HexagonShape> shapes2, int dynamicSpacing) {

                // Cancels over a copy of the list, and before shapesByIndex is cleared, so end
                // callbacks delivered by cancel still find their cached shape.
                for (ValueAnimator animator : new ArrayList<ValueAnimator>(animators)) {

                        animator.cancel();

                }

                animators.clear();

                shapesByIndex.clear();

                delayOffset = 0;

                this.targetShape = targetShape2;

                this.centerX = x;

                this.centerY = y;

                this.spacing = dynamicSpacing;

                this.shapes = shapes2;

                // The next onDraw sees an empty cache and starts fresh, staggered animations for
                // every shape.
                invalidate();

        }

}
