package app.screen

/**
 * Five argument-free synchronous hooks; none returns a value to the caller.
 */
interface ScreenHooks {
    fun onModalShow()
    fun onModalHide()
    fun onReveal()
    fun onConceal()
    fun onHighlight()
}
