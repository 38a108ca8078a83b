/*
 * Holds a process-wide debug flag that can only be switched on.
 */
package app.debug

object LaunchFlags {

    private val TAG = LaunchFlags::class.java.canonicalName

    private var enabled: Boolean = false

    @JvmStatic
    fun enable() {
        enabled = true
    }
}
