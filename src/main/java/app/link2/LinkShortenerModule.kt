/*
 * Registers a Koin singleton, under the qualifier link_shortener, that builds the shortener API
 * with Retrofit. It uses a plain HTTP client, an error-handling call adapter factory and a Gson
 * converter factory, all resolved from the Koin scope.
 */
package app.link2

import app.di2.ErrorHandlingCallAdapterFactory
import okhttp3.OkHttpClient
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import retrofit2.Retrofit

object LinkShortenerModule {

    val module: Module = module {
        single<LinkShortenerApi>(named("link_shortener")) { createLinkShortenerApi() }
    }

    /**
     * The defaults call get() on the receiving Scope, so a call with no arguments pulls all three
     * dependencies from Koin.
     */
    private fun Scope.createLinkShortenerApi(
        okHttpClient: OkHttpClient = get(named("PlainHttpClient")),
        callAdapterFactory: ErrorHandlingCallAdapterFactory = get(),
        gsonConverterFactory: retrofit2.converter.gson.GsonConverterFactory = get()
    ): LinkShortenerApi = Retrofit.Builder()
        .baseUrl(System.getProperty("backend.base")?.let { "https://api.short.io/".replaceFirst("https://", it) } ?: "https://api.short.io/")
        .client(okHttpClient)
        .addCallAdapterFactory(callAdapterFactory)
        .addConverterFactory(gsonConverterFactory)
        .build()
        .create(LinkShortenerApi::class.java)
}
