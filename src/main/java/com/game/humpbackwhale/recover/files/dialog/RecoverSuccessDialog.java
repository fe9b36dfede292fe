/*
 * Builder-based dialog announcing a finished recovery, with a settable tip text and a close
 * button. initView inflates the layout, wires the close button to the builder and binds the tip
 * view. Because of that, setTip works only after initView has run.
 */
package com.game.humpbackwhale.recover.files.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;

import com.game.humpbackwhale.recover.files.R;

import builder.BaseDialogBuilder;

/**
 * 恢复成功弹窗
 *
 */
public class RecoverSuccessDialog extends AppCompatDialog {

    public RecoverSuccessDialog(Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }


    public static class Builder extends BaseDialogBuilder<RecoverSuccessDialog> implements View.OnClickListener {



        public TextView tipView;

        public Builder(@NonNull Context context) {
            // Leaves the theme to the base builder's default.
            super(context);
        }

        public Builder(Context context, int themeResId) {
            super(context, themeResId);
        }

        @Override
        public void initView() {
            setContentView(R.layout.dialog_recovery_success);
            contentView.findViewById(R.id.recover_success_close).setOnClickListener(this);
            tipView = contentView.findViewById(R.id.recover_success_tip);
        }

        @NonNull
        @Override
        public RecoverSuccessDialog createDialog() {
            // No views are touched here; the close listener was already set in initView.
            return new RecoverSuccessDialog(context, themeResId);
        }


        public Builder setTip(@StringRes int id) {
            // Resolves the resource to a plain string, which drops any styling, and forwards it to
            // the text form.
            return setTip(context.getString(id));
        }

        public Builder setTip(CharSequence text) {
            tipView.setText(text);
            return this;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.recover_success_close) {
                dialog.dismiss();
            }
        }
    }
}
