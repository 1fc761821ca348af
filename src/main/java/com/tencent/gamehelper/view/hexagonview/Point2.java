package com.tencent.gamehelper.view.hexagonview;

/**
 * A point on the canvas, for the corners of a HexagonShape.
 */
public class Point2 {
    private final float x;
    private final float y;

    public Point2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
