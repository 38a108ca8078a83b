package app.goal.media

import java.io.File
import cache.DiskCache
import cache.MemoryCache

/**
 * Each memory entry pairs a value with the file that backs it.
 */
interface CacheProvider<T> {
    val memoryCache: MemoryCache<Pair<T, File>>
    val diskCache: DiskCache
}
