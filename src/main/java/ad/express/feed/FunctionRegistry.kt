package ad.express.feed

import app.ads.cpu.CpuAdManager

/**
 * Process-wide cache of CpuAdManager instances by name; getOrCreate builds one on first request,
 * and removeFunction drops it so the next request builds a new one.
 */
object FunctionRegistry {

    val functions: MutableMap<String, CpuAdManager> by lazy { mutableMapOf() }

    /**
     * 移除CpuManager
     */
    fun removeFunction(functionName: String) {
        functions.remove(functionName)
    }

    /**
     *  如果 functionName已存在，获取已存在的CpuAdManager
     *  否则 创建并放进Map
     */
    fun getOrCreate(functionName: String): CpuAdManager {
        if (!functions.containsKey(functionName)) {
            functions[functionName] = CpuAdManager()
        }
        // Any missing entry was stored just above, so the non-null assertion holds.
        return functions[functionName]!!
    }
}
