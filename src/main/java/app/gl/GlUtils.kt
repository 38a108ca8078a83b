/*
 * Small extension helpers: hex text and GLU error text for an Int code, and copying or resetting a
 * float matrix.
 */
package app.gl

import android.opengl.GLU
import android.opengl.Matrix

fun Int.toHex(): String {
  return Integer.toHexString(this)
}

fun Int.errorString(): String {
  return GLU.gluErrorString(this)
}

fun FloatArray.cloneMatrix(): FloatArray {
  return this.clone()
}

/**
 * Writes the identity starting at offset 0, so the array needs at least 16 elements.
 */
fun FloatArray.setIdentity() {
  Matrix.setIdentityM(this, 0)
}
