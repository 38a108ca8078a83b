/*
 * Gathers EGL enum values and a few numeric settings in one object. Most are getters that return
 * the EGL14 field or literal on each read. The three "no" handles are wrapped once, when the
 * object is first used, so every caller shares the same EglDisplay, EglSurface and EglContext
 * instances. Comparing another wrapper against them also works through the wrappers' value
 * equality.
 */
package app.gl

import android.opengl.EGL14

object EglConstants {

  val success: Int
    get() {
      return EGL14.EGL_SUCCESS
    }

  /**
   * A plain literal rather than an EGL14 field, so nothing here ties it to an EGL attribute.
   */
  val bufferLimit: Int
    get() {
      return 64
    }

  val noneAttribute: Int
    get() {
      return EGL14.EGL_NONE
    }

  val noDisplay: EglDisplay = EglDisplay(EGL14.EGL_NO_DISPLAY)

  val surfaceType: Int
    get() {
      return EGL14.EGL_SURFACE_TYPE
    }

  val pbufferAttribute: Int
    get() {
      return EGL14.EGL_PBUFFER_BIT
    }

  val renderableType: Int
    get() {
      return EGL14.EGL_RENDERABLE_TYPE
    }

  val widthAttribute: Int
    get() {
      return EGL14.EGL_WIDTH
    }

  val redSize: Int
    get() {
      return EGL14.EGL_RED_SIZE
    }

  val sampleCount: Int
    get() {
      return 4
    }

  val alphaSize: Int
    get() {
      return EGL14.EGL_ALPHA_SIZE
    }

  val blueSize: Int
    get() {
      return EGL14.EGL_BLUE_SIZE
    }

  val rendererBit: Int
    get() {
      return EGL14.EGL_OPENGL_ES2_BIT
    }

  val greenSize: Int
    get() {
      return EGL14.EGL_GREEN_SIZE
    }

  val heightAttribute: Int
    get() {
      return EGL14.EGL_HEIGHT
    }

  val drawSurface: Int
    get() {
      return EGL14.EGL_DRAW
    }

  private val readSurface: Int = EGL14.EGL_READ

  val contextClientVersion: Int
    get() {
      return EGL14.EGL_CONTEXT_CLIENT_VERSION
    }

  val noSurface: EglSurface = EglSurface(EGL14.EGL_NO_SURFACE)

  val noContext: EglContext = EglContext(EGL14.EGL_NO_CONTEXT)
}
