/*
 * Shows an upload progress that advances on a Handler timer, raising the percentage by 12 from 1
 * every 2000 ms until it reaches 100 and then dismissing. Any dismissal, whether from the last
 * step or from outside, goes through the overridden dismiss. It shows an UploadSuccessDialog,
 * marks the upload done and saves the scan size in RecoverPrefs, broadcasts "showGuide", and
 * cancels any pending steps.
 */
package com.game.humpbackwhale.recover.files.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.game.humpbackwhale.recover.files.R;
import com.game.humpbackwhale.recover.files.utils.RecoverPrefs;
import com.lxj.xpopup.core.CenterPopupView;

import com.lxj.xpopup.XPopup;

public class UploadDialog extends CenterPopupView {
    public TextView progressText;
    public ProgressBar progressBar;
    public Context context;
    public Runnable progressRunnable = null;
    public int progress = 1;
    public final Handler handler = new Handler();

    public UploadDialog(@NonNull Context context) {
        super(context);
        this.context =context;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.dialog_upload_progress;
    }

    @Override
    public void onCreate() {
        // The first step is posted to the handler's queue rather than run here, so it runs after
        // the two views below are looked up.
        startProgress();
        progressText = findViewById(R.id.repair_upload_progress);
        progressBar = findViewById(R.id.repair_progress_bar);
    }

    public final void startProgress(){
        progressRunnable = () -> {
            stepProgress();
        };
        handler.post(progressRunnable);
    }

    public final void stepProgress(){
        updateProgressView();
        if(progress == 100) return;
        // Each step reposts the same runnable; the chain ends when progress is exactly 100 or when
        // dismiss removes all callbacks.
        handler.postDelayed(progressRunnable, 2000);
    }

    public final void updateProgressView(){
        // Shown values are 1, 13, 25 up to 97, and then 109 is clamped to 100; that step shows
        // 100% and dismisses, about 18 seconds after the start.
        if(progress >= 100){
            progress = 100;
        }
        progressText.setText(progress + "%");
        progressBar.setProgress(progress);
        if(progress >= 100){
            dismiss();
        }else {
            progress += 12;
        }
    }
    public final void finishUpload() {
        RecoverPrefs.getInstance().setUpload(true);
        RecoverPrefs.getInstance().saveScanSize();
        Intent intent = new Intent("showGuide");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void dismiss() {
        UploadSuccessDialog successDialog = new UploadSuccessDialog(context);
        successDialog.popupInfo = new XPopup.Builder(context).popupInfo;
        successDialog.show();
        finishUpload();
        // Clearing the queue stops a dismissal before 100% from leaving steps running that would
        // later reach 100 and dismiss again.
        handler.removeCallbacksAndMessages(null);
        super.dismiss();
    }
}
