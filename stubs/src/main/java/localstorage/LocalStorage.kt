// Stand-in (stubs/): the support-chat SDK's key-value storage is not served by the registry.
// Entries live in the app's SharedPreferences on this machine; only the members the app calls.
package localstorage

import android.content.Context
import android.content.SharedPreferences

/** Turns stored objects into text and back; null when the text does not parse. */
interface JsonConverter {
    fun <T> fromJson(source: String, type: Class<T>): T?

    fun <T> toJson(data: T, type: Class<T>): String
}

/** A named key-value store of this device. */
interface LocalStorage {
    /** Stores value under key; a null value removes the key. */
    fun <T : Any> put(key: String, value: T?, type: Class<T>)

    /** The value under key, or null when none is stored or it does not read back as type. */
    fun <T : Any> get(key: String, type: Class<T>): T?

    fun remove(key: String)

    fun clear()
}

/** How values are written: [Serialized] keeps any type through a converter. */
sealed class LocalStorageType {
    data class Serialized(val converter: JsonConverter) : LocalStorageType()

    /** Values kept as JSON text: the same as [Serialized]. */
    typealias Json = Serialized
}

object LocalStorageFactory {
    /** The storage called name, in the app's private SharedPreferences. */
    @JvmStatic
    fun create(storageName: String, context: Context, localStorageType: LocalStorageType): LocalStorage =
        SharedPreferencesStorage(context.getSharedPreferences(storageName, Context.MODE_PRIVATE), localStorageType)
}

private class SharedPreferencesStorage(
    private val prefs: SharedPreferences,
    private val type: LocalStorageType,
) : LocalStorage {

    override fun <T : Any> put(key: String, value: T?, type: Class<T>) {
        if (value == null) {
            remove(key)
            return
        }
        val editor = prefs.edit()
        when (val storageType = this.type) {
            is LocalStorageType.Serialized -> editor.putString(key, storageType.converter.toJson(value, type))
        }
        editor.apply()
    }

    override fun <T : Any> get(key: String, type: Class<T>): T? {
        if (!prefs.contains(key)) return null
        return when (val storageType = this.type) {
            is LocalStorageType.Serialized -> prefs.getString(key, null)?.let { storageType.converter.fromJson(it, type) }
        }
    }

    override fun remove(key: String) {
        prefs.edit().remove(key).apply()
    }

    override fun clear() {
        prefs.edit().clear().apply()
    }
}
