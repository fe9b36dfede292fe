/*
 * Offers a support email. The try button opens an email app addressed to the support address from
 * resources, with a preset subject and body, and the close button dismisses the popup.
 */
package com.game.humpbackwhale.recover.files.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.game.humpbackwhale.recover.files.R;
import com.lxj.xpopup.core.CenterPopupView;

public class ServiceDialog extends CenterPopupView implements View.OnClickListener {
    public Context context;
    public ServiceDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_service;
    }

    @Override
    public void onCreate() {
        findViewById(R.id.service_close).setOnClickListener(this);
        findViewById(R.id.service_try).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.service_try) {
            // ACTION_SENDTO with a bare mailto: URI limits the choice to email apps; the
            // recipient, subject and body are all string resources.
            Intent email = new Intent(Intent.ACTION_SENDTO);
            email.setData(Uri.parse("mailto:"));
            email.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.email_bluewhale)});
            email.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.Your_issue));
            email.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.describe_issue));
            try {
                context.startActivity(email);
            }catch (ActivityNotFoundException e) {
                ToastUtils.showShort(R.string.add_mailbox);

            }
        } else if (id == R.id.service_close) {
            dismiss();
        } else {
            dismiss();
        }
    }
}
