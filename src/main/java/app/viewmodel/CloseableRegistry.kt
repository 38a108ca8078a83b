package app.viewmodel

import kotlinx.coroutines.CoroutineScope

/**
 * A [CloseableRegistry] manages a set of [AutoCloseable] objects.
 */
internal class CloseableRegistry {
    /**
     * Read outside the lock as a fast path; once true, new closeables are closed instead of
     * stored.
     */
    @Volatile
    private var closed = false
    private val lock = Any()
    private val keyedCloseables: MutableMap<String, AutoCloseable> = LinkedHashMap()
    private val closeables: MutableSet<AutoCloseable> = LinkedHashSet()

    /**
     * Create an empty [CloseableRegistry].
     */
    constructor()

    /**
     * Create a [CloseableRegistry] from a viewmodel scope.
     */
    constructor(viewModelScope: CoroutineScope) {
        // A later putCloseable with JOB_KEY closes this scope and replaces it.
        putCloseable(
            JOB_KEY,
            ScopeFactory.fromScope(viewModelScope)
        )
    }

    /**
     * Create a [CloseableRegistry] and immediately add additional [AutoCloseable]s.
     */
    constructor(vararg closeables: AutoCloseable) {
        this.closeables.addAll(closeables)
    }

    /**
     * Create a [CloseableRegistry] from a viewmodel scope and additional [AutoCloseable]s.
     */
    constructor(viewModelScope: CoroutineScope, vararg closeables: AutoCloseable) {
        putCloseable(
            JOB_KEY,
            ScopeFactory.fromScope(viewModelScope)
        )
        this.closeables.addAll(closeables)
    }

    /**
     * Add a closeable that has no key association.
     */
    fun addCloseable(closeable: AutoCloseable) {
        if (closed) {
            closeQuietly(closeable)
            return
        }
        synchronized(lock) { closeables.add(closeable) }
    }

    /**
     * Add an [AutoCloseable] object that can be retrieved by the key.
     */
    fun putCloseable(key: String, closeable: AutoCloseable) {
        // After clearAll the argument is closed at once and never stored.
        if (closed) {
            closeQuietly(closeable)
            return
        }
        var oldCloseable: AutoCloseable?
        synchronized(lock) {
            oldCloseable = keyedCloseables.put(
                key,
                closeable
            )
        }
        // The replaced closeable is closed outside the lock, so its close() never runs while the
        // lock is held.
        closeQuietly(oldCloseable)
    }

    /**
     * Clear and close all [AutoCloseable] objects managed in this registry.
     */
    fun clearAll() {
        if (closed) {
            return
        }
        // Set before closing, so a second clearAll returns at once.
        closed = true
        synchronized(lock) {
            // Keyed entries are closed but stay in the map, so getCloseable can still return them.
            for (`val` in keyedCloseables.values) {
                closeQuietly(`val`)
            }
            for (`val` in closeables) {
                closeQuietly(`val`)
            }
            closeables.clear()
        }
    }

    /**
     * Retrieve an [AutoCloseable] object from this [CloseableRegistry] by [key].
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : AutoCloseable> getCloseable(key: String): T? {
        synchronized(lock) {
            // Unchecked cast: a wrong T fails only where the caller uses the result.
            return keyedCloseables[key] as T?
        }
    }

    companion object {
        /*
         * Key under which the view model scope is registered.
         */
        private const val JOB_KEY =
            "androidx.lifecycle.viewmodel.internal.ViewModelCoroutineScope.JOB_KEY"
        /**
         * Null is ignored; any exception from close() is rethrown wrapped in RuntimeException,
         * which ends a clearAll loop at that element.
         */
        private fun closeQuietly(closeable: AutoCloseable?) {
            if (closeable == null) {
                return
            }
            try {
                closeable.close()
            } catch (e: Exception) {
                throw RuntimeException(e)
            }
        }
    }
}
