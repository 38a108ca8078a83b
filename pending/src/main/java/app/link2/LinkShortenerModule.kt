package app.link2

import app.di2.ErrorHandlingCallAdapterFactory
import bz0.z_2
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.module
import vz0.j0_2

object LinkShortenerModule {

    val module: Module = module {
        // Named single, so injection sites must ask for the link_shortener qualifier.
        single<LinkShortenerApi>(named("link_shortener")) { createLinkShortenerApi() }
    }

    /**
     * Dependencies are default parameters resolved from this Koin scope; the HTTP client is looked
     * up by name.
     */
    private fun Scope.createLinkShortenerApi(
        okHttpClient: z_2 = get(named("PlainHttpClient")),
        callAdapterFactory: ErrorHandlingCallAdapterFactory = get(),
        gsonConverterFactory: xz0.a_2 = get()
    ): LinkShortenerApi = j0_2.b_2()
        .d("https://api.short.io/")
        .g(okHttpClient)
        .a(callAdapterFactory)
        .b(gsonConverterFactory)
        .e()
        .b(LinkShortenerApi::class.java)
}
