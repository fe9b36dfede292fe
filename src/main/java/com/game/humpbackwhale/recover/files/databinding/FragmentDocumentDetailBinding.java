/*
 * Gives typed access to seven TextViews of an inflated fragment_document_detail tree. inflate
 * builds the tree and calls bind, which looks up every id before handing the views to the
 * constructor. bind also works on a tree inflated elsewhere, provided every id is present.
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

/**
 * Binding of layout fragment_document_detail: each field is the layout's view with the id named beside it.
 */
public class FragmentDocumentDetailBinding extends ViewDataBinding {

    /** R.id.btn_recover */
    @NonNull
    public final TextView btnRecover;

    /** R.id.pro_banner */
    @NonNull
    public final TextView proBanner;

    /** R.id.tv_date */
    @NonNull
    public final TextView tvDate;

    /** R.id.tv_name */
    @NonNull
    public final TextView tvName;

    /** R.id.tv_size */
    @NonNull
    public final TextView tvSize;

    /** R.id.tv_title */
    @NonNull
    public final TextView tvTitle;

    /** R.id.tv_type */
    @NonNull
    public final TextView tvType;

    /**
     * All seven parameters are TextViews, so the compiler cannot catch a reordering. The arguments
     * in bind must stay in exactly this order, or fields such as tvDate and tvName would point at
     * each other's views.
     */
    protected FragmentDocumentDetailBinding(@NonNull View root, @NonNull TextView btnRecover, @NonNull TextView proBanner, @NonNull TextView tvDate, @NonNull TextView tvName, @NonNull TextView tvSize, @NonNull TextView tvTitle, @NonNull TextView tvType) {
        super(root);
        this.btnRecover = btnRecover;
        this.proBanner = proBanner;
        this.tvDate = tvDate;
        this.tvName = tvName;
        this.tvSize = tvSize;
        this.tvTitle = tvTitle;
        this.tvType = tvType;
    }

    @NonNull
    public static FragmentDocumentDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as calling the three-argument form with a null parent and false, so the root view
        // has no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDocumentDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // inflate is never asked to attach, so it returns the layout root; parent, if given, only
        // shapes the root's layout params.
        View root = inflater.inflate(R.layout.fragment_document_detail, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true; a null parent then throws
            // NullPointerException after inflation.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDocumentDetailBinding bind(@NonNull View root) {
        // Lookups run in constructor order. The first missing id stops bind with a
        // NullPointerException naming that id, so all seven views must be present for a binding to
        // exist.
        return new FragmentDocumentDetailBinding(root,
                BindingViews.<TextView>require(root, R.id.btn_recover),
                BindingViews.<TextView>require(root, R.id.pro_banner),
                BindingViews.<TextView>require(root, R.id.tv_date),
                BindingViews.<TextView>require(root, R.id.tv_name),
                BindingViews.<TextView>require(root, R.id.tv_size),
                BindingViews.<TextView>require(root, R.id.tv_title),
                BindingViews.<TextView>require(root, R.id.tv_type));
    }
}
