/*
 * Confirms a finished upload with two buttons. The first closes the popup, and the second starts
 * MainActivity1 with the "showCurtain" extra set to true.
 */
package com.game.humpbackwhale.recover.files.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;

import com.game.humpbackwhale.recover.files.R;
import com.game.humpbackwhale.recover.files.activity.MainActivity1;
import com.lxj.xpopup.core.CenterPopupView;

public class UploadSuccessDialog extends CenterPopupView implements View.OnClickListener {
    public Context context;
    public UploadSuccessDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_upload_success;
    }

    @Override
    public void onCreate() {
        findViewById(R.id.cancel_btn1).setOnClickListener(this);
        findViewById(R.id.cancel_btn2).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel_btn1) {
            dismiss();
        } else if (id == R.id.cancel_btn2) {
            // This path only launches the activity with the extra and leaves the popup open,
            // unlike the first button.
            Intent intent =new Intent(context, MainActivity1.class);
            intent.putExtra("showCurtain", true);
            context.startActivity(intent);
        }
    }
}
