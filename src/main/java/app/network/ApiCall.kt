package app.network

import app.callback.RequestCallbacks
import com.google.protobuf.Message
import com.google.protobuf.MessageOrBuilder
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * One call to the backend: the API path under [PreferenceRegistry.baseUrl], its query params and
 * its body. Built by [PreferenceRegistry.create] (ApiClient.sendRequest); nothing is sent until
 * [fetch] runs, which the response flows (app.flow.PreferenceFlows) do when collected.
 * A protobuf message goes as the bytes of a google.protobuf.Any, so the server can tell it apart.
 */
class ApiCall(val api: String) {
    val params = LinkedHashMap<String, String>()
    var callbacks: RequestCallbacks? = null
        private set
    var body: ByteArray? = null
        private set

    fun withCallback(callbacks: RequestCallbacks): ApiCall = apply { this.callbacks = callbacks }

    fun addParam(key: String, value: Any?): ApiCall = apply { params[key] = value.toString() }

    fun withParams(params: Map<String, Any>): ApiCall = apply { params.forEach { (k, v) -> addParam(k, v) } }

    fun execute(message: MessageOrBuilder): ApiCall = apply {
        val built = if (message is Message.Builder) message.build() else message as Message
        body = com.google.protobuf.Any.pack(built).toByteArray()
    }

    fun buildCall(): Any = this

    fun newCall(): ApiCall = this

    /** Sends the call (blocking) and returns the response body. */
    @Throws(IOException::class)
    fun fetch(): ByteArray {
        val url = (PreferenceRegistry.baseUrl + api).toHttpUrl().newBuilder().apply {
            params.forEach { (k, v) -> addQueryParameter(k, v) }
        }.build()
        val request = Request.Builder().url(url)
            .post((body ?: ByteArray(0)).toRequestBody(PROTOBUF))
            .build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP " + response.code)
            return response.body?.bytes() ?: ByteArray(0)
        }
    }

    companion object {
        private val PROTOBUF = "application/x-protobuf".toMediaType()
        private val client = OkHttpClient.Builder().callTimeout(30, TimeUnit.SECONDS).build()
    }
}
