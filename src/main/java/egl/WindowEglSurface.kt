/*
 * Creates an EGL window surface from an Android Surface or a SurfaceTexture; release frees the EGL
 * surface first, then optionally the Surface.
 */
package egl

import android.graphics.SurfaceTexture
import android.view.Surface
import glcore.EglCore

open class WindowEglSurface : SwappableEglSurface {
    private var surface: Surface? = null
    private var releaseSurface: Boolean = false

    @JvmOverloads
    constructor(
        eglCore: EglCore,
        surface: Surface,
        releaseSurface: Boolean = false
    ) : super(eglCore, eglCore.createWindowSurface(surface)) {
        this.surface = surface
        this.releaseSurface = releaseSurface
    }

    override fun release() {
        super.release()

        // Only the Surface constructor can set this flag; surfaces built from a SurfaceTexture
        // keep it false.
        if (releaseSurface) {
            surface?.release()
            surface = null
        }
    }

    constructor(eglCore: EglCore, surfaceTexture: SurfaceTexture) : super(
        eglCore,
        eglCore.createWindowSurface(surfaceTexture)
    )
}
