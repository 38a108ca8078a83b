// Stand-in (stubs/): Firebase Remote Config's settings (firebase-config is not served by the
// registry). Only the members the app calls; the app sets none, so the settings carry nothing.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigSettings private constructor() {

    class Builder {
        fun build(): FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings()
    }
}
