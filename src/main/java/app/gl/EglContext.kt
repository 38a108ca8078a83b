/*
 * Wraps a nullable EGLContext with equality on the handle; a null handle hashes to 0, and two
 * wrappers around null are equal.
 */
package app.gl

import android.opengl.EGLContext

class EglContext(val nativeContext: EGLContext?) {
  override fun toString(): String {
    return "EglContext(native=$nativeContext)"
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is EglContext) {
      return false
    }

    return nativeContext == other.nativeContext
  }

  override fun hashCode(): Int {
    return nativeContext?.hashCode() ?: 0
  }
}
