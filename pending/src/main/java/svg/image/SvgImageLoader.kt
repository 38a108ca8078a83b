/*
 * Downloads a URL over HTTP, decodes the body as SVG into a PictureDrawable and reports it through
 * the callback. loadNow answers from an in-memory cache before returning when it can. Otherwise a
 * coroutine in a main-thread scope runs the request and decoding on the IO dispatcher, caches the
 * drawable, and then calls onSuccess or onFailure back on the main thread. load only gives
 * ImageRequest a lambda that calls loadNow. The request returned by loadNow cancels the HTTP call.
 */
package svg.image

import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import app.datasource.ImageCallback
import app.datasource.ImageLoader
import app.datasource.ImageRequest
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import java.io.ByteArrayInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SvgImageLoader : ImageLoader {

    private val client = OkHttpClient.Builder().build()
    private val scope = MainScope()

    private val svgDecoder = SvgDecoder()
    private val cache = PictureCache()

    private fun buildCall(imageUrl: String): Call = client.newCall(
            Request.Builder()
                    .url(imageUrl)
                    .build()
    )

    private fun noop() {
    }

    private fun cancelCall(call: Call) {
        call.cancel()
    }

    private fun loadDelayed(
            imageUrl: String,
            callback: ImageCallback
    ) {
        loadNow(imageUrl, callback)
    }

    override fun supportsSvg() = true

    override fun load(
            imageUrl: String,
            callback: ImageCallback
    ) = ImageRequest { loadDelayed(imageUrl, callback) }

    override fun loadNow(
            imageUrl: String,
            callback: ImageCallback
    ): ImageRequest {
        val call = buildCall(imageUrl)

        // On a cache hit the callback fires before loadNow returns, and the returned request has
        // nothing to cancel.
        val cachedDrawable = cache.getDrawable(imageUrl)
        cachedDrawable?.let {
            callback.onSuccess(it)
            return ImageRequest(this::noop)
        }

        scope.launch {
            val pictureDrawable = withContext(Dispatchers.IO) {
                // A thrown request, a missing or unreadable body, or a failed decode all yield
                // null, which becomes onFailure below.
                val response = runCatching { FirebasePerfOkHttpClient.execute(call) }.getOrNull() ?: return@withContext null
                val responseBody = response.body ?: return@withContext null
                val stream = runCatching { responseBody.bytes() }.getOrNull()?.let { bytes -> ByteArrayInputStream(bytes) }
                stream?.let { svgStream ->
                    val svgDrawable = svgDecoder.decode(svgStream) ?: return@withContext null
                    cache.putDrawable(imageUrl, svgDrawable)
                    svgDrawable
                }
            }

            pictureDrawable?.let { drawable -> callback.onSuccess(drawable) } ?: callback.onFailure()
        }

        return ImageRequest { cancelCall(call) }
    }
}
