// Stand-in (stubs/): the support-chat SDK's logger (zendesk.logger) is not served by the
// registry. Writes to android.util.Log; only the members the app calls.
package zendesk.logger

import android.util.Log

object Logger {
    @JvmStatic
    fun e(tag: String, message: String, throwable: Throwable?, vararg args: Any?) {
        Log.e(tag, format(message, args), throwable)
    }

    @JvmStatic
    fun w(tag: String, message: String, vararg args: Any?) {
        Log.w(tag, format(message, args))
    }

    /** The message with its %-placeholders filled, or as it is when no arguments are given. */
    private fun format(message: String, args: Array<out Any?>): String =
        if (args.isEmpty()) message else String.format(message, *args)
}
