/*
 * Wraps one EGL surface owned by an EglCore, forwarding current-context checks, presentation
 * timestamps and size queries to that core. After release the surface field holds noSurface, so
 * later calls act on that constant rather than on the freed surface.
 */
package egl

import app.gl.EglSurface
import app.gl.EglConstants.noSurface
import app.gl.EglConstants.heightAttribute
import app.gl.EglConstants.widthAttribute
import glcore.EglCore

open class EglSurfaceBase(
    val eglCore: EglCore,
    eglSurface: EglSurface
) {
    var eglSurface: EglSurface = eglSurface
        private set

    /**
     * A negative value means unknown, so getWidth and getHeight query EGL on each call while it
     * stays -1.
     */
    private var width = -1
    private var height = -1

    fun getWidth(): Int {
        return if (width < 0) {
            eglCore.querySurface(eglSurface, widthAttribute)
        } else {
            width
        }
    }

    fun getHeight(): Int {
        return if (height < 0) {
            eglCore.querySurface(eglSurface, heightAttribute)
        } else {
            height
        }
    }

    fun isCurrent(): Boolean {
        return eglCore.isCurrent(egl = eglSurface)
    }

    fun makeCurrent() {
        eglCore.makeCurrent(egl = eglSurface)
    }

    open fun release() {
        eglCore.releaseSurface(eglSurface)
        eglSurface = noSurface
        width = -1
        height = -1
    }

    fun setPresentationTime(nsecs: Long) {
        eglCore.setPresentationTime(egl = eglSurface, nsecs = nsecs)
    }
}
