/*
 * Adds buffer swapping to a readable EGL surface, returning the Boolean that EglCore.swapBuffers
 * reports.
 */
package egl

import app.gl.EglSurface
import glcore.EglCore

abstract class SwappableEglSurface(
    eglCore: EglCore,
    eglSurface: EglSurface
) : EglPixelSurface(eglCore, eglSurface) {

    fun swapBuffers(): Boolean {
        return eglCore.swapBuffers(eglSurface)
    }
}
