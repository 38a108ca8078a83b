/*
 * Glide decoder that parses a stream as SVG. When Glide passes a concrete size, that size
 * overrides the document width and height.
 */
package svg.glide

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.caverock.androidsvg.SVG
import com.caverock.androidsvg.SVGParseException
import java.io.IOException
import java.io.InputStream

class SvgStreamDecoder : ResourceDecoder<InputStream, SVG> {
    /**
     * Claims every stream, so a wrong format shows up only when parsing fails.
     */
    override fun handles(source: InputStream, options: Options): Boolean {
        return true
    }

    @Throws(IOException::class)
    override fun decode(
        source: InputStream, width: Int, height: Int, options: Options
    ): Resource<SVG> {
        return try {
            val svg = SVG.getFromInputStream(source)
            // Int.MIN_VALUE is Glide's Target.SIZE_ORIGINAL. For example, width 200 with original
            // height sets only documentWidth, to 200.
            if (width != Int.MIN_VALUE) {
                svg.documentWidth = width.toFloat()
            }
            if (height != Int.MIN_VALUE) {
                svg.documentHeight = height.toFloat()
            }
            SimpleResource(svg)
        } catch (exc: SVGParseException) {
            // Parse errors are rethrown as IOException, the exception type this decode method
            // declares.
            throw IOException("Cannot load SVG from stream", exc)
        }
    }
}
