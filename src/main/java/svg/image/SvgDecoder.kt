/*
 * Parses an SVG stream and renders it into a PictureDrawable. Only parse errors give null; other
 * exceptions propagate.
 */
package svg.image

import android.graphics.drawable.PictureDrawable
import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.SVGParseException
import java.io.InputStream

internal class SvgDecoder(
        private val useViewBoundsAsIntrinsicSize: Boolean = true
) {
    fun decode(source: InputStream): PictureDrawable? {
        return try {
            val svg = SVG.getFromInputStream(source)
            val bounds = svg.documentViewBox
            val width: Float
            val height: Float
            // The size comes from the viewBox when that option is on and a viewBox exists,
            // otherwise from the document width and height.
            if (useViewBoundsAsIntrinsicSize && bounds != null) {
                width = bounds.width()
                height = bounds.height()
            } else {
                width = svg.documentWidth
                height = svg.documentHeight
            }
            // With no viewBox and a positive size, one is set from the size, e.g. 48 by 24 gives a
            // viewBox of 0 0 48 24.
            if (bounds == null && width > 0f && height > 0f) {
                svg.setDocumentViewBox(0f, 0f, width, height)
            }
            PictureDrawable(svg.renderToPicture())
        } catch (e: SVGParseException) {
            null
        }
    }
}
