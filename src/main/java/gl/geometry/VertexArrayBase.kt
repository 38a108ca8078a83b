package gl.geometry

import com.otaliastudios.opengl.core.Egloo
import com.otaliastudios.opengl.core.GlViewportAware
import java.nio.FloatBuffer

abstract class VertexArrayBase : GlViewportAware() {
    val vertexData: FloatArray = Egloo.IDENTITY_MATRIX.clone()
    var vertexOffset = 0
        private set

    /**
     * Returns the buffer containing vertices to used for drawing this geometry.
     * @return the [FloatBuffer] containing the vertices.
     */
    abstract val buffer: FloatBuffer

    /**
     * For example, 8 floats with 2 components give 4 vertices. This counts from the limit, not
     * from the position.
     */
    open val vertexCount: Int
        get() = buffer.limit() / componentCount

    // Size of one vertex in bytes (4 bytes per float component)
    open val stride: Int
        get() = componentCount * 4

    /**
     * Returns the number of components of the vertices in this geometry (e.g. 2, 3)
     * @return the number of components
     */
    abstract val componentCount: Int

    /**
     * Draws this geometry.
     */
    abstract fun draw()
}
