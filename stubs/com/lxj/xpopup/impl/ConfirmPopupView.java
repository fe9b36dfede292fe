// Stand-in for XPopup's ConfirmPopupView (com.github.li-xiaojun:XPopup, not served by any registry
// reachable here): a title, a content text, and cancel and confirm buttons. Built by
// popup.PopupBuilder.Builder.asConfirm. With a layout, its TextViews are found by the ids
// tv_title, tv_content, tv_cancel and tv_confirm; without one, the views are built here.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;

import popup.PopupBuilder;

public class ConfirmPopupView extends CenterPopupView {

    /** The cancel button is hidden. */
    public boolean isHideCancel;

    private final int bindLayoutId;
    private CharSequence title;
    private CharSequence content;
    private CharSequence cancelText;
    private CharSequence confirmText;
    private PopupBuilder.OnConfirmListener confirmListener;
    private PopupBuilder.OnCancelListener cancelListener;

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

    public void setListener(PopupBuilder.OnConfirmListener confirmListener, PopupBuilder.OnCancelListener cancelListener) {
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
    }

    @Override
    protected int getImplLayoutId() {
        return bindLayoutId;
    }

    @Override
    protected View createImplView() {
        if (bindLayoutId != 0) {
            View view = super.createImplView();
            tvTitle = view.findViewById(idNamed("tv_title"));
            tvContent = view.findViewById(idNamed("tv_content"));
            tvCancel = view.findViewById(idNamed("tv_cancel"));
            tvConfirm = view.findViewById(idNamed("tv_confirm"));
            return view;
        }
        return buildViews();
    }

    @Override
    public void G() {
        super.G();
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
            if (b.autoDismiss) {
                q();
            }
        });
        tvConfirm.setOnClickListener(v -> {
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
            if (b.autoDismiss) {
                q();
            }
        });
    }

    private int idNamed(String name) {
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }

    /** The built-in look: a rounded card, light or dark after b.isDarkTheme. */
    private View buildViews() {
        Context context = getContext();
        boolean dark = b.isDarkTheme;
        int textColor = dark ? Color.WHITE : 0xFF333333;
        int padding = dp(20);

        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(padding, padding, padding, dp(12));
        GradientDrawable background = new GradientDrawable();
        background.setColor(dark ? 0xFF333333 : Color.WHITE);
        background.setCornerRadius(dp(10));
        card.setBackground(background);
        card.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (getResources().getDisplayMetrics().widthPixels * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT));

        tvTitle = new TextView(context);
        tvTitle.setTextColor(textColor);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        tvTitle.setGravity(Gravity.CENTER);
        card.addView(tvTitle);

        tvContent = new TextView(context);
        tvContent.setTextColor(textColor);
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvContent.setPadding(0, dp(12), 0, dp(12));
        card.addView(tvContent);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        tvCancel = button(context, "Cancel", dark ? 0xFFBBBBBB : 0xFF666666);
        tvConfirm = button(context, "OK", 0xFF1E88E5);
        buttons.addView(tvCancel);
        buttons.addView(tvConfirm);
        card.addView(buttons);
        return card;
    }

    private TextView button(Context context, String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setPadding(dp(12), dp(8), dp(12), dp(8));
        return button;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
