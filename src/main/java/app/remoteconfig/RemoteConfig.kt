package app.remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings as RemoteConfigSettings
import com.google.firebase.ktx.Firebase as AppContext
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

inline fun AppContext.getRemoteConfig(): FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

/**
 * Runs init on a fresh builder and returns only the built settings, so the builder never escapes.
 */
inline fun buildRemoteConfig(init: RemoteConfigSettings.Builder.() -> Unit): RemoteConfigSettings {
    val builder = RemoteConfigSettings.Builder()
    return builder.apply { init(builder) }.build()
}
