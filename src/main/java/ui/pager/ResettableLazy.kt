/*
 * Caches the initializer's result until reset, after which the next getValue runs the initializer
 * again; isInitialized reports whether a value is held.
 */
package ui.pager

import java.util.ConcurrentModificationException

internal class ResettableLazy<T : Any>(private val initializer: () -> T) {

    private var value: T? = null

    val isInitialized: Boolean
        get() = value != null

    fun getValue(): T {
        if (value == null) {
            value = initializer()
        }

        // Throws only if reset clears the value between the assignment and this read.
        return value ?: throw ConcurrentModificationException("Set to null by another thread")
    }

    fun reset() {
        value = null
    }
}
