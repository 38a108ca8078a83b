package app.container

/**
 * Hands out an instance on demand, so that what it holds is made only when first needed.
 */
fun interface Container<T> {
    fun get(): T
}
