package app.goal.media

import java.io.File
import com.clevertap.android.sdk.utils.DiskMemory as DiskCache
import com.clevertap.android.sdk.utils.InMemoryLruCache as MemoryCache

/**
 * Each memory entry pairs a value with the file that backs it.
 */
interface CacheProvider<T> {
    val memoryCache: MemoryCache<Pair<T, File>>
    val diskCache: DiskCache
}
