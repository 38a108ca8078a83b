// Stand-in (stubs/): the support-chat SDK's platform description is not served by the registry.
package app.platform

import android.os.Build

/** The device platform the SDK reports. */
object PlatformInfo {
    val osVersion: String
        get() = Build.VERSION.RELEASE ?: ""
}
