/*
 * A mutable holder of six corner points, a colour array and, per corner, a value and a label, plus
 * a finished flag. The seven-argument constructor fills only the corners and colours; values stay
 * 0, labels null and finished false until their setters run. Each getter returns the stored
 * reference itself.
 */
package com.tencent.gamehelper.view.hexagonview;

/**
 * A hexagon for the hexagon views: its six corners (clockwise from the top), the gradient colours
 * it is filled with, a value per corner (the percentage of the way from the centre to the full
 * hexagon's corner), a label per corner, and whether its growing animation has finished.
 */
public class HexagonShape {
    /**
     * Corners are HexagonPoint objects, whose coordinates cannot change, so shapes can share them;
     * moving a corner means setting a new point.
     */
    private HexagonPoint top;
    private HexagonPoint topRight;
    private HexagonPoint bottomRight;
    private HexagonPoint bottom;
    private HexagonPoint bottomLeft;
    private HexagonPoint topLeft;
    /**
     * Stored as passed and handed out by getColors as the same array, so an edit through any
     * holder shows in every shape built from it; HexagonEvaluator gives each frame the end shape's
     * array.
     */
    private int[] colors;
    /**
     * Values are kept apart from the corner points; setting one does not move its corner.
     */
    private float topValue;
    private float topRightValue;
    private float bottomRightValue;
    private float bottomValue;
    private float bottomLeftValue;
    private float topLeftValue;
    /**
     * Labels are immutable Label objects and stay null until set.
     */
    private Label topLabel;
    private Label topRightLabel;
    private Label bottomRightLabel;
    private Label bottomLabel;
    private Label bottomLeftLabel;
    private Label topLeftLabel;
    private boolean finished;

    /**
     * Corners stay null until their setters run, and colours stay null for good since no colour
     * setter exists.
     */
    public HexagonShape() {
    }

    /**
     * Arguments run clockwise from the top, the same order HexagonEvaluator passes them.
     */
    public HexagonShape(HexagonPoint top, HexagonPoint topRight, HexagonPoint bottomRight, HexagonPoint bottom, HexagonPoint bottomLeft, HexagonPoint topLeft, int[] colors) {
        this.top = top;
        this.topRight = topRight;
        this.bottomRight = bottomRight;
        this.bottom = bottom;
        this.bottomLeft = bottomLeft;
        this.topLeft = topLeft;
        this.colors = colors;
    }

    public HexagonPoint getTop() {
        return top;
    }

    /**
     * Replaces only this corner; its value and label are left as they were.
     */
    public void setTop(HexagonPoint top) {
        this.top = top;
    }

    public HexagonPoint getTopRight() {
        return topRight;
    }

    public void setTopRight(HexagonPoint topRight) {
        this.topRight = topRight;
    }

    public HexagonPoint getBottomRight() {
        return bottomRight;
    }

    public void setBottomRight(HexagonPoint bottomRight) {
        this.bottomRight = bottomRight;
    }

    public HexagonPoint getBottom() {
        return bottom;
    }

    public void setBottom(HexagonPoint bottom) {
        this.bottom = bottom;
    }

    public HexagonPoint getBottomLeft() {
        return bottomLeft;
    }

    public void setBottomLeft(HexagonPoint bottomLeft) {
        this.bottomLeft = bottomLeft;
    }

    public HexagonPoint getTopLeft() {
        return topLeft;
    }

    public void setTopLeft(HexagonPoint topLeft) {
        this.topLeft = topLeft;
    }

    /**
     * Colours are fixed at construction, though the array's contents can still be changed through
     * this reference.
     */
    public int[] getColors() {
        return colors;
    }

    public float getTopValue() {
        return topValue;
    }

    public void setTopValue(float topValue) {
        this.topValue = topValue;
    }

    public float getTopRightValue() {
        return topRightValue;
    }

    public void setTopRightValue(float topRightValue) {
        this.topRightValue = topRightValue;
    }

    public float getBottomRightValue() {
        return bottomRightValue;
    }

    public void setBottomRightValue(float bottomRightValue) {
        this.bottomRightValue = bottomRightValue;
    }

    public float getBottomValue() {
        return bottomValue;
    }

    public void setBottomValue(float bottomValue) {
        this.bottomValue = bottomValue;
    }

    public float getBottomLeftValue() {
        return bottomLeftValue;
    }

    public void setBottomLeftValue(float bottomLeftValue) {
        this.bottomLeftValue = bottomLeftValue;
    }

    public float getTopLeftValue() {
        return topLeftValue;
    }

    public void setTopLeftValue(float topLeftValue) {
        this.topLeftValue = topLeftValue;
    }

    public Label getTopLabel() {
        return topLabel;
    }

    public void setTopLabel(Label topLabel) {
        this.topLabel = topLabel;
    }

    public Label getTopRightLabel() {
        return topRightLabel;
    }

    public void setTopRightLabel(Label topRightLabel) {
        this.topRightLabel = topRightLabel;
    }

    public Label getBottomRightLabel() {
        return bottomRightLabel;
    }

    public void setBottomRightLabel(Label bottomRightLabel) {
        this.bottomRightLabel = bottomRightLabel;
    }

    public Label getBottomLabel() {
        return bottomLabel;
    }

    public void setBottomLabel(Label bottomLabel) {
        this.bottomLabel = bottomLabel;
    }

    public Label getBottomLeftLabel() {
        return bottomLeftLabel;
    }

    public void setBottomLeftLabel(Label bottomLeftLabel) {
        this.bottomLeftLabel = bottomLeftLabel;
    }

    public Label getTopLeftLabel() {
        return topLeftLabel;
    }

    public void setTopLeftLabel(Label topLeftLabel) {
        this.topLeftLabel = topLeftLabel;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }
}
