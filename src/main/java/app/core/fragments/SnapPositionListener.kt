/*
 * Callback that takes a single adapter position and can be written as a lambda.
 */
package app.core.fragments

fun interface SnapPositionListener {

    fun onSnapPositionChanged(position: Int)
}
