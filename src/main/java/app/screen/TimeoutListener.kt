/*
 * Declares one callback, onTimeout, with no arguments and no result.
 */
package app.screen

interface TimeoutListener {
    fun onTimeout()
}
