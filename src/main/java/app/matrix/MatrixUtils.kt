/*
 * Checks that a matrix array holds exactly 16 values, throwing RuntimeException otherwise. It then
 * applies setIdentity to the array in place and returns the same array.
 */
package app.matrix

import app.gl.setIdentity

private fun checkSize(matrix: FloatArray) {
    if (matrix.size != 16) throw RuntimeException("Need a 16 values matrix.")
}

fun prepareMatrix(matrix: FloatArray): FloatArray {
    checkSize(matrix)
    matrix.setIdentity()
    return matrix
}
