package com.game.humpbackwhale.recover.files.utils;

import prefs.PrefsHelper;

/**
 * The user-facing settings: the currency of the shown prices. Stored through PrefsHelper.
 */
public class SharedPrefs {

    public static final String KEY_CURRENCY = "currency";
    public static final String DEFAULT_CURRENCY = "USD";

    public static volatile SharedPrefs instance;

    public String currency = DEFAULT_CURRENCY;

    public static SharedPrefs getInstance() {
        if (instance == null) {
            synchronized (SharedPrefs.class) {
                if (instance == null) instance = new SharedPrefs();
            }
        }
        return instance;
    }

    /**
     * Writes the default of each setting that has never been stored.
     */
    public void initDefaults() {
        // Only a key that was never stored is written, so a currency the user already chose is
        // kept.
        if (PrefsHelper.getValue(KEY_CURRENCY) == null) {
            PrefsHelper.put(KEY_CURRENCY, DEFAULT_CURRENCY);
        }
    }

    /**
     * Until this runs, currency holds DEFAULT_CURRENCY rather than the stored choice.
     */
    public void loadSettings() {
        currency = PrefsHelper.get(KEY_CURRENCY, DEFAULT_CURRENCY);
    }

    /**
     * The field and the stored value change together, so no reload is needed afterwards.
     */
    public void saveCurrency(String currencyCode) {
        currency = currencyCode;
        PrefsHelper.put(KEY_CURRENCY, currencyCode);
    }
}
