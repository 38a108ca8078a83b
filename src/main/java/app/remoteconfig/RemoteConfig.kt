/*
 * Helpers for Firebase Remote Config that return the default instance and build settings from a
 * builder block.
 */
package app.remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

inline fun Firebase.getRemoteConfig(): FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

inline fun buildRemoteConfig(init: FirebaseRemoteConfigSettings.Builder.() -> Unit): FirebaseRemoteConfigSettings {
    val builder = FirebaseRemoteConfigSettings.Builder()
    // init runs with the fresh builder as its receiver, and the result is built only afterwards.
    return builder.apply { init(builder) }.build()
}
