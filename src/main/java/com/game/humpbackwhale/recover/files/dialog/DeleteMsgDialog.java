/*
 * Builder-based message dialog with a title, a message and two optional buttons. initView inflates
 * the layout and binds the four text views, and the setters write straight into those views, so
 * they work only after initView has run. createDialog applies the chosen button background and
 * wires both buttons to the builder's own click handler. That handler forwards to the
 * DialogCallback and then dismisses, unless auto-dismiss was turned off.
 */
package com.game.humpbackwhale.recover.files.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;

import com.hd.whale.common.R;

import builder.BaseDialogBuilder;
import listener.DialogCallback;

/**
 * 消息对话框
 *
 */
public class DeleteMsgDialog extends AppCompatDialog {
    public DeleteMsgDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Collects content into the views bound in initView and passes clicks to the callback; the
     * dialog it hands to callbacks and dismisses is inherited from BaseDialogBuilder.
     */
    public static class Builder  extends BaseDialogBuilder<DeleteMsgDialog> implements View.OnClickListener {


        public TextView titleView;
        public TextView messageView;
        public TextView positiveButton;
        public TextView negativeButton;
        public int buttonBackgroundRes;
        /**
         * Defaults to true, so a button click closes the dialog unless setAutoDismiss(false) was
         * called.
         */
        public boolean dismissOnClick = true;
        public DialogCallback clickListener;
        public Builder(@NonNull Context context) {
            // The one-argument form uses the common library's default dialog theme.
            this(context, R.style.Default_Dialog_Theme);
        }


        public Builder(@NonNull Context context, @StyleRes int themeResId) {
            super(context, themeResId);
        }

        public Builder setMessageColor(@ColorInt int color){
            messageView.setTextColor(color);
            return this;
        }

        public Builder setTitle(@StringRes int id) {
            return setTitle(context.getString(id));
        }

        public Builder setTitle(CharSequence text) {
            // The view is made visible only for non-empty text; empty or null text leaves its
            // visibility as it was rather than hiding it.
            titleView.setText(text);
            if (!TextUtils.isEmpty(text)) {
                titleView.setVisibility(View.VISIBLE);
            }
            return this;
        }

        @Override
        public void autoDismiss() {
            if (dismissOnClick) {
                dialog.dismiss();
            }
        }


        @Override
        public void initView() {
            setContentView(com.game.humpbackwhale.recover.files.R.layout.dialog_message);
            titleView = contentView.findViewById(com.game.humpbackwhale.recover.files.R.id.dialog_title);
            messageView = contentView.findViewById(com.game.humpbackwhale.recover.files.R.id.dialog_content);
            positiveButton = contentView.findViewById(com.game.humpbackwhale.recover.files.R.id.btn_ok);
            negativeButton = contentView.findViewById(com.game.humpbackwhale.recover.files.R.id.btn_cancel);

        }

        @NonNull
        @Override
        public DeleteMsgDialog createDialog() {
            DeleteMsgDialog dialog = new DeleteMsgDialog(context, themeResId);
            // Zero means no background was chosen, so the layout's own button backgrounds stay;
            // the value takes effect only if it is set before this runs.
            if (buttonBackgroundRes > 0) {
                positiveButton.setBackgroundResource(buttonBackgroundRes);
                negativeButton.setBackgroundResource(buttonBackgroundRes);
            }
            // Both buttons report to this builder rather than to the dialog, so onClick can choose
            // the callback by view id.
            positiveButton.setOnClickListener(this);
            negativeButton.setOnClickListener(this);
            return dialog;
        }


        @Override
        public Builder setAutoDismiss(boolean dismissOnClick) {
            this.dismissOnClick = dismissOnClick;
            return this;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // With no listener set, a click skips the callback but still goes through autoDismiss.
            if (id == com.game.humpbackwhale.recover.files.R.id.btn_ok) {
                if (clickListener != null) {
                    clickListener.onConfirm(dialog);
                }
            } else if (id == com.game.humpbackwhale.recover.files.R.id.btn_cancel) {
                if (clickListener != null) {
                    clickListener.onCancel(dialog);
                }
            }
            autoDismiss();
        }


        public Builder setButtonBackground(@DrawableRes int res) {
            buttonBackgroundRes = res;
            return this;
        }


        public Builder setNegativeText(@StringRes int id) {
            return setNegativeText(context.getString(id));
        }

        public Builder setNegativeText(CharSequence text) {
            negativeButton.setText(text);
            // Setting text always shows the button, even when the text is empty.
            negativeButton.setVisibility(View.VISIBLE);
            return this;
        }

        public Builder setNegativeColor(@ColorInt int color) {
            negativeButton.setTextColor(color);
            return this;
        }

        public Builder setPositiveText(@StringRes int id) {
            return setPositiveText(context.getString(id));
        }

        public Builder setPositiveText(CharSequence text) {
            positiveButton.setText(text);
            positiveButton.setVisibility(View.VISIBLE);
            return this;
        }

        public Builder setPositiveColor(@ColorInt int color) {
            positiveButton.setTextColor(color);
            return this;
        }


        public Builder setClickListener(DialogCallback listener) {
            clickListener = listener;
            return this;
        }


        public Builder setMessage(@StringRes int id) {
            // getText keeps any styling in the string resource, unlike the getString used by the
            // other setters.
            return setMessage(context.getText(id));
        }

        public Builder setMessage(CharSequence text) {
            messageView.setText(text);
            if (!TextUtils.isEmpty(text)) {
                messageView.setVisibility(View.VISIBLE);
            }
            return this;
        }

        /**
         * 设置文本对齐方式
         *
         */
        public Builder setMessageGravity(int gravity) {
            messageView.setGravity(gravity);
            return this;
        }
    }
}
