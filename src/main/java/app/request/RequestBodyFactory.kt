/*
 * Gives request code one entry point that turns an endpoint name and a protobuf message into an
 * ApiCall.
 */
package app.request

import app.api.client.ApiClient
import app.network.ApiCall
import com.google.protobuf.MessageOrBuilder

/** 构造接口请求：转给 [ApiClient.sendRequest] */
object RequestBodyFactory {
    fun create(api: String, message: MessageOrBuilder): ApiCall = ApiClient.sendRequest(api, message)
}
