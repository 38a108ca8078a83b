/*
 * Declares one callback, onAttach, taking no arguments and returning no value.
 */
package app.screen

interface Attachable {
    fun onAttach()
}
