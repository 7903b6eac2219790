package toast

import app.util.StringDecoder
import app.utils.ToastUtils

/** Shows the hidden text ([data], [key]) as a toast; [host] is the screen's toast host. */
fun showToast(data: String, key: String, host: Any?) = ToastUtils.showText(StringDecoder.decode(data, key))
