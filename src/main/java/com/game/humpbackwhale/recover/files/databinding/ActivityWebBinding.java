/*
 * Holds the TextView and the WebView of an inflated activity_web tree. The tree comes either from
 * inflate, which delegates to bind, or from a direct bind call on a tree inflated elsewhere.
 */
package com.game.humpbackwhale.recover.files.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.game.humpbackwhale.recover.files.R;

/**
 * Binding of layout activity_web: each field is the layout's view with the id named beside it.
 * setOnClickListener gives one listener to the layout's clickable views.
 */
public class ActivityWebBinding extends ViewDataBinding {

    /** R.id.iv_back */
    @NonNull
    public final TextView ivBack;

    /** R.id.web_view */
    @NonNull
    public final WebView webView;

    protected ActivityWebBinding(@NonNull View root, @NonNull TextView ivBack, @NonNull WebView webView) {
        super(root);
        this.ivBack = ivBack;
        this.webView = webView;
    }

    /**
     * Sets the listener on ivBack only; webView is left untouched. A null listener clears ivBack's
     * listener, but View.setOnClickListener still marks the view clickable.
     */
    public void setOnClickListener(@Nullable View.OnClickListener listener) {
        ivBack.setOnClickListener(listener);
    }

    @NonNull
    public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent, when given, only supplies the root's layout params here. Attaching is done
        // below, so the returned root is the layout's own view.
        View root = inflater.inflate(R.layout.activity_web, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityWebBinding bind(@NonNull View root) {
        // Lookups follow the constructor's parameter order. A missing iv_back or web_view throws
        // before any binding exists.
        return new ActivityWebBinding(root,
                BindingViews.<TextView>require(root, R.id.iv_back),
                BindingViews.<WebView>require(root, R.id.web_view));
    }
}
