/*
 * Centered popup with two actions: one opens the store's subscription management page for this
 * app, and the other starts the subscription activity. Neither action dismisses the popup.
 */
package com.game.humpbackwhale.recover.files.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;

import com.game.humpbackwhale.recover.files.R;
import com.game.humpbackwhale.recover.files.activity.FirstSubsActivity;
import com.lxj.xpopup.core.CenterPopupView;

public class CancelSubsDialog extends CenterPopupView implements View.OnClickListener {

    public Context context;

    public CancelSubsDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_cancel_subs;
    }

    @Override
    public void onCreate() {
        findViewById(R.id.cancel_btn1).setOnClickListener(this);
        findViewById(R.id.cancel_btn2).setOnClickListener(this);
    }


    public void openSubscriptionSettings(Context context, String sku) {

        // The page address carries the product id and the app's own package name as query
        // parameters.
        String uriString = "https://play.google.com/store/account/subscriptions?sku=" + sku + "&package=" + context.getPackageName();
        Uri uri = Uri.parse(uriString);

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Because the intent is pinned to the store app's package, startActivity throws
        // ActivityNotFoundException when that app is absent instead of falling back to a browser.
        intent.setPackage("com.android.vending"); // Google Play 商店包名

        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel_btn1) {
            openSubscriptionSettings(context, "noData");
        } else if (id == R.id.cancel_btn2) {
            FirstSubsActivity.start(context, false);
        } else {
            dismiss();
        }
    }
}
