/*
 * Lets Coil load images from content scheme uris: the factory accepts only such uris, and the
 * fetcher opens each one through the content resolver. The stream is wrapped as a buffered image
 * source and tagged with the resolver's MIME type, or null if it reports none. It is also tagged
 * with a disk data source.
 */
package app.ui.util

import android.content.Context
import android.net.Uri
import coil.ImageLoader
import coil.decode.DataSource
import coil.decode.ImageSource
import coil.fetch.FetchResult
import coil.fetch.Fetcher
import coil.fetch.SourceResult
import coil.request.Options
import okio.buffer
import okio.source

/**
 * Fetches images from content:// uris.
 */
internal class ContentUriFetcher private constructor(
    private val context: Context,
    private val uri: Uri
) : Fetcher {

    override suspend fun fetch(): FetchResult {
        // An exception thrown by openInputStream and a null stream both end in an
        // IllegalStateException that names the uri.
        val inputStream = runCatching { context.contentResolver.openInputStream(uri) }.getOrNull()
            ?: error("Unable to open '$uri'.")

        return SourceResult(
            ImageSource(inputStream.source().buffer(), context),
            context.contentResolver.getType(uri),
            DataSource.DISK
        )
    }

    class ContentUriFetcherFactory(
        private val context: Context
    ) : Fetcher.Factory<Uri> {

        override fun create(data: Uri, options: Options, imageLoader: ImageLoader): Fetcher? {
            if (data.scheme != "content") {
                return null
            }

            return ContentUriFetcher(context, data)
        }
    }
}
