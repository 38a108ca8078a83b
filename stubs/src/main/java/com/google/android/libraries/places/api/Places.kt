// Stand-in (stubs/): the Places SDK is not served by the registry. Only the members the app calls.
package com.google.android.libraries.places.api

import android.content.Context
import com.google.android.libraries.places.api.net.PlacesClient

/** Starts the Places client; with no Places service here the API key is not needed. */
object Places {
    @JvmStatic
    fun initialize(context: Context, apiKey: String) {}

    /** A client of the Places service; no such service is reachable here, so its requests fail. */
    @JvmStatic
    fun createClient(context: Context): PlacesClient = PlacesClient()
}
