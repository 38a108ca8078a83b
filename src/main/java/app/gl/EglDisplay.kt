/*
 * Wraps a nullable EGLDisplay with equality on the handle; a null handle hashes to 0, and two
 * wrappers around null are equal.
 */
package app.gl

import android.opengl.EGLDisplay

class EglDisplay(val nativeDisplay: EGLDisplay?) {

  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }

    if (other !is EglDisplay) {
      return false
    }

    return nativeDisplay == other.nativeDisplay
  }

  override fun hashCode(): Int {
    return nativeDisplay?.hashCode() ?: 0
  }

  override fun toString(): String {
    return "EglDisplay(native=$nativeDisplay)"
  }
}
