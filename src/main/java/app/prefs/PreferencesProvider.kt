package app.prefs

import com.tencent.mmkv.MMKV

// The one key-value store of the app; its other names (AppPreferences, PrefsStore, KvStore,
// AppStorage...) forward here. AppInitializer sets it to an MMKV store at start-up.
object PreferencesProvider {
    private var provider: MmkvPreferences? = null

    fun setProvider(preferences: MmkvPreferences) {
        provider = preferences
    }

    // Before start-up sets a store, MMKV's default instance serves.
    fun get(): MmkvPreferences = provider ?: MmkvPreferences(MMKV.defaultMMKV()).also { provider = it }

    fun getInstance(): MmkvPreferences = get()

    fun instance(): MmkvPreferences = get()

    fun store(): MmkvPreferences = get()

    fun getStore(): MmkvPreferences = get()
}
