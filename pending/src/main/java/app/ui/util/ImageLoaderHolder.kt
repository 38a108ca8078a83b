/*
 * Builds one shared Coil image loader on the first call to getImageLoader and returns that same
 * loader on later calls. The loader gets a plain OkHttp client, a disk cache capped at 20,000,000
 * bytes in a chat_image_cache folder under the app cache directory, a memory cache, decoders for
 * animated images and SVG, and a fetcher for content uris. The client and caches are handed over
 * as function objects, so Coil calls them to create each resource.
 */
package app.ui.util

import android.content.Context
import android.net.Uri
import android.os.Build
import okhttp3.OkHttpClient
import coil.memory.MemoryCache
import coil.util.Logger
import coil.decode.ImageDecoderDecoder
import coil.decode.GifDecoder
import coil.decode.SvgDecoder

/**
 * Holds a single image loader, created on first use, that can also read content uris.
 */
internal object ImageLoaderHolder {

    /**
     * Null until the first getImageLoader call; after that, the stored loader is returned and any
     * later context argument is ignored.
     */
    private var imageLoader: coil.ImageLoader? = null

    fun getImageLoader(context: Context): coil.ImageLoader =
        imageLoader ?: coil.ImageLoader.Builder(context)
            .okHttpClient(HttpClientFactory)
            .diskCache(DiskCacheFactory(context))
            .memoryCache(MemoryCacheFactory(context))
            .components(
                coil.ComponentRegistry.Builder()
                    .apply {
                        // Added only on API 28 and up, where the platform ImageDecoder exists;
                        // GifDecoder is registered on every level.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) add(ImageDecoderDecoder.Factory())
                        add(GifDecoder.Factory())
                        add(SvgDecoder.Factory())
                        // Registered for Uri data; the factory returns null for schemes other than
                        // content, so other uris are left to other fetchers.
                        add(ContentUriFetcher.ContentUriFetcherFactory(context), Uri::class.java)
                    }
                    .build()
            )
            .logger(ImageLoaderLogger())
            .build()
            .also { imageLoader = it }

    private object HttpClientFactory : () -> OkHttpClient {
        override fun invoke(): OkHttpClient =
            OkHttpClient.Builder().build()
    }

    private class DiskCacheFactory(
        val context: Context
    ) : () -> coil.disk.DiskCache? {
        override fun invoke(): coil.disk.DiskCache? =
            coil.disk.DiskCache.Builder()
                .maxSizeBytes(20_000_000L)
                .directory(context.cacheDir.resolve("chat_image_cache"))
                .build()
    }

    private class MemoryCacheFactory(
        val context: Context
    ) : () -> MemoryCache? {
        override fun invoke(): MemoryCache? =
            MemoryCache.Builder(context).build()
    }

    private class ImageLoaderLogger : Logger {

        override fun log(
            tag: String,
            priority: Int,
            message: String?,
            throwable: Throwable?
        ) {
            // Every message is written at error level whatever its priority, and a null message
            // becomes an empty string.
            zendesk.logger.Logger.e(tag, message.orEmpty())
        }

        override var level: Int = 3
    }
}
