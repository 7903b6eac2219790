package app.network

import app.res.createFlow
import kotlinx.coroutines.flow.Flow

/** 请求的应答流：同 [ApiCall.createFlow] */
inline fun <reified T> typeSafeApi(call: ApiCall): Flow<T> = call.createFlow()
