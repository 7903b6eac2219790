package app.flow

import app.network.ApiCall
import app.res.TypeRefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/** Runs a backend call when collected (on the IO dispatcher) and emits its answer, parsed. */
object PreferenceFlows {
    @JvmStatic
    fun <T> responseFlow(call: ApiCall, parser: TypeRefs.ClassRef<T>): Flow<T> =
        flow { emit(parser.parse(call.fetch())) }.flowOn(Dispatchers.IO)

    @JvmStatic
    fun <T> observe(call: ApiCall, type: TypeRefs.ClassRef<T>): Flow<T> = responseFlow(call, type)

    @JvmStatic
    fun <T> flowOf(call: ApiCall, type: TypeRefs.ClassRef<T>): Flow<T> = responseFlow(call, type)
}
