/*
 * Provides one lazily created, process-wide AppConduct that is a java.lang.reflect dynamic proxy
 * around an AppConductImpl. Every interface call on the proxy goes through invoke, which forwards
 * it by reflection to the wrapped implementation.
 */
package ad.cluster.config

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy

class ConductProxy(private val appConduct: AppConduct) : InvocationHandler {

    companion object {
        /**
         * SYNCHRONIZED lazy initialisation means concurrent first accesses still create only one
         * proxy.
         */
        @JvmStatic
        val instance: AppConduct by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ConductProxy(AppConductImpl())
                .createProxy() as AppConduct
        }
    }

    // Forwards every call on the proxy to the wrapped implementation.
    private fun createProxy(): Any {
        return Proxy.newProxyInstance(
            appConduct.javaClass.classLoader,
            appConduct.javaClass.interfaces,
            this
        )
    }

    override fun invoke(proxy: Any?, method: Method?, args: Array<out Any>?): Any? {
        // Proxy passes null args for no-argument methods, so null is replaced by an empty array
        // before spreading.
        return method?.invoke(appConduct, *(args ?: emptyArray()))
    }
}
