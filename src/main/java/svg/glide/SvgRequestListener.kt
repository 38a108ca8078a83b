/*
 * Glide listener that switches the target ImageView's layer type around SVG loads. It uses a
 * software layer once a PictureDrawable is ready and no layer when loading fails. Both callbacks
 * return false, so Glide still does its normal handling of the result.
 */
package svg.glide

import android.graphics.drawable.PictureDrawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.target.ViewTarget

class SvgRequestListener : RequestListener<PictureDrawable> {
    /**
     * The target must be a ViewTarget wrapping an ImageView, otherwise the cast throws.
     */
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<PictureDrawable>,
        isFirstResource: Boolean
    ): Boolean {
        ((target as ViewTarget<*, *>).view as ImageView).setLayerType(View.LAYER_TYPE_NONE, null)
        return false
    }

    override fun onResourceReady(
        resource: PictureDrawable,
        model: Any,
        target: Target<PictureDrawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        ((target as ViewTarget<*, *>).view as ImageView).setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        return false
    }
}
