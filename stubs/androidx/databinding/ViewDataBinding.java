// Stand-in for androidx.databinding's ViewDataBinding (androidx.databinding:databinding-runtime,
// not served by any registry reachable here). The project's binding classes are written by hand
// and extend this class; there is no binding compiler, so there are no variables or observables.
package androidx.databinding;

import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class ViewDataBinding {

    /** The binding made for each root view, so binding one root twice gives the same object. */
    static final Map<View, ViewDataBinding> BINDINGS = new WeakHashMap<>();

    private final View root;

    protected ViewDataBinding(View root) {
        this.root = root;
        synchronized (BINDINGS) {
            BINDINGS.put(root, this);
        }
    }

    /** The outermost view of the bound layout. */
    public View getRoot() {
        return root;
    }
}
