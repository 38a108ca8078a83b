/*
 * Wraps a native EGLConfig so that equality and hashing delegate to the wrapped handle, and two
 * wrappers of one config compare equal.
 */
package app.gl

import android.opengl.EGLConfig

class EglConfig(val nativeConfig: EGLConfig) {
  override fun toString(): String {
    return "EglConfig(native=$nativeConfig)"
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is EglConfig) {
      return false
    }

    return nativeConfig == other.nativeConfig
  }

  override fun hashCode(): Int {
    return nativeConfig.hashCode()
  }
}
