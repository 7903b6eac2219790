package app.config

import app.util.StringDecoder

/**
 * Whether a text contains either of two hidden patterns: the first pattern (data1, key1) in
 * text1, or the second (data2, key2) in text2.
 */
fun containsText(
    data1: String, key1: String, text1: String,
    data2: String, key2: String, text2: String,
    ignoreCase: Boolean,
): Boolean = text1.contains(StringDecoder.decode(data1, key1), ignoreCase) ||
    text2.contains(StringDecoder.decode(data2, key2), ignoreCase)
