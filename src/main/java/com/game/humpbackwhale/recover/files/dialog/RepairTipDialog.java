/*
 * Asks whether to proceed with repair. Declining stores 0 under "scanSize" and closes the popup,
 * while accepting opens an UploadDialog and then closes this popup.
 */
package com.game.humpbackwhale.recover.files.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.game.humpbackwhale.recover.files.R;
import com.lxj.xpopup.core.CenterPopupView;

import com.lxj.xpopup.XPopup;

import com.lxj.xpopup.core.PopupInfo;

import prefs.PrefsHelper;

public class RepairTipDialog extends CenterPopupView implements View.OnClickListener {
   public Context context;
    public RepairTipDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_repair_tip;
    }

    @Override
    public void onCreate() {
        findViewById(R.id.repair_tip_no).setOnClickListener(this);
        findViewById(R.id.repair_tip_yes).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.repair_tip_no) {
            PrefsHelper.put("scanSize", 0L);
            dismiss();
        } else if (id == R.id.repair_tip_yes) {
            UploadDialog uploadDialog = new UploadDialog(context);
            // A fresh builder supplies the default popup settings, which are changed to
            // auto-dismiss with no shadow, blur or dark theme before the upload popup is shown.
            PopupInfo uploadInfo = new XPopup.Builder(context).popupInfo;
            uploadInfo.autoDismiss = true;
            uploadInfo.hasShadowBg = false;
            uploadInfo.hasBlurBg = false;
            uploadInfo.isDarkTheme = false;
            uploadDialog.popupInfo = uploadInfo;
            uploadDialog.show();
            // This popup closes only after the upload popup is shown, so the upload popup takes
            // its place.
            dismiss();
        }
    }
}
