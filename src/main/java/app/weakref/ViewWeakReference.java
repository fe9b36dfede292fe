/*
 * WeakReference to a View. The Object constructor casts its argument, so a non-View throws
 * ClassCastException.
 */
package app.weakref;

import android.view.View;

import java.lang.ref.WeakReference;

public class ViewWeakReference extends WeakReference<View> {
    public ViewWeakReference(View referent) {
        super(referent);
    }

    public ViewWeakReference(Object referent) {
        super((View) referent);
    }
}
