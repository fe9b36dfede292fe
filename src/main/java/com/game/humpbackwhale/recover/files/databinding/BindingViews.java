package com.game.humpbackwhale.recover.files.databinding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Finds a bound layout's views by id. A layout without the view fails at bind time, naming the id,
 * as the binding compiler's classes do.
 */
final class BindingViews {

    private BindingViews() {
    }

    @NonNull
    @SuppressWarnings("unchecked")
    static <T extends View> T require(@NonNull View root, int id) {
        View view = root.findViewById(id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: "
                    + root.getResources().getResourceName(id));
        }
        // Unchecked: a view of the wrong class fails later, where the caller uses the result as T.
        return (T) view;
    }
}
