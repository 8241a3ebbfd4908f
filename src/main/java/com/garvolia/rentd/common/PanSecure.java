/*
 * Base64-decodes the stored value with the default flags and reads the bytes as UTF-8 text.
 * Malformed Base64 throws IllegalArgumentException.
 */
package com.garvolia.rentd.common;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The backend keeps a vendor's PAN encoded, not as plain text; this reads it back for the screens,
 * which show it masked.
 */
public class PanSecure {

    public String decrypt(String storedPan) throws Exception {
        return new String(Base64.decode(storedPan, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
