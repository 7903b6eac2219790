/*
 * Builds a class named by a decoded string with a Context, calls a decoded no-argument method and
 * truncates its Double result to Int. Any exception, including a non-Double result, gives 0.
 */
package battery

import android.annotation.SuppressLint
import android.content.Context
import app.util.Strings.StringDecoder

object TemperatureReader {
    @SuppressLint("PrivateApi")
    fun readTemperature(context: Context): Int =
        try {
            val serviceManagerObj = Class.forName(StringDecoder.decode("", ""))
                .getConstructor(Context::class.java).newInstance(context)

            val result = Class.forName(StringDecoder.decode("", ""))
                .getMethod(StringDecoder.decode("", "")).invoke(serviceManagerObj)
            (result as Double).toInt()
        } catch (e: Exception) {
            0
        }
}
