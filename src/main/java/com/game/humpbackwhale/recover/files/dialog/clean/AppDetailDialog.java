/*
 * Shows a centered confirmation popup that reports the user's choice through an optional
 * DialogCallback. onCreate binds the inflated layout, swaps in the delete title and description
 * when deleteMode is set, and wires both buttons. Each button notifies the callback if one was
 * given, then dismisses.
 */
package com.game.humpbackwhale.recover.files.dialog.clean;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.game.humpbackwhale.recover.files.R;
import com.game.humpbackwhale.recover.files.databinding.DialogAppDetailBinding;
import com.lxj.xpopup.core.CenterPopupView;

import listener.DialogCallback;

public class AppDetailDialog extends CenterPopupView {

    /**
     * May be null; both click handlers check it before calling.
     */
    public final DialogCallback listener;
    public DialogAppDetailBinding binding;
    public final boolean deleteMode;

    /**
     * Constructor for the AppDetailDialog.
     *
     * @param context the application context
     * @param deleteMode true if the dialog is in delete mode, false otherwise
     * @param listener callback for dialog interaction
     */
    public AppDetailDialog(@NonNull Context context, boolean deleteMode, DialogCallback listener) {
        super(context);

        this.listener = listener;
        this.deleteMode = deleteMode;
    }

    @Override
    public void onCreate() {
        binding = DialogAppDetailBinding.bind(getPopupImplView());

        // Without deleteMode the title and description keep whatever the layout defines.
        if (deleteMode) {
            binding.tvTitle.setText(R.string.delete_file_title);
            binding.tvDesc.setText(R.string.delete_file_desc);
        }

        binding.btnConfirm.setOnClickListener(this::onConfirmClick);
        binding.btnCancel.setOnClickListener(this::onCancelClick);
    }

    private void onConfirmClick(View view) {
        if (listener != null) {
            listener.onConfirm();
        }
        // Dismissal happens whether or not a listener exists, so the popup closes after either
        // choice.
        dismiss();
    }

    public final void onCancelClick(View view) {
        if (listener != null) {
            listener.onCancel();
        }
        dismiss();
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_app_detail;
    }
}
