// Stand-in (stubs/): DivKit's image loader contract (DivKit is not served by the registry), under
// the names that the app's copy of its Glide loader (glide.image.GlideImageLoader) uses; only the
// members that loader implements and calls.
package app.datasource

import android.graphics.Bitmap
import android.net.Uri

/** Loads an image by its url, as a bitmap or as the bytes of a GIF. */
interface ImageLoader {
    fun loadGif(imageUrl: String, callback: ImageCallback): ImageCancelable
    fun isGifSupported(): Boolean
    fun loadBitmap(imageUrl: String, callback: ImageCallback): ImageCancelable
}

/** Told of a load's result or of its failure. */
interface ImageCallback {
    fun onLoaded(result: ImageResult)
    fun onError()
}

/** Cancels a load that was started. */
fun interface ImageCancelable {
    fun cancel()
}

/** A loaded image: its bitmap, for a GIF its bytes, its uri and where it came from. */
class ImageResult(
    val imageBitmap: Bitmap?,
    val imageBytes: ByteArray? = null,
    val imageUri: Uri,
    val dataSource: DataSource2,
)
