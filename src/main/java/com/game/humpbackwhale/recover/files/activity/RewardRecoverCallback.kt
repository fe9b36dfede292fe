/*
 * Starts the photo scan with the span stored at construction once the user earns the rewarded ad;
 * closing the ad starts nothing.
 */
package com.game.humpbackwhale.recover.files.activity

import com.game.humpbackwhale.recover.files.utils.AdsUtil

/**
 * 广告回调处理
 */
class RewardRecoverCallback(
    private val activity: PhotoRecoveryActivity,
    private val time: Long
) : AdsUtil.RewardCallback {

    override fun onUserEarned(spaceName: String?) {
        PhotoRecoveryActivity.startScanAfterAd(
            activity = activity, time = time,
        )
    }

    override fun onAdClose() {

    }
}
