/*
 * Declares a single no-argument dismissal callback with no return value.
 */
package app.passcode.register

interface RegisterPassCodeDismissListener {
    fun onDismiss()
}
