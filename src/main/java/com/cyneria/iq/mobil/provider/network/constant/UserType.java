/*
 * Maps user types to their short string keys, and looks keys up back to types.
 */
package com.cyneria.iq.mobil.provider.network.constant;

import androidx.annotation.Nullable;

public enum UserType {
    // Standard User
    STANDARD("ST"),

    OTT("BB");

    private final String key;

    UserType(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    /**
     * Linear scan over the values for an exact, case-sensitive key match; a null or unknown key
     * returns null.
     */
    public static UserType get(@Nullable String key) {
        UserType result = null;

        if (key != null) {
            for (UserType value : UserType.values()) {
                if (value.key.equals(key)) {
                    result = value;
                    break;
                }
            }
        }

        return result;
    }
}
