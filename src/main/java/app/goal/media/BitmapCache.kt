/*
 * Lazily builds a bitmap memory cache and a disk cache from a MemoryConfig for
 * CacheProvider<Bitmap>. Each cache is created on first access using double-checked locking, and
 * each has its own lock object so building one never blocks the other. The memory cache size comes
 * from selectCacheSize, which takes the larger of the two configured KB values.
 */
package app.goal.media

import android.graphics.Bitmap
import java.io.File
import kotlin.math.max
import com.clevertap.android.sdk.ILogger
import com.clevertap.android.sdk.utils.DiskMemory
import com.clevertap.android.sdk.utils.InMemoryLruCache

class BitmapCache(
    private val config: MemoryConfig,
    private val logger: ILogger?
) : CacheProvider<Bitmap> {
    /**
     * Volatile, so a thread that reads a non-null instance outside the lock sees a fully
     * constructed cache.
     */
    @Volatile
    private var memoryCacheInstance: InMemoryLruCache<Pair<Bitmap, File>>? = null
    @Volatile
    private var diskCacheInstance: DiskMemory? = null
    private val memoryLock = Any()
    private val diskLock = Any()

    override val memoryCache: InMemoryLruCache<Pair<Bitmap, File>>
        get() {
            if (memoryCacheInstance == null) {
                synchronized(memoryLock) {
                    // The second check inside the lock stops two racing threads from each building
                    // a cache.
                    if (memoryCacheInstance == null) {
                        memoryCacheInstance = InMemoryLruCache(selectCacheSize())
                    }
                }
            }
            return memoryCacheInstance!!
        }

    override val diskCache: DiskMemory
        get() {
            if (diskCacheInstance == null) {
                synchronized(diskLock) {
                    if (diskCacheInstance == null) {
                        diskCacheInstance =
                            DiskMemory(
                                config.diskDirectory,
                                config.maxDiskSizeKB.toInt(),
                                logger
                            )
                    }
                }
            }
            return diskCacheInstance!!
        }

    fun selectCacheSize(): Int {
        // Example: optimistic 8192 and minInMemorySizeKB 20480 select 20480.
        val minCacheSize = max(config.optimistic, config.minInMemorySizeKB).toInt()
        if (logger != null) {
            logger.verbose(
                "Image cache:: max-mem/1024 = " + config.optimistic +
                        ", minCacheSize = " + config.minInMemorySizeKB +
                        ", selected = " + minCacheSize
            )
        }
        return minCacheSize
    }
}
