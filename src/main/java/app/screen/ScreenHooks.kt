/*
 * Declares five argument-free hooks that return nothing.
 */
package app.screen

interface ScreenHooks {
    fun onTapSkip()
    fun onTapNext()
    fun onOpenScreen()
    fun onCloseScreen()
    fun onTapBack()
}
