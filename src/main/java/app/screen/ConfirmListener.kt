/*
 * Declares five argument-free callbacks, none of which returns a value.
 */
package app.screen

interface ConfirmListener {
    fun onConfirm()
    fun onAccept()
    fun onHold()
    fun onReject()
    fun onClose()
}
