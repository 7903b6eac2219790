package app.splash

import android.app.Activity
import app.util.StringDecoder

/** The splash screen's ad event name: the hidden text [data]/[key] after what [builder] holds. */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun EventHub(activity: Activity, builder: StringBuilder, data: String, key: String): String =
    builder.append(StringDecoder.decode(data, key)).toString()
