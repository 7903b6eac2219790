/*
 * Appends the integer key first and then the decoded text to the caller's buffer, returning
 * nothing.
 */
package app.ads;

import app.util.StringDecoder;

/**
 * 整型键值拼接工具
 */
public final class IntKeyAppender {

    public static void appendIntKey(StringBuilder buffer, int key, String prefix, String suffix) {
        buffer.append(key);
        buffer.append(StringDecoder.decode(prefix, suffix));
    }
}
