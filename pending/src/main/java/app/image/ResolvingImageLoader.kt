/*
 * Wraps a supplied image loader so that image URLs pass through a chain of resolvers before async
 * and cached loads are forwarded to a RoutingImageLoader built around that loader. The other entry
 * points hand this object to ImageLoaderDefaults helpers.
 */
package app.image

import app.datasource.ImageLoadCallback
import app.datasource.ImageLoadTask
import app.datasource.ImageLoader
import app.datasource.ImageLoaderDefaults
import svg.image.RoutingImageLoader

class ResolvingImageLoader(providedImageLoader: ImageLoader):ImageLoader {

    private val routingLoader:ImageLoader = RoutingImageLoader(providedImageLoader)
    /**
     * Resolvers run in list order. With only AssetUrlResolver here, URLs without its prefix reach
     * the routing loader unchanged.
     */
    private val resolvers: List<UrlResolver> = listOf(AssetUrlResolver())

    override fun loadImage(
        imageUrl: String,
        callback: ImageLoadCallback,
        priority: Int
    ): ImageLoadTask {
        return ImageLoaderDefaults.defaultLoadImage(this, imageUrl, callback, priority)
    }

    override fun loadPreview(
        imageUrl: String,
        callback: ImageLoadCallback,
        priority: Int
    ): ImageLoadTask {
        return ImageLoaderDefaults.defaultLoadPreview(this, imageUrl, callback, priority)
    }

    /**
     * Resolution happens before routing, so the routing loader only ever sees rewritten URLs.
     */
    override fun loadImageAsync(imageUrl: String, callback: ImageLoadCallback): ImageLoadTask {
        return routingLoader.loadImageAsync(applyResolvers(imageUrl), callback)
    }

    override fun isAvailable(): Boolean? {
        return ImageLoaderDefaults.defaultIsAvailable(this)
    }

    override fun loadImageCached(imageUrl: String, callback: ImageLoadCallback): ImageLoadTask {
        return routingLoader.loadImageCached(applyResolvers(imageUrl), callback)
    }

    /**
     * Threads the URL through each resolver in turn, feeding each one the previous result. An
     * empty list would return the input as is.
     */
    private fun applyResolvers(initialUrl: String): String {
        return resolvers.fold(initialUrl) { currentUrl, resolver ->
            resolver.resolve(currentUrl)
        }
    }

}
