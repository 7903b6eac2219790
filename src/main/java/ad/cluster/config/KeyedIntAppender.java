/*
 * Appends the text StringDecoder.decode returns for prefix and suffix, then the integer, to the
 * caller's buffer. It returns the whole buffer as a string, including anything already in it.
 */
package ad.cluster.config;

import app.util.StringDecoder;

/**
 * 带前缀的整型键值拼接工具
 */
public final class KeyedIntAppender {

    public static String appendKeyedInt(String prefix, String suffix, StringBuilder buffer, int value) {
        buffer.append(StringDecoder.decode(prefix, suffix));
        buffer.append(value);
        return buffer.toString();
    }
}
