package app.pool

/**
 * A pool of objects that can be reused.
 */
interface ObjectPool<T : Any> {
    /**
     * Returns an instance from the pool, or `null` if the pool is empty
     *
     * @return the instance or `null` if there isn't one to hand out
     */
    fun acquire(): T?

    /**
     * Release an expired object, so that the pool can reuse it.
     */
    fun release(instance: T): Boolean
}
