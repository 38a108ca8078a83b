/*
 * Declares show, hide and dispose callbacks, all argument-free and returning nothing.
 */
package app.screen

interface ThreeHooks {
    fun onShow()
    fun onHide()
    fun onDispose()
}
