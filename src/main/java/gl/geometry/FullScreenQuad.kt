package gl.geometry

import android.opengl.GLES20
import app.buffers.allocateFloatBuffer
import com.otaliastudios.opengl.core.Egloo
import app.gl.GlConstants
import java.nio.FloatBuffer

/**
 * Geometry that defines a 2D quad used to cover the full screen.
 */
open class FullScreenQuad : Vertices2D() {

    /**
     * Returns the buffer containing vertices to used for drawing this geometry.
     * @return the [FloatBuffer] containing the vertices.
     */
    override val buffer: FloatBuffer =
        allocateFloatBuffer(QUAD_VERTICES.size)
            .put(QUAD_VERTICES)
            .apply { clear() }

    override fun draw() {
        Egloo.checkGlError("glDrawArrays start")
        // Four vertices as a triangle strip form two triangles that cover the whole quad.
        GLES20.glDrawArrays(GlConstants.triangleStrip.toInt(), 0, vertexCount)
        Egloo.checkGlError("glDrawArrays end")
    }

    private companion object {

        /**
         * The order is bottom-left, bottom-right, top-left, top-right, the zigzag a triangle strip
         * needs. Clip space -1..1 covers the viewport. clear() after put resets the position to 0.
         */
        private val QUAD_VERTICES = floatArrayOf(
            -1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f
        )
    }
}
