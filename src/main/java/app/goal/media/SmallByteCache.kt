package app.goal.media

import com.clevertap.android.sdk.ILogger

/**
 * The same byte caches as LargeByteCache; CacheFactory gives it a smaller memory floor.
 */
class SmallByteCache(
    config: MemoryConfig,
    logger: ILogger?
) : CacheProvider<ByteArray> by LargeByteCache(config, logger)
