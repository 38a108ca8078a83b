/*
 * Declares two callbacks, one for completion and one for cancellation.
 */
package app.passcode.register

interface RegisterPassCodeCallbacks {
    fun onComplete()
    fun onCancel()
}
