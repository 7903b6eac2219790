package app.subscriber

/** The session/attribution values sent with backend requests (CommonParamsFactory); none set yet. */
object Holder {
    @JvmStatic fun getSid(): String = ""
    @JvmStatic fun getAtm(): String = ""
    @JvmStatic fun getAtrb(): String = ""
}
