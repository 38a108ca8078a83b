/*
 * Typed-key map of creation values whose lookup subclasses define; Empty always returns null.
 */
package viewmodel

abstract class CreationExtras {
    val extras: MutableMap<Key<*>, Any?> = mutableMapOf()

    interface Key<T>

    object Empty : CreationExtras() {
        override fun <T> get(key: Key<T>): T? = null
    }

    abstract operator fun <T> get(key: Key<T>): T?
}
