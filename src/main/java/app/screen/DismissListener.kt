/*
 * Declares one callback, onDismissed, taking no arguments and returning nothing.
 */
package app.screen

interface DismissListener {
    fun onDismissed()
}
