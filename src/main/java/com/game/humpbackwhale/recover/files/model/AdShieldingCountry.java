package com.game.humpbackwhale.recover.files.model;

/**
 * Countries in which ads are shielded. RecoverPrefs keeps a list of {@link dataShield} entries in
 * memory; no member of an entry is read by the code.
 */
public class AdShieldingCountry {

    /**
     * Has no fields, so an entry carries no data of its own.
     */
    public static class dataShield {
    }
}
