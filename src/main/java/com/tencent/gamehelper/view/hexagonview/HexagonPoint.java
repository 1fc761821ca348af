package com.tencent.gamehelper.view.hexagonview;

/**
 * A point on the canvas, for the corners of a HexagonShape.
 */
public class HexagonPoint {
    private final float x;
    private final float y;

    public HexagonPoint(float x, float y) {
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
