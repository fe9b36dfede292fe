// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads, not served by any
// registry reachable here): RewardItem. A plain stand-in.
package com.google.android.gms.ads.rewarded;

/** The reward a rewarded ad gives. */
public final class RewardItem {

    public static final int PLAIN_AMOUNT = 1;
    public static final String PLAIN_TYPE = "reward";

    private final int amount;
    private final String type;

    public RewardItem(int amount, String type) {
        this.amount = amount;
        this.type = type;
    }

    public int getAmount() {
        return amount;
    }

    public String getType() {
        return type;
    }
}
