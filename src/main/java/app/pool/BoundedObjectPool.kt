package app.pool

/**
 * An implementation of the [ObjectPool] pattern that imposes a storage
 * bound on the number of object instances that can be managed by the pool.
 */
open class BoundedObjectPool<T : Any>(maxPoolSize: Int) : ObjectPool<T> {

    private val instances: Array<Any?>
    private var size = 0

    init {
        if (maxPoolSize <= 0) {
            throw IllegalArgumentException("The max pool size must be > 0")
        }
        this.instances = arrayOfNulls(maxPoolSize)
    }

    private operator fun contains(instance: T): Boolean {
        for (i in 0 until size) {
            if (instances[i] === instance) {
                return true
            }
        }
        return false
    }

    override fun release(instance: T): Boolean {
        // Identity check, not equals: releasing the same object twice throws instead of storing it
        // twice.
        if (instance in this) {
            throw IllegalStateException("Already in the pool!")
        }
        // When full, the instance is not stored and false is returned.
        if (size < instances.size) {
            instances[size] = instance
            ++size
            return true
        }
        return false
    }

    override fun acquire(): T? =
        if (size > 0) {
            // Last released is first acquired.
            val idx = --size
            @Suppress("UNCHECKED_CAST")
            val inst = instances[idx] as T?
            instances[idx] = null
            inst
        } else null
}
