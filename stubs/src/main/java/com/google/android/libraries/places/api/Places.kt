// Stand-in (stubs/): the Places SDK is not served by the registry. Only the members the app calls.
package com.google.android.libraries.places.api

import android.content.Context

/** Holds the API key the app starts the Places client with. */
object Places {
    private var apiKey: String? = null

    @JvmStatic
    fun initialize(context: Context, apiKey: String) {
        this.apiKey = apiKey
    }

    @JvmStatic
    fun isInitialized(): Boolean = apiKey != null
}
