// Stand-in for androidx.databinding's DataBindingUtil (androidx.databinding:databinding-runtime,
// not served by any registry reachable here). In place of the mapper the binding compiler would
// generate, a layout is bound by the project's hand-written binding class named after it:
// layout activity_scan -> com.game.humpbackwhale.recover.files.databinding.ActivityScanBinding,
// through that class's static bind(View).
package androidx.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DataBindingUtil {

    /** Package of the project's binding classes. */
    static final String BINDING_PACKAGE = "com.game.humpbackwhale.recover.files.databinding";

    private DataBindingUtil() {}

    /** Sets the layout as the activity's content and returns its binding. */
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        View root = content.getChildAt(content.getChildCount() - 1);
        return bind(root, activity.getResources().getResourceEntryName(layoutId));
    }

    /** Inflates the layout (attaching it to parent when attachToParent) and returns its binding. */
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
                                                        ViewGroup parent, boolean attachToParent) {
        View inflated = inflater.inflate(layoutId, parent, attachToParent);
        View root = attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : inflated;
        return bind(root, inflater.getContext().getResources().getResourceEntryName(layoutId));
    }

    /**
     * Returns the binding of a layout's root view. As with the binding compiler, the layout's root
     * carries the tag "layout/NAME_0", which names the layout.
     */
    public static <T extends ViewDataBinding> T bind(View root) {
        T existing = existing(root);
        if (existing != null) {
            return existing;
        }
        Object tag = root.getTag();
        if (!(tag instanceof String) || !((String) tag).startsWith("layout")) {
            throw new IllegalArgumentException("View is not a binding layout");
        }
        String name = ((String) tag).substring(((String) tag).indexOf('/') + 1);
        int suffix = name.lastIndexOf('_');
        if (suffix > 0 && name.substring(suffix + 1).matches("\\d+")) {
            name = name.substring(0, suffix);
        }
        return bind(root, name);
    }

    private static <T extends ViewDataBinding> T bind(View root, String layoutName) {
        T existing = existing(root);
        if (existing != null) {
            return existing;
        }
        String className = BINDING_PACKAGE + "." + bindingClassName(layoutName);
        try {
            Method bind = Class.forName(className).getMethod("bind", View.class);
            @SuppressWarnings("unchecked")
            T binding = (T) bind.invoke(null, root);
            return binding;
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            throw new IllegalArgumentException("No binding class " + className + " with static bind(View) for layout " + layoutName, e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new IllegalStateException(cause);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends ViewDataBinding> T existing(View root) {
        synchronized (ViewDataBinding.BINDINGS) {
            return (T) ViewDataBinding.BINDINGS.get(root);
        }
    }

    /** activity_scan -> ActivityScanBinding. */
    static String bindingClassName(String layoutName) {
        StringBuilder name = new StringBuilder();
        boolean upper = true;
        for (char c : layoutName.toCharArray()) {
            if (c == '_') {
                upper = true;
            } else {
                name.append(upper ? Character.toUpperCase(c) : c);
                upper = false;
            }
        }
        return name.append("Binding").toString();
    }
}
