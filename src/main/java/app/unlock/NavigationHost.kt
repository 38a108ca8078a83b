/*
 * Contract that exposes a single close() operation.
 */
package app.unlock

interface NavigationHost {
    fun close()
}
