/*
 * Draws an oval that fills the target's bounds. It copies the four edges into a new RectF on each
 * call, and the paint decides whether the oval is filled or stroked.
 */
package app.shapes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import app.target.ShapeTarget;

public class OvalShapeDrawer implements ShapeDrawer {
    @Override
    public void draw(Canvas canvas, Paint paint, ShapeTarget shape) {
        canvas.drawOval(
                new RectF(
                        shape.bounds.left,
                        shape.bounds.top,
                        shape.bounds.right,
                        shape.bounds.bottom
                ),
                paint
        );
    }
}
