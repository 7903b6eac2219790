/*
 * Declares a contract for reporting a named action with optional extra parameters through nineteen
 * methods of identical shape that differ only in name. The interface fixes no behavior, so each
 * implementation decides what every method does.
 */
package app.events

interface ActionTracker {
    /**
     * The null default lets callers pass only the action; overriding methods inherit this default
     * and cannot declare their own, and the map may hold null values under a key.
     */
    fun trackAction(action: String, customParams: Map<String, Any?>? = null)
    fun sendAction(action: String, customParams: Map<String, Any?>? = null)
    fun logAction(action: String, customParams: Map<String, Any?>? = null)
    fun reportAction(action: String, customParams: Map<String, Any?>? = null)
    fun recordAction(action: String, customParams: Map<String, Any?>? = null)
    fun postAction(action: String, customParams: Map<String, Any?>? = null)
    fun dispatchAction(action: String, customParams: Map<String, Any?>? = null)
    fun notifyAction(action: String, customParams: Map<String, Any?>? = null)
    fun emitAction(action: String, customParams: Map<String, Any?>? = null)
    fun publishAction(action: String, customParams: Map<String, Any?>? = null)
    fun submitAction(action: String, customParams: Map<String, Any?>? = null)
    fun forwardAction(action: String, customParams: Map<String, Any?>? = null)
    fun startAction(action: String, customParams: Map<String, Any?>? = null)
    fun finishAction(action: String, customParams: Map<String, Any?>? = null)
    /**
     * From here the names say event, yet the signature and its action parameter stay identical.
     */
    fun recordEvent(action: String, customParams: Map<String, Any?>? = null)
    fun emitEvent(action: String, customParams: Map<String, Any?>? = null)
    fun fireEvent(action: String, customParams: Map<String, Any?>? = null)
    fun sendEvent(action: String, customParams: Map<String, Any?>? = null)
    fun logEvent(action: String, customParams: Map<String, Any?>? = null)
}
