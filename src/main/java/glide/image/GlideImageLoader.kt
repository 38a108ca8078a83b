/*
 * Loads images through Glide for the ImageLoader interface, reporting results to an ImageCallback
 * and returning an ImageCancelable that clears the request. Each load creates a no-op target and
 * attaches a listener. The listener builds the ImageResult, with its source mapped by
 * ImageSourceMapper, and calls onLoaded or onError. Cancelling clears that same target through
 * Glide, so the cancel lambda captures the target instance.
 */
package glide.image

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import androidx.core.net.toUri
import app.datasource.ImageCallback
import app.datasource.ImageCancelable
import app.datasource.ImageLoader
import app.datasource.ImageResult
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.load.DataSource

class GlideImageLoader(
  private val context: Context
) : ImageLoader {
  @SuppressLint("CheckResult")
  override fun loadGif(imageUrl: String, callback: ImageCallback): ImageCancelable {
    // The GIF listener returns true on success, so this target never receives the drawable; it
    // exists so that the request can be cleared later.
    val target = DrawableTarget()
    Glide.with(context)
      .asGif()
      .listener(DrawableRequestListener(
        callback = callback,
        imageUri = imageUrl.toUri()
      ))
      .load(imageUrl.toUri())
      .into(target)

    return ImageCancelable {
      cancelDrawableLoad(target)
    }
  }

  /**
   * Always reports false, independent of loadGif.
   */
  override fun isGifSupported(): Boolean {
    return false
  }

  override fun loadBitmap(imageUrl: String, callback: ImageCallback): ImageCancelable {
    val target = BitmapTarget()
    Glide.with(context)
      .asBitmap()
      .load(imageUrl.toUri())
      .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
      .listener(BitmapRequestListener(
        callback = callback,
        imageUri = imageUrl.toUri()
      ))
      .into(target)

    return ImageCancelable {
      cancelBitmapLoad(target)
    }
  }

  private fun cancelBitmapLoad(target: BitmapTarget) {
    Glide.with(context).clear(target)
  }

  private fun cancelDrawableLoad(
    target: DrawableTarget
  ) {
    Glide.with(context).clear(target)
  }

  private class BitmapRequestListener(
    private val callback: ImageCallback,
    private val imageUri: Uri
  ) : RequestListener<Bitmap> {

    override fun onLoadFailed(
      e: GlideException?,
      model: Any?,
      target: Target<Bitmap>,
      isFirstResource: Boolean
    ): Boolean {
      callback.onError()
      // Returning false lets Glide go on with its normal failure handling on the target, which
      // here does nothing.
      return false
    }

    override fun onResourceReady(
      resource: Bitmap,
      model: Any,
      target: Target<Bitmap>?,
      dataSource: DataSource,
      isFirstResource: Boolean
    ): Boolean {
      val result = ImageResult(
        imageBitmap = resource,
        imageUri = imageUri,
        dataSource = ImageSourceMapper.toImageSource(dataSource)
      )

      callback.onLoaded(result)
      // Returning false lets Glide also hand the bitmap to BitmapTarget, whose callback is empty,
      // so the callback above is the only real consumer.
      return false
    }
  }

  private class DrawableRequestListener(
    private val callback: ImageCallback,
    private val imageUri: Uri
  ) : RequestListener<GifDrawable> {

    override fun onLoadFailed(
      e: GlideException?,
      model: Any?,
      target: Target<GifDrawable>,
      isFirstResource: Boolean
    ): Boolean {
      callback.onError()
      return false
    }

    override fun onResourceReady(
      resource: GifDrawable,
      model: Any,
      target: Target<GifDrawable>?,
      dataSource: DataSource,
      isFirstResource: Boolean
    ): Boolean {
      // The array is sized from remaining(), so only the bytes between the buffer's position and
      // limit are copied, i.e. the encoded GIF data.
      val imageBytes = ByteArray(resource.buffer.remaining())
      // Copy from a duplicate so the drawable's own buffer position is untouched
      resource.buffer.duplicate().get(imageBytes)
      // Decodes a still Bitmap from those same bytes, so the result carries both a bitmap and the
      // original bytes.
      val imageBitmap = BitmapFactory
        .decodeByteArray(imageBytes, 0, imageBytes.size)

      val result = ImageResult(
        imageBitmap = imageBitmap,
        imageBytes = imageBytes,
        imageUri = imageUri,
        dataSource = ImageSourceMapper.toImageSource(dataSource)
      )

      callback.onLoaded(result)
      // The result is consumed here, so the target does not receive it
      return true
    }
  }

  /**
   * Both callbacks are empty: the target only anchors the request so that Glide.clear can cancel
   * it, and results reach the caller through the listener.
   */
  internal class BitmapTarget : CustomTarget<Bitmap>() {
    override fun onResourceReady(
      resource: Bitmap,
      transition: Transition<in Bitmap>?
    ) {
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }
  }

  internal class DrawableTarget : CustomTarget<GifDrawable>() {
    override fun onResourceReady(
      resource: GifDrawable,
      transition: Transition<in GifDrawable>?
    ) {

    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }
  }
}
