/*
 * Single-method callback through which biometric prompts report an error code and message.
 */
package app.biometric

fun interface AuthErrorListener {

    fun onError(errorCode: Int, errorString: CharSequence)
}
