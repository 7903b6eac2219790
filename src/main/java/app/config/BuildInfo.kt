package app.config

/** Build values; only the member the backend params read (CommonParamsFactory). No hid on this host. */
object BuildInfo {
    @JvmStatic fun getHid(): String = ""
}
