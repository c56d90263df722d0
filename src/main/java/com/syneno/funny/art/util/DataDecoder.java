/*
 * Turns one Base64 field back into text; callers cannot tell a null field from a malformed one,
 * since both give "".
 */
package com.syneno.funny.art.util;

import android.util.Base64;

/**
 * The servers put their payload in the reply's "data" field as Base64 of the UTF-8 JSON text.
 */
public class DataDecoder {

    /**
     * Returns the JSON text carried by a "data" field, or "" for null or undecodable input.
     */
    public static String decode(String data) {
        if (data == null) {
            return "";
        }
        // Base64.decode rejects malformed input with IllegalArgumentException, which is caught
        // below.
        try {
            return new String(Base64.decode(data, Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
