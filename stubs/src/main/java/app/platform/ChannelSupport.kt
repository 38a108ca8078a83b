// Stand-in (stubs/): the support-chat SDK's notification-channel check is not served by the
// registry. Only the members the app calls.
package app.platform

import android.os.Build

/** Whether notification channels exist on this device (Android 8.0 and later). */
class ChannelSupport private constructor() {

    fun isOreoOrLater(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    companion object {
        @JvmStatic
        val instance: ChannelSupport = ChannelSupport()
    }
}
