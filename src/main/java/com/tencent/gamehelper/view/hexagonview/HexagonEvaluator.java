package com.tencent.gamehelper.view.hexagonview;

import com.actionbarsherlock.internal.nineoldandroids.animation.TypeEvaluator;

/**
 * Animates a HexagonShape: each corner moves in a straight line from the start shape's corner to
 * the end shape's. The frames take the end shape's colours.
 */
public class HexagonEvaluator implements TypeEvaluator<HexagonShape> {
    @Override
    public HexagonShape evaluate(float fraction, HexagonShape start, HexagonShape end) {
        return new HexagonShape(point(fraction, start.getTop(), end.getTop()),
                point(fraction, start.getTopRight(), end.getTopRight()),
                point(fraction, start.getBottomRight(), end.getBottomRight()),
                point(fraction, start.getBottom(), end.getBottom()),
                point(fraction, start.getBottomLeft(), end.getBottomLeft()),
                point(fraction, start.getTopLeft(), end.getTopLeft()), end.getColors());
    }

    private static HexagonPoint point(float fraction, HexagonPoint start, HexagonPoint end) {
        return new HexagonPoint(start.getX() + fraction * (end.getX() - start.getX()), start.getY() + fraction * (end.getY() - start.getY()));
    }
}
