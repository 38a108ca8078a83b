// Stand-in (stubs/): the Places SDK is not served by the registry. Only the members the app calls.
package com.google.android.libraries.places.api

import android.content.Context
import com.google.android.libraries.places.api.net.PlacesClient

/** Holds the API key the app starts the Places client with. */
object Places {
    private var apiKey: String? = null

    @JvmStatic
    fun initialize(context: Context, apiKey: String) {
        this.apiKey = apiKey
    }

    @JvmStatic
    fun isInitialized(): Boolean = apiKey != null

    /** A client of the Places service; no such service is reachable here, so its requests fail. */
    @JvmStatic
    fun createClient(context: Context): PlacesClient = PlacesClient()
}
