/*
 * Copies the given extras' entries once at construction, then reads and writes its own map by
 * typed key.
 */
package viewmodel

import viewmodel.CreationExtras.Empty
import viewmodel.CreationExtras.Key

class MutableCreationExtras(initialExtras: CreationExtras = Empty) : CreationExtras() {
    init {
        extras.putAll(initialExtras.extras)
    }

    override fun <T> get(key: Key<T>): T? = extras[key] as T?

    operator fun <T> set(key: Key<T>, t: T) {
        extras[key] = t
    }
}
