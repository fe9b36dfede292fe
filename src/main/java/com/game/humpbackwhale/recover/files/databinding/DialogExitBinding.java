/*
 * Binds the TextView and the TemplateView (from the native-templates library) of an inflated
 * dialog_exit tree. inflate delegates to bind, which looks up both ids and builds the binding.
 */
package com.game.humpbackwhale.recover.files.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.game.humpbackwhale.recover.files.R;
import com.google.android.ads.nativetemplates.TemplateView;

/**
 * Binding of layout dialog_exit: each field is the layout's view with the id named beside it.
 */
public class DialogExitBinding extends ViewDataBinding {

    /** R.id.exit_btn */
    @NonNull
    public final TextView exitBtn;

    /** R.id.native_template */
    @NonNull
    public final TemplateView nativeTemplate;

    /**
     * Both views were already resolved by bind, so both arguments are non-null.
     */
    protected DialogExitBinding(@NonNull View root, @NonNull TextView exitBtn, @NonNull TemplateView nativeTemplate) {
        super(root);
        this.exitBtn = exitBtn;
        this.nativeTemplate = nativeTemplate;
    }

    @NonNull
    public static DialogExitBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and no attach, so the root's layout attributes are not resolved
        // against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogExitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Never attaches during inflation, so root is the layout's own view; the attach, if
        // requested, follows below.
        View root = inflater.inflate(R.layout.dialog_exit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogExitBinding bind(@NonNull View root) {
        // The view found under native_template is cast to TemplateView. A view of another class
        // there fails with ClassCastException instead of producing a binding.
        return new DialogExitBinding(root,
                BindingViews.<TextView>require(root, R.id.exit_btn),
                BindingViews.<TemplateView>require(root, R.id.native_template));
    }
}
