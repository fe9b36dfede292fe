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

/**
 * Confirmation popup for one item, given as a path; it shows the item's image and name.
 */
public class RecoverDialog extends CenterPopupView implements View.OnClickListener {

    public DialogRecoverBinding binding;
    public Context context;
    public String text;
    public Callback callback;

    public interface Callback {
        /**
         * The callback gets back the same text that was given to the constructor.
         */
        void onConfirm(String bin);

        void onCancel(String bin);
    }

    public RecoverDialog(@NonNull Context context, String text, Callback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        this.text = text;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_recover;
    }


    /**
     * Loads the image from the text and sets the name from that same value, so text should be a
     * loadable path.
     */
    private void bindContent() {
        Glide.with(this).asBitmap()
                .load(text)
                .into(binding.binImage);
        binding.binName.setText(FileUtils.getFileName(text));
    }

    @Override
    public void onCreate() {
        binding = DataBindingUtil.bind(getPopupImplView());
        findViewById(R.ResourceId.bin_confirm).setOnClickListener(this);
        findViewById(R.ResourceId.bin_cancel).setOnClickListener(this);
        bindContent();
    }

    @Override
    public void onClick(View v) {
        if (v == binding.binConfirm) {
            if (callback != null) {
                callback.onConfirm(text);
            }
        } else if (v == binding.binCancel) {
            if (callback != null) {
                callback.onCancel(text);
            }
        }
        // Any click, even on a view that is not a button, ends by dismissing the popup.
        dismiss();
    }
}
