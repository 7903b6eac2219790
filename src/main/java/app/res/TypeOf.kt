/*
 * Shorthand entry points that build ClassRef parsers and answer flows by delegating to TypeRefs,
 * FlowBuilder and PreferenceFlows.
 */
package app.res

import app.flow.PreferenceFlows
import app.network.ApiCall
import kotlinx.coroutines.flow.Flow

/** The forms the callers build a backend call's answer flow by; all end in PreferenceFlows.responseFlow. */
fun <T> typeOf(clazz: Class<T>): TypeRefs.ClassRef<T> = TypeRefs.typeOf(clazz)

/**
 * Both typeOf forms compile to a static typeOf(Class) in the same file class, so the extension
 * needs a different JVM name.
 */
@JvmName("classTypeOf")
fun <T> Class<T>.typeOf(): TypeRefs.ClassRef<T> = TypeRefs.typeOf(this)

fun <T> requestFlow(
    messageData: String,
    messageKey: String,
    parser: TypeRefs.ClassRef<T>?,
    call: ApiCall,
    responseParser: TypeRefs.ClassRef<T>
): Flow<T> = FlowBuilder.flow(messageData, messageKey, parser, call, responseParser)

/**
 * reified lets T::class.java be read at the call site, so callers need no Class argument.
 */
inline fun <reified T> ApiCall.createFlow(): Flow<T> = PreferenceFlows.responseFlow(this, typeOf(T::class.java))

@Suppress("UNUSED_PARAMETER")
inline fun <reified T> ApiCall.abiTypeOf(messageData: String, messageKey: String): Flow<T> = createFlow()
