package app.goal.media

import com.clevertap.android.sdk.ILogger
import com.clevertap.android.sdk.utils.DiskMemory
import com.clevertap.android.sdk.utils.InMemoryLruCache
import java.io.File
import kotlin.math.max

/**
 * Raw bytes kept as BitmapCache keeps bitmaps: each cache is built on first use, the memory one
 * sized to the larger of the heap share and the floor, in KB.
 */
class LargeByteCache(
    private val config: MemoryConfig,
    private val logger: ILogger?
) : CacheProvider<ByteArray> {
    override val memoryCache: InMemoryLruCache<Pair<ByteArray, File>> by lazy {
        InMemoryLruCache(max(config.optimistic, config.minInMemorySizeKB).toInt())
    }

    override val diskCache: DiskMemory by lazy {
        DiskMemory(config.diskDirectory, config.maxDiskSizeKB.toInt(), logger)
    }
}
