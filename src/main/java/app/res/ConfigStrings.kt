/*
 * Looks up a string resource by id through the context held by ContextHolder.
 */
package app.res

import app.provider.ContextHolder

object ConfigStrings {
	const val CONFIG_LIMIT = 10000
	
	fun loadString(configId: Int): String {
    	val context = ContextHolder.lazyInstance.requireContext()
    	return context.getString(configId)
	}
}
