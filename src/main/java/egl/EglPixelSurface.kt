/*
 * Reads the current pixels of an EGL surface back from GL and encodes them as an image, either
 * into a caller's stream or into a byte array. compressToBytes wraps compressTo with an in-memory
 * stream that use closes afterwards. compressTo requires this surface to be current on the calling
 * thread, because glReadPixels reads from whichever surface is current.
 */
package egl

import android.graphics.Bitmap
import android.opengl.GLES20
import app.gl.EglSurface
import glcore.EglCore
import com.otaliastudios.opengl.core.Egloo
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder

abstract class EglPixelSurface(
    eglCore: EglCore,
    eglSurface: EglSurface
) : EglSurfaceBase(eglCore, eglSurface) {
    fun compressToBytes(format: Bitmap.CompressFormat): ByteArray {
        return ByteArrayOutputStream().use {
            compressTo(
                stream = it,
                format = format
            )

            it.toByteArray()
        }
    }

    fun compressTo(stream: OutputStream, format: Bitmap.CompressFormat) {
        if (!isCurrent()) {
            throw RuntimeException("Expected EGL context/surface is not current")
        }

        val width = getWidth()
        val height = getHeight()
        // Four bytes per RGBA pixel, e.g. 1920×1080 gives 8,294,400 bytes; this matches
        // ARGB_8888's four bytes per pixel, so copyPixelsFromBuffer has exactly enough data.
        val size = width * height * 4

        val buffer = ByteBuffer.allocateDirect(size)
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        GLES20.glReadPixels(
            /* x = */ 0,
            /* y = */ 0,
            /* width = */ width,
            /* height = */ height,
            /* format = */ GLES20.GL_RGBA,
            /* type = */ GLES20.GL_UNSIGNED_BYTE,
            /* pixels = */ buffer
        )

        Egloo.checkGlError("glReadPixels")
        (buffer as Buffer).rewind()

        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply {
            copyPixelsFromBuffer(buffer)
            compress(
                /* format = */ format,
                /* quality = */ 90,
                /* stream = */ stream
            )

            // The bitmap is only needed for encoding, so its memory is freed right after compress
            // writes to the stream.
            recycle()
        }
    }

    companion object {
        private val TAG = EglSurface::class.java.simpleName
    }
}
