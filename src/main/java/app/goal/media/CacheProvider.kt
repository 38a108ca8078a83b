/*
 * Pairs an in-memory LRU cache of value-and-File entries with a disk cache.
 */
package app.goal.media

import java.io.File
import com.clevertap.android.sdk.utils.DiskMemory
import com.clevertap.android.sdk.utils.InMemoryLruCache

interface CacheProvider<T> {
    val memoryCache: InMemoryLruCache<Pair<T, File>>
    val diskCache: DiskMemory
}
