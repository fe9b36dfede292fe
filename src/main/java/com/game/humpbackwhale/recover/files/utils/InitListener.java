/*
 * Passes the Mobile Ads initialization result to AdsUtil.logAdapterStatuses; the int constructor
 * ignores its argument and acts like the no-argument one.
 */
package com.game.humpbackwhale.recover.files.utils;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class InitListener implements OnInitializationCompleteListener {
    public InitListener() {}

    public InitListener(int i) {}

    @Override
    public final void onInitializationComplete(InitializationStatus status) {
        AdsUtil.logAdapterStatuses(status);
    }
}
