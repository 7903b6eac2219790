/*
 * An ApiError with code -7004; NoFillError is the same class.
 */
package app.api.error

import app.util.Strings.StringDecoder

/** 平台未返回广告 */
class NoAdError : ApiError(
    -7004,
    StringDecoder.decode("", "")
)

typealias NoFillError = NoAdError
