/*
 * Declares one callback, onCancel, with no arguments and no result.
 */
package app.screen

interface CancelListener {
    fun onCancel()
}
