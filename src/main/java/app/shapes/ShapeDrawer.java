/*
 * Contract for drawing a ShapeTarget's bounds onto a canvas with a given paint.
 */
package app.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.target.ShapeTarget;

public interface ShapeDrawer {
    void draw(Canvas canvas, Paint paint, ShapeTarget shape);
}
