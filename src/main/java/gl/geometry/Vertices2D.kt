package gl.geometry

import android.graphics.RectF

/**
 * Base class for geometry made of 2D vertices.
 */
abstract class Vertices2D : VertexArrayBase() {
    /**
     * Final so the buffer is always read as x,y pairs, which computeBounds relies on.
     */
    final override val componentCount = 2

    /**
     * Computes the bounding box of the vertices in [buffer].
     *
     * @param rect Rectangle to populate with left, top, right and bottom coordinates
     */
    fun computeBounds(rect: RectF) {
        // Starting at the extremes lets the first vertex replace them. An empty buffer leaves an
        // inverted rect at ±MAX_VALUE.
        var left = Float.MAX_VALUE
        var right = -Float.MAX_VALUE
        var top = -Float.MAX_VALUE
        var bottom = Float.MAX_VALUE

        var index = 0
        while (buffer.hasRemaining()) {
            val value = buffer.get()

            // Even indices are x and odd indices are y.
            if (index++ % 2 == 0) {
                left = Math.min(left, value)
                right = Math.max(right, value)
            } else {
                // Top takes the largest y, so top > bottom. For the full-screen quad the result is
                // left -1, top 1, right 1, bottom -1.
                top = Math.max(top, value)
                bottom = Math.min(bottom, value)
            }
        }
        // Rewinding lets later reads and draws start from the first vertex.
        buffer.rewind()

        rect.set(left, top, right, bottom)
    }
}
