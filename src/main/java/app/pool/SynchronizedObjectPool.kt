/*
 * Makes the bounded pool's acquire and release mutually exclusive through one private lock.
 */
package app.pool

open class SynchronizedObjectPool<T : Any>(
    maxPoolSize: Int,
) : BoundedObjectPool<T>(maxPoolSize) {

    private val lock = Any()

    override fun release(instance: T): Boolean =
        synchronized(lock) { super.release(instance) }

    override fun acquire(): T? =
        synchronized(lock) { super.acquire() }
}
