/*
 * Declares paired show and hide callbacks for a picker, both argument-free.
 */
package app.screen

interface PickerListener {
    fun onShowPicker()
    fun onHidePicker()
}
