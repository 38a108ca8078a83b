/*
 * Wraps a value so that contentIfNotHandled returns it once and returns null on every later read.
 */
package base

open class Event<out T>(private val content: T) {

    private var handled = false

    val contentIfNotHandled: T?
        get() = if (handled) {
            null
        } else {
            handled = true
            content
        }
}
