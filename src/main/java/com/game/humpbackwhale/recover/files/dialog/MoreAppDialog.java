/*
 * Centered popup promoting other apps. The try button opens the store's list of more apps and
 * leaves the popup open. The close button dismisses the popup and can also finish the main
 * activity.
 */
package com.game.humpbackwhale.recover.files.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.game.humpbackwhale.recover.files.R;
import com.game.humpbackwhale.recover.files.activity.MainActivity1;
import com.game.humpbackwhale.recover.files.utils.MarketUtil;
import com.lxj.xpopup.core.CenterPopupView;

public class MoreAppDialog extends CenterPopupView implements View.OnClickListener {

    public Context context;
    /**
     * When true and the context is MainActivity1, closing this popup also finishes that activity;
     * it is false by default and with the one-argument constructor.
     */
    public boolean closeAppOnDismiss = false;

    public MoreAppDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public MoreAppDialog(@NonNull Context context, boolean closeAppOnDismiss) {
        super(context);
        this.context = context;
        this.closeAppOnDismiss = closeAppOnDismiss;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_more;
    }

    @Override
    public void onCreate() {
        findViewById(R.id.more_close).setOnClickListener(this);
        findViewById(R.id.more_try).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The popup is dismissed before the activity is finished.
        if (id == R.id.more_close) {
            dismiss();
            if (context instanceof MainActivity1 && closeAppOnDismiss) {
                ((MainActivity1) context).finish();
            }
        } else if (id == R.id.more_try) {
            MarketUtil.openMoreApps();
        }
    }

}
