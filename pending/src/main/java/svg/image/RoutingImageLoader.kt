/*
 * Routes each image URL to the supplied loader, or to an SVG decoding loader when the supplied
 * loader reports no SVG support and the URL path ends in ".svg".
 */
package svg.image

import app.datasource.ImageCallback
import app.datasource.ImageLoader

internal class RoutingImageLoader(private val providedImageLoader: ImageLoader) : ImageLoader {

    /**
     * Null when the supplied loader handles SVG itself, so every URL then goes to it.
     */
    private val svgLoader = if (!providedImageLoader.supportsSvg()!!) SvgImageLoader() else null

    private fun selectLoader(imageUrl: String): ImageLoader {
        if (svgLoader != null && isSvgUrl(imageUrl)) {
            return svgLoader
        }
        return providedImageLoader
    }

    private fun isSvgUrl(imageUrl: String): Boolean {
        val questionMarkIdx = imageUrl.indexOf('?')
        // The query is cut first, so "a.svg?v=2" matches while "a.png?x=.svg" does not; the match
        // is case-sensitive.
        val endIdx = if (questionMarkIdx != -1) questionMarkIdx else imageUrl.length
        return imageUrl.substring(0, endIdx).endsWith(".svg")
    }

    override fun load(
            imageUrl: String,
            callback: ImageCallback
    ) = selectLoader(imageUrl).load(imageUrl, callback)

    override fun loadNow(
            imageUrl: String,
            callback: ImageCallback
    ) = selectLoader(imageUrl).loadNow(imageUrl, callback)
}
