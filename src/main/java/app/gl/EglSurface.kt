/*
 * Wraps a nullable EGLSurface with equality on the handle; a null handle hashes to 0, and two
 * wrappers around null are equal.
 */
package app.gl

import android.opengl.EGLSurface

class EglSurface(val nativeSurface: EGLSurface?) {
  override fun toString(): String {
    return "EglSurface(native=$nativeSurface)"
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is EglSurface) {
      return false
    }

    return nativeSurface == other.nativeSurface
  }

  override fun hashCode(): Int {
    return nativeSurface?.hashCode() ?: 0
  }
}
