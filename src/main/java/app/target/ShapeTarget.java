package app.target;

import android.graphics.RectF;

/**
 * A shape to draw, placed by its bounds on the canvas.
 */
public class ShapeTarget {
    /**
     * The reference is final, but RectF is mutable, so changes to the object still show through.
     */
    public final RectF bounds;

    public ShapeTarget(RectF bounds) {
        this.bounds = bounds;
    }
}
