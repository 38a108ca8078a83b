/*
 * Declares withValue, which the implementations here answer with a new object.
 */
package app.dorranex

interface ToggleUpdater<T> {
    fun withValue(value: T): ToggleUpdater<T>
}
