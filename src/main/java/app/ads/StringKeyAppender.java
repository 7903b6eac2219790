/*
 * Appends the key string first and then the decoded text to the caller's buffer, returning
 * nothing.
 */
package app.ads;

import app.util.StringDecoder;

/**
 * 字符串键值拼接工具
 */
public final class StringKeyAppender {

    public static void appendStringKey(StringBuilder buffer, String key, String prefix, String suffix) {
        buffer.append(key);
        buffer.append(StringDecoder.decode(prefix, suffix));
    }
}
