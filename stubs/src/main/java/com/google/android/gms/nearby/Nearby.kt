// Stand-in (stubs/): play-services-nearby is not served by Maven Central. Only the members the app
// calls.
package com.google.android.gms.nearby

import android.app.Activity
import com.google.android.gms.nearby.messages.MessagesClient
import com.google.android.gms.nearby.messages.MessagesOptions

object Nearby {
    @JvmStatic
    fun getMessagesClient(activity: Activity, options: MessagesOptions): MessagesClient = MessagesClient()
}
