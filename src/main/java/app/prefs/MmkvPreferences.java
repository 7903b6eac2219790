/*
 * Wraps a single MMKV instance behind typed get and put calls keyed by string. Each getter passes
 * the caller's default to MMKV's matching decode call, and each put goes straight to encode, so a
 * write is visible to the next read with no commit or apply step. The app-wide store comes from
 * PreferencesProvider, which builds it over MMKV's default instance unless start-up sets another.
 */
package app.prefs;

import com.tencent.mmkv.MMKV;

import java.util.Set;

/**
 * The app's key-value store, kept in MMKV; reached through {@link PreferencesProvider}.
 * Getters return the default when the key is absent (platform types, like SharedPreferences).
 */
public class MmkvPreferences {
    /**
     * Every call reads or writes this instance, so two wrappers over one MMKV share all their
     * keys.
     */
    private final MMKV mmkv;

    public MmkvPreferences(MMKV mmkv) {
        this.mmkv = mmkv;
    }

    public boolean contains(String key) {
        return mmkv.containsKey(key);
    }

    public String getString(String key, String defaultValue) {
        return mmkv.decodeString(key, defaultValue);
    }

    public void putString(String key, String value) {
        mmkv.encode(key, value);
    }

    public int getInt(String key, int defaultValue) {
        return mmkv.decodeInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        mmkv.encode(key, value);
    }

    public long getLong(String key, long defaultValue) {
        return mmkv.decodeLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        mmkv.encode(key, value);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mmkv.decodeBool(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        mmkv.encode(key, value);
    }

    /**
     * setBoolean and put(String, boolean) both write through putBoolean, so all three have the
     * same effect.
     */
    public void setBoolean(String key, boolean value) {
        putBoolean(key, value);
    }

    public void put(String key, boolean value) {
        putBoolean(key, value);
    }

    public byte[] getBytes(String key, byte[] defaultValue) {
        return mmkv.decodeBytes(key, defaultValue);
    }

    public void putBytes(String key, byte[] value) {
        mmkv.encode(key, value);
    }

    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        return mmkv.decodeStringSet(key, defaultValue);
    }

    public void putStringSet(String key, Set<String> value) {
        mmkv.encode(key, value);
    }

    public void remove(String key) {
        mmkv.removeValueForKey(key);
    }

    /**
     * Removes every key in the wrapped MMKV instance, including keys written by other code that
     * uses the same instance.
     */
    public void clear() {
        mmkv.clearAll();
    }
}
