package ads

import app.ads.IntKeyAppender

/** 同 [app.ads.IntKeyAppender] */
fun StringBuilder.appendIntKey(key: Int, prefix: String, suffix: String): StringBuilder =
    apply { IntKeyAppender.appendIntKey(this, key, prefix, suffix) }
