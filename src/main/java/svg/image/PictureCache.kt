/*
 * Maps URLs to decoded drawables in a weak-keyed map, so an entry may vanish once nothing else
 * holds its URL string.
 */
package svg.image

import android.graphics.drawable.PictureDrawable
import java.util.WeakHashMap

internal class PictureCache {
    private val cache = WeakHashMap<String, PictureDrawable>()

    fun getDrawable(imageUrl: String): PictureDrawable? {
        return cache[imageUrl]
    }

    fun putDrawable(imageUrl: String, pictureDrawable: PictureDrawable) {
        cache[imageUrl] = pictureDrawable
    }
}
