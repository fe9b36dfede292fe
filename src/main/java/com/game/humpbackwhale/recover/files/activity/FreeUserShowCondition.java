/*
 * Ad show condition that allows ads only while SplashActivity.isFreeUserStatic reports that the
 * user has no subscription. Both constructors do nothing.
 */
package com.game.humpbackwhale.recover.files.activity;

import com.game.humpbackwhale.recover.files.utils.AdsUtil;

public final class FreeUserShowCondition implements AdsUtil.ShowCondition {
    public FreeUserShowCondition() {}

    @Override
    public final boolean canShow() {
        return SplashActivity.isFreeUserStatic();
    }

    public FreeUserShowCondition(int i) {}
}
