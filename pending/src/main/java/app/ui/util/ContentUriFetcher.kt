package app.ui.util

import android.content.Context
import android.net.Uri
import sz0.i0_2
import u5.r0_2

/**
 * Fetches images from content:// uris.
 */
internal class ContentUriFetcher private constructor(
    private val context: Context,
    private val uri: Uri
) : x5.i_2 {

    override suspend fun a(): x5.h_2 {
        // An exception while opening and a null stream both end in IllegalStateException naming
        // the uri.
        val inputStream = runCatching { context.contentResolver.openInputStream(uri) }.getOrNull()
            ?: error("Unable to open '$uri'.")

        return x5.m_2(
            r0_2.a(i0_2.d(i0_2.k(inputStream)), context),
            context.contentResolver.getType(uri),
            u5.h_2.DISK
        )
    }

    class ContentUriFetcherFactory(
        private val context: Context
    ) : x5.i_2.a_2<Uri> {

        override fun a(data: Uri, options: c6.m_2, imageLoader: s5.f_2): x5.i_2? {
            if (data.scheme != "content") {
                return null
            }

            return ContentUriFetcher(context, data)
        }
    }
}
