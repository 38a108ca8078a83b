/*
 * Returns the stored UUID for a key, or generates a new one and commits it synchronously before
 * returning it.
 */
package app.util3

import android.annotation.SuppressLint
import android.content.SharedPreferences
import java.util.UUID

@SuppressLint("ApplySharedPref")
fun SharedPreferences.getOrCreateUuid(key: String): String =
        getString(key, null) ?: UUID.randomUUID().toString().also {
            edit().putString(key, it).commit()
        }
