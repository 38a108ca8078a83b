// Stand-in (stubs/): Firebase Performance Monitoring (firebase-perf) is not served by the registry.
// Only the members the app calls: the call runs as OkHttp runs it, unmeasured.
package com.google.firebase.perf.network

import okhttp3.Call
import okhttp3.Response

object FirebasePerfOkHttpClient {
    @JvmStatic
    fun execute(call: Call): Response = call.execute()
}
