/*
 * Wraps EGL14 calls on one display, context and config, so callers handle EglSurface wrappers
 * instead of raw handles. A surface is created from a window and made current before drawing. It
 * can be given a presentation time and swapped, and is destroyed through releaseSurface. isCurrent
 * compares both the current context and the current draw surface against this core.
 */
package glcore

import android.opengl.EGL14
import android.opengl.EGLExt
import app.gl.EglConfig
import app.gl.EglConstants
import app.gl.EglContext
import app.gl.EglDisplay
import app.gl.EglSurface
import com.otaliastudios.opengl.core.Egloo

/**
 * The EGL display, context and config that the egl surfaces draw through: makes their surfaces,
 * makes them current, swaps, queries and releases them.
 */
class EglCore(
    private val display: EglDisplay,
    private val context: EglContext,
    private val config: EglConfig,
) {

    /**
     * surface is a Surface or a SurfaceTexture, as eglCreateWindowSurface takes.
     */
    fun createWindowSurface(surface: Any): EglSurface {
        // The attribute list holds only the none attribute, so the window surface takes EGL's
        // defaults.
        val attributes = intArrayOf(EglConstants.noneAttribute)
        val native = EGL14.eglCreateWindowSurface(display.nativeDisplay, config.nativeConfig, surface, attributes, 0)
        // An EGL error is checked first and the null result second.
        Egloo.checkEglError("eglCreateWindowSurface")
        if (native == null) throw RuntimeException("surface was null")
        return EglSurface(native)
    }

    fun querySurface(surface: EglSurface, what: Int): Int {
        val value = IntArray(1)
        // EGL writes the queried attribute into value[0]. If it writes nothing, the zero-filled
        // array makes the result 0.
        EGL14.eglQuerySurface(display.nativeDisplay, surface.nativeSurface, what, value, 0)
        return value[0]
    }

    /**
     * EGL's current context and surface are per thread, so this holds only for the calling thread.
     */
    fun isCurrent(egl: EglSurface): Boolean =
        context.nativeContext == EGL14.eglGetCurrentContext() &&
            egl.nativeSurface == EGL14.eglGetCurrentSurface(EglConstants.drawSurface)

    fun makeCurrent(egl: EglSurface) {
        // The same surface is bound for both drawing and reading.
        if (!EGL14.eglMakeCurrent(display.nativeDisplay, egl.nativeSurface, egl.nativeSurface, context.nativeContext)) {
            throw RuntimeException("eglMakeCurrent failed")
        }
    }

    fun releaseSurface(surface: EglSurface) {
        EGL14.eglDestroySurface(display.nativeDisplay, surface.nativeSurface)
    }

    /**
     * Sets the timestamp, in nanoseconds, for the frame that the next swap presents.
     */
    fun setPresentationTime(egl: EglSurface, nsecs: Long) {
        EGLExt.eglPresentationTimeANDROID(display.nativeDisplay, egl.nativeSurface, nsecs)
    }

    /**
     * Returns EGL's success flag instead of throwing, so the caller decides what a failed swap
     * means.
     */
    fun swapBuffers(surface: EglSurface): Boolean =
        EGL14.eglSwapBuffers(display.nativeDisplay, surface.nativeSurface)
}
