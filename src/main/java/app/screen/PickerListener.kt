package app.screen

/**
 * Show and hide callbacks are synchronous and carry no picker identity.
 */
interface PickerListener {
    fun onPickerShow()
    fun onPickerHide()
}
