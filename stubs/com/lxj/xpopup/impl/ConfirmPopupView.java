// Stand-in for XPopup's ConfirmPopupView (com.github.li-xiaojun:XPopup, not served by any registry
// reachable here): a title, a content text, and cancel and confirm buttons. Built by
// XPopup.Builder.asConfirm from a layout whose TextViews have the ids tv_title, tv_content,
// tv_cancel and tv_confirm.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class ConfirmPopupView extends CenterPopupView {

    /** The cancel button is hidden. */
    public boolean isHideCancel;

    private final int bindLayoutId;
    private CharSequence title;
    private CharSequence content;
    private CharSequence cancelText;
    private CharSequence confirmText;
    private OnConfirmListener confirmListener;
    private OnCancelListener cancelListener;

    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvCancel;
    private TextView tvConfirm;

    public ConfirmPopupView(@NonNull Context context, int bindLayoutId) {
        super(context);
        this.bindLayoutId = bindLayoutId;
    }

    public void setTitleContent(CharSequence title, CharSequence content) {
        this.title = title;
        this.content = content;
    }

    public void setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
    }

    public void setConfirmText(CharSequence confirmText) {
        this.confirmText = confirmText;
    }

    public void setListener(OnConfirmListener confirmListener, OnCancelListener cancelListener) {
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
    }

    @Override
    protected int getImplLayoutId() {
        // This stub returns a layout id of 0 unchanged, so a layout must always be passed in;
        // XPopup's ConfirmPopupView falls back to its own built-in confirm layout when the given
        // id is 0.
        return bindLayoutId;
    }

    @Override
    protected View createImplView() {
        View view = super.createImplView();
        tvTitle = view.findViewById(idNamed("tv_title"));
        tvContent = view.findViewById(idNamed("tv_content"));
        tvCancel = view.findViewById(idNamed("tv_cancel"));
        tvConfirm = view.findViewById(idNamed("tv_confirm"));
        return view;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(GONE);
        } else {
            tvTitle.setText(title);
        }
        tvContent.setText(content);
        if (!TextUtils.isEmpty(cancelText)) {
            tvCancel.setText(cancelText);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            tvConfirm.setText(confirmText);
        }
        if (isHideCancel) {
            tvCancel.setVisibility(GONE);
        }
        tvCancel.setOnClickListener(v -> {
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
            if (popupInfo.autoDismiss) {
                dismiss();
            }
        });
        tvConfirm.setOnClickListener(v -> {
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
            if (popupInfo.autoDismiss) {
                dismiss();
            }
        });
    }

    /**
     * The ids are looked up by name in the app's own package, so the bound layout must define all
     * four of them.
     */
    private int idNamed(String name) {
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }
}
