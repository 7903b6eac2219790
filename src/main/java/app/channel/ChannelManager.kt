package app.channel

import android.annotation.SuppressLint
import android.content.Context

@SuppressLint("StaticFieldLeak")
object ChannelManager {
    private var initialized = false
    private var defaultChannel = ""
    var appContext: Context? = null
    val sources by lazy {
        arrayOf(MetaDataChannelSource(), ApkChannelSource())
    }

    // The first source that yields a non-empty channel wins; otherwise the default is used.
    fun getChannel(): String {
        for (source in sources) {
            val channel = source.get()
            if (channel.isNullOrEmpty()) {
                continue
            }
            return channel
        }

        return defaultChannel
    }

    val instance: ChannelManager get() = this
    @get:JvmName("channelValue")
    val channel: String get() = getChannel()

    /** The app's channel under the name the splash screen compares it by. */
    object PRIMARY {
        fun channelName(): String = getChannel()
    }

    fun init(context: Context, defaultChannel: String) {
        if (initialized) return

        initialized = true

        this.defaultChannel = defaultChannel
        appContext = context
    }
}
