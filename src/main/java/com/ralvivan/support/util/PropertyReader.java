package com.ralvivan.support.util;

import android.os.SystemProperties;

/**
 * Reads Android system properties (ro.product.name, pt.label, ...).
 */
public final class PropertyReader {

    private PropertyReader() {
    }

    /**
     * Never null: an unset property gives "".
     */
    public static String get(String key) {
        return SystemProperties.get(key, "");
    }
}
