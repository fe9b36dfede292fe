/*
 * Draws the target's bounds as a rounded rectangle, with the same radius for the x and y corners.
 * The radius is public, so it can change between draws, and each draw allocates a new RectF.
 */
package app.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import app.target.ShapeTarget;

public class RoundRectDrawer implements ShapeDrawer {

    public float radius;

    public RoundRectDrawer(float radius) {
        this.radius = radius;
    }

    @Override
    public void draw(Canvas canvas, Paint paint, ShapeTarget shape) {
        canvas.drawRoundRect(
                new RectF(
                        shape.bounds.left,
                        shape.bounds.top,
                        shape.bounds.right,
                        shape.bounds.bottom
                ),
                radius,
                radius,
                paint
        );
    }
}
