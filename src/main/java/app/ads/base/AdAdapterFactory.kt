/*
 * Builds a BaseAdAdapter for a native ad by reflection, choosing the class name from modelId.
 */
package app.ads.base

import app.util.Strings.StringDecoder
import com.qq.e.ads.nativ.NativeUnifiedADData

object AdAdapterFactory {

    fun createAdAdapter(
        modelId: String?,
        nativeUnifiedADData: NativeUnifiedADData
    ): BaseAdAdapter? {
        return try {
            // A null modelId is appended as the text "null".
            val clazz = Class.forName(StringDecoder.decode("", "") + modelId)
            val ctor =
                clazz.getConstructor(NativeUnifiedADData::class.java)
            ctor.newInstance(nativeUnifiedADData) as BaseAdAdapter
        } catch (_: Exception) {
            null
        }
    }
}
