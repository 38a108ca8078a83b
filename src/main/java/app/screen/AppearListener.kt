/*
 * Declares one callback, onAppear, which takes no arguments and returns nothing.
 */
package app.screen

interface AppearListener {
    fun onAppear()
}
