/*
 * Centered popup asking for a rating. A low rating records that the user has rated and swaps this
 * popup for MoreAppDialog. A high rating records the same flag and opens the app's store listing,
 * and the popup stays open. The dismiss button either closes the popup or, when asked to, finishes
 * the main activity.
 */
package com.game.humpbackwhale.recover.files.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.game.humpbackwhale.recover.files.R;
import com.game.humpbackwhale.recover.files.activity.MainActivity1;
import com.game.humpbackwhale.recover.files.utils.MarketUtil;
import com.game.humpbackwhale.recover.files.utils.RecoverPrefs;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.CenterPopupView;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.PopupInfo;

public class RatingDialog extends CenterPopupView implements View.OnClickListener {

    public Context context;
    /**
     * Takes effect only on the dismiss button, and only when the context is MainActivity1.
     */
    public boolean closeAppOnDismiss = false;

    public RatingDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public RatingDialog(@NonNull Context context, boolean closeAppOnDismiss) {
        super(context);
        this.context = context;
        this.closeAppOnDismiss = closeAppOnDismiss;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_rating;
    }

    @Override
    public void onCreate() {
        findViewById(R.id.rating_dismiss).setOnClickListener(this);
        findViewById(R.id.rating_good).setOnClickListener(this);
        findViewById(R.id.rating_bad).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rating_bad) {
            RecoverPrefs.getInstance().setFirstRating(true);
            // The one-argument constructor leaves closeAppOnDismiss false, so closing the
            // follow-up popup never finishes the activity.
            BasePopupView moreDialog = new MoreAppDialog(context);
            // The popup is shown directly rather than through the builder, so it takes its
            // settings from a fresh builder, with outside touches allowed to close it, before
            // show() is called.
            PopupInfo moreInfo = new XPopup.Builder(context).popupInfo;
            moreInfo.dismissOnTouchOutside = Boolean.TRUE;
            moreDialog.popupInfo = moreInfo;
            moreDialog.show();
            dismiss();
        } else if (id == R.id.rating_good) {
            // The flag is set on a high rating as well, and this popup stays open behind the store
            // page.
            RecoverPrefs.getInstance().setFirstRating(true);
            MarketUtil.openUrl("https://play.google.com/store/apps/details?id=com.game.humpbackwhale.recover.files");
        } else if (id == R.id.rating_dismiss) {

            // With the flag set in MainActivity1, the activity finishes without dismiss() first.
            if (context instanceof MainActivity1 && closeAppOnDismiss) {
                ((MainActivity1) context).finish();
            } else {
                dismiss();
            }
        } else {
            dismiss();
        }
    }
}
