/*
 * A single-method contract for anything that can be stopped through cancel().
 */
package histogram

interface Cancellable2 {
    fun cancel()
}
