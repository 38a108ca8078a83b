/*
 * Adds the given interceptors to the builder in argument order and returns that same builder for
 * chaining.
 */
package net.selrelio

import okhttp3.Interceptor
import okhttp3.OkHttpClient

fun OkHttpClient.Builder.addInterceptors(vararg interceptors: Interceptor): OkHttpClient.Builder {
    interceptors.forEach { addInterceptor(it) }
    return this
}
