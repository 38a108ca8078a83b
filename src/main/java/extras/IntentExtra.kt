package extras

import android.content.Intent
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * An Intent extra read and written as a delegated property of the Intent, under [key].
 */
sealed class IntentExtra<T>(val key: String) : ReadWriteProperty<Intent, T> {

    /** A String extra; null when the Intent has none, and writing null removes it. */
    class StringIntentExtra(key: String) : IntentExtra<String?>(key) {
        override fun getValue(thisRef: Intent, property: KProperty<*>): String? = thisRef.getStringExtra(key)

        override fun setValue(thisRef: Intent, property: KProperty<*>, value: String?) {
            if (value == null) thisRef.removeExtra(key) else thisRef.putExtra(key, value)
        }
    }
}
