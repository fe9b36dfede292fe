package com.game.humpbackwhale.recover.files.activity;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.game.humpbackwhale.recover.files.utils.AdsUtil;
import com.lxj.xpopup.core.BasePopupView;

import com.lxj.xpopup.XPopup;

/**
 * Base of the app's screens: the app-open ad helpers used by the launch screen, the flag set
 * when a screen sends its task to the back, and showing a popup with the default options.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Set by a screen that moved its task to the back (ScanActivity while its scan dialog is open).
     */
    public static boolean movedToBack = false;

    public static final String OPEN_AD_SPACE = "splash_open";

    /**
     * Starts loading the app-open ad so it may be ready when the launch wait ends.
     */
    public void loadOpenAd() {
        AdsUtil.getInstance(this).preloadAd(OPEN_AD_SPACE);
    }

    /**
     * Shows the app-open ad when one is ready and ads are allowed. Returns true only then; the
     * activity's onClosed runs when the ad closes. Returns false when nothing is shown, and no
     * callback follows.
     */
    public <T extends Activity & AdsUtil.OpenAdCloseListener> boolean showOpenAd(T activity) {
        AdsUtil adsUtil = AdsUtil.getInstance(activity);
        if (!adsUtil.shouldShowOpenAd(OPEN_AD_SPACE)) {
            return false;
        }
        // The activity serves both as the host of the ad and as its close listener.
        adsUtil.showOpenAd(activity, OPEN_AD_SPACE, activity, "splash");
        return true;
    }

    public final void showPopup(BasePopupView popupView) {
        // Borrows the options of a fresh XPopup.Builder, so popups shown this way get the
        // defaults.
        popupView.popupInfo = new XPopup.Builder(this).popupInfo;
        popupView.show();
    }
}
