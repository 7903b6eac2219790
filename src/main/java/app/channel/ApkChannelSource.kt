/*
 * Reads the channel from the installed APK file, trying the V2 signature-block reader before
 * falling back to V1.
 */
package app.channel

import com.tencent.vasdolly.reader.ChannelReader
import java.io.File

class ApkChannelSource : ChannelSource {
    override fun get(): String? {
        val file = ChannelManager.appContext?.applicationInfo?.sourceDir?.let { File(it) }
        return ChannelReader.getChannelByV2(file)
            ?: ChannelReader.getChannelByV1(file)
    }
}
