package com.game.humpbackwhale.recover.files.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Ad configuration read with Gson from the stored JSON: the cache time in seconds and one list of
 * ad units per ad space. The alternate names are the space names AdsUtil uses
 * ("all_insert", "splash_open", ...).
 */
public class RemoteAdBean {

    /**
     * Both spellings are accepted; when neither is present the value stays 0.
     */
    @SerializedName(value = "cacheTime", alternate = {"cache_time"})
    private long cacheTime;

    /**
     * A list whose key is absent stays null, not empty, so callers check before iterating.
     */
    @SerializedName(value = "allInsert", alternate = {"all_insert"})
    private List<AdBean> allInsert;

    @SerializedName(value = "allNative", alternate = {"all_native"})
    private List<AdBean> allNative;

    @SerializedName(value = "splashOpen", alternate = {"splash_open"})
    private List<AdBean> splashOpen;

    @SerializedName(value = "recoverReward", alternate = {"recover_reward"})
    private List<AdBean> recoverReward;

    @SerializedName(value = "binRewardInsert", alternate = {"bin_reward_insert"})
    private List<AdBean> binRewardInsert;

    public long getCacheTime() {
        return cacheTime;
    }

    public List<AdBean> getAllInsert() {
        return allInsert;
    }

    public List<AdBean> getAllNative() {
        return allNative;
    }

    public List<AdBean> getSplashOpen() {
        return splashOpen;
    }

    public List<AdBean> getRecoverReward() {
        return recoverReward;
    }

    public List<AdBean> getBinRewardInsert() {
        return binRewardInsert;
    }

    /**
     * One ad unit: its unit id, the space name it serves and its type (open_ad, insert_ad,
     * reward_ad, reward_insert_ad, native_ad).
     */
    public static class AdBean {
        /**
         * Filled only by Gson through reflection; there are no setters, and a missing key leaves
         * null.
         */
        private String id;
        private String name;
        private String type;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }
    }
}
