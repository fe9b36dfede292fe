/*
 * Centered confirmation popup for one file path. It previews the image at that path with Glide,
 * shows the file's name, and reports the user's choice to a Callback together with the same path.
 * Either button closes the popup after the callback runs.
 */
package com.game.humpbackwhale.recover.files.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.blankj.utilcode.util.FileUtils;
import com.bumptech.glide.Glide;
import com.game.humpbackwhale.recover.files.R;
import com.game.humpbackwhale.recover.files.databinding.DialogRecoverBinding;
import com.lxj.xpopup.core.CenterPopupView;

public class RecoverDialog extends CenterPopupView implements View.OnClickListener {

    public DialogRecoverBinding binding;
    public Context context;
    public String path;
    /**
     * May be null; the buttons then only close the popup.
     */
    public Callback callback;

    public interface Callback {
        /**
         * The callback gets back the same path that was given to the constructor.
         */
        void onConfirm(String path);

        void onCancel(String path);
    }

    public RecoverDialog(@NonNull Context context, String path, Callback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        this.path = path;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_recover;
    }


    /**
     * Loads the image from the path and sets the name from that same value.
     */
    private void bindContent() {
        Glide.with(this).asBitmap()
                .load(path)
                .into(binding.binImage);
        binding.binName.setText(FileUtils.getFileName(path));
    }

    @Override
    public void onCreate() {
        // The binding is set up first because both bindContent and onClick read from it.
        binding = DataBindingUtil.bind(getPopupImplView());
        findViewById(R.id.bin_confirm).setOnClickListener(this);
        findViewById(R.id.bin_cancel).setOnClickListener(this);
        bindContent();
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity with the bound buttons, so a click from any other view
        // skips both callbacks and only dismisses.
        if (v == binding.binConfirm) {
            if (callback != null) {
                callback.onConfirm(path);
            }
        } else if (v == binding.binCancel) {
            if (callback != null) {
                callback.onCancel(path);
            }
        }
        dismiss();
    }
}
