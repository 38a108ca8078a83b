/*
 * Gives implementers one hook, onDismiss, to react to a dismissal.
 */
package app.generateqrcode

interface GenerateQrCodeCallback {
  fun onDismiss()
}
