// Stand-in (stubs/): Firebase Remote Config (firebase-config) is not served by the registry, and its
// server is out of reach here. Only the members the app calls. It keeps the defaults the app sets;
// fetch and activate complete and change nothing, so every getter reads the defaults, as the real
// SDK does before any fetch.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseRemoteConfig private constructor() {

    @Volatile
    private var defaults: Map<String, String> = emptyMap()

    /** The app sets no setting that matters without a server: completes at once. */
    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> = Tasks.forResult(null)

    /** Replaces the defaults; values are kept as their strings, as the real SDK keeps them. */
    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void> {
        this.defaults = defaults.mapValues { it.value.toString() }
        return Tasks.forResult(null)
    }

    /** No server: completes with nothing fetched. */
    fun fetch(): Task<Void> = Tasks.forResult(null)

    /** Nothing was fetched, so nothing is activated (false, as the real SDK answers then). */
    fun activate(): Task<Boolean> = Tasks.forResult(false)

    /** The default for [key], false when there is none. */
    fun getBoolean(key: String): Boolean = defaults[key]?.let { TRUE_VALUES.matches(it) } ?: false

    companion object {
        private val TRUE_VALUES = Regex("^(1|true|t|yes|y|on)$", RegexOption.IGNORE_CASE)
        private val instance = FirebaseRemoteConfig()

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = instance
    }
}
