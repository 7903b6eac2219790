/*
 * Top-level forwarders to app.res, so code in this package can build type references and flows
 * without importing that package.
 */
package request

import app.network.ApiCall
import app.res.TypeRefs
import kotlinx.coroutines.flow.Flow

// Other names of app.res.typeOf / FlowBuilder.flow.
fun <T> typeOf(clazz: Class<T>): TypeRefs.ClassRef<T> = app.res.typeOf(clazz)

/**
 * Hands every argument, unchanged and in the same order, to FlowBuilder.flow.
 */
fun <T> createFlow(
    messageData: String,
    messageKey: String,
    parser: TypeRefs.ClassRef<T>?,
    call: ApiCall,
    responseParser: TypeRefs.ClassRef<T>
): Flow<T> = app.res.FlowBuilder.flow(messageData, messageKey, parser, call, responseParser)
