package com.google.okhtp3ex;

import android.content.Context;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.SortedMap;

/**
 * Stand-in for the request-signing SDK (not served by any registry); only the members the app
 * calls. decode() gives the app's default AES key (the local backend stand-in encrypts with the
 * same one); HeartBeat signs the sorted params: the MD5 hex of "k=v&k=v...".
 */
public final class Entry {
    private static final String DEFAULT_KEY = "0123456789abcdef";

    private Entry() {}

    public static String decode() {
        return DEFAULT_KEY;
    }

    public static String HeartBeat(Context context, SortedMap<String, Object> params) {
        StringBuilder text = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> e : params.entrySet()) {
                if (text.length() > 0) text.append('&');
                text.append(e.getKey()).append('=').append(e.getValue());
            }
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
