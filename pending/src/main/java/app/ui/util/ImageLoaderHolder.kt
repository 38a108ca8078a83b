package app.ui.util

import android.content.Context
import android.net.Uri
import android.os.Build
import bz0.z_2
import coil.memory.MemoryCache
import h6.u_2
import u5.i0_2
import u5.t_2
import u5.v0_2

/**
 * Holds a single image loader, created on first use, that can also read content uris.
 */
internal object ImageLoaderHolder {

    /**
     * Set on the first call and reused after that, so a context passed on a later call is ignored.
     */
    private var imageLoader: s5.f_2? = null

    fun getImageLoader(context: Context): s5.f_2 =
        imageLoader ?: s5.f_2.a_2(context)
            .h(HttpClientFactory)
            .e(DiskCacheFactory(context))
            .g(MemoryCacheFactory(context))
            .d(
                s5.a_2.a_3()
                    .apply {
                        // Added only on API 28 and above.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) b(i0_2.a_2())
                        b(t_2.b_2())
                        b(v0_2.b_2())
                        // Uris go to ContentUriFetcher, which declines any scheme other than
                        // content, so other fetchers can take them.
                        c(ContentUriFetcher.ContentUriFetcherFactory(context), Uri::class.java)
                    }
                    .e()
            )
            .f(ImageLoaderLogger())
            .b()
            .also { imageLoader = it }

    private object HttpClientFactory : () -> z_2 {
        override fun invoke(): z_2 =
            z_2.a_2().c()
    }

    private class DiskCacheFactory(
        val context: Context
    ) : () -> v5.a_2? {
        override fun invoke(): v5.a_2? =
            v5.a_2.a_3()
                .d(20_000_000L)
                .b(context.cacheDir.resolve("chat_image_cache"))
                .a()
    }

    private class MemoryCacheFactory(
        val context: Context
    ) : () -> MemoryCache? {
        override fun invoke(): MemoryCache? =
            MemoryCache.a_2(context).a()
    }

    private class ImageLoaderLogger : u_2 {

        override fun a(
            tag: String,
            priority: Int,
            message: String?,
            throwable: Throwable?
        ) {
            // Only the tag and message are forwarded, and the priority and throwable are dropped.
            zendesk.logger.a_2.e(tag, message)
        }

        override val level: Int = 3
    }
}
