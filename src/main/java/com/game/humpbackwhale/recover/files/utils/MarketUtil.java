package com.game.humpbackwhale.recover.files.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;

/**
 * Opens store pages from anywhere, through the application context.
 */
public class MarketUtil {

    public static final String PLAY_STORE_PACKAGE = "com.android.vending";

    /**
     * Opens the store page of the app the more-apps popup recommends.
     */
    public static void openMoreApps() {
        openUrl(RecoverPrefs.getInstance().storeUrl);
    }

    /**
     * Opens the url, in the Play Store app when it is installed and the url is a Play page,
     * otherwise in any app that views it.
     */
    public static void openUrl(String url) {
        if (TextUtils.isEmpty(url)) return;
        Context context = Utils.getApp();
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Needed because the activity is started from the application context, not from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Only Play links try the store app first; if it is missing, any viewer is used.
        if (url.contains("play.google.com")) {
            Intent store = new Intent(intent);
            store.setPackage(PLAY_STORE_PACKAGE);
            try {
                context.startActivity(store);
                return;
            } catch (ActivityNotFoundException ignore) {
            }
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
