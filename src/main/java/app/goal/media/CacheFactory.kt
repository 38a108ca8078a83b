/*
 * Builds the three cache providers with fixed KB limits, all sharing the caller's disk directory.
 * Each method derives an optimistic memory budget from the heap ceiling and passes it to
 * MemoryConfig with a minimum in-memory size and a disk cap.
 */
package app.goal.media

import android.graphics.Bitmap
import java.io.File
import com.clevertap.android.sdk.ILogger

class CacheFactory {
    companion object {
        // Sizes are given in KB.
        fun createLargeByteCache(
            diskMemoryLocation: File,
            logger: ILogger?
        ): CacheProvider<ByteArray> {
            val config =
                MemoryConfig(
                    15360L,
                    (Runtime.getRuntime().maxMemory() / 32768),
                    5120L,
                    diskMemoryLocation
                )

            return LargeByteCache(config, logger)
        }

        fun createSmallByteCache(
            diskMemoryLocation: File,
            logger: ILogger?
        ): CacheProvider<ByteArray> {
            val config =
                MemoryConfig(
                    5120L,
                    (Runtime.getRuntime().maxMemory() / 32768),
                    5120L,
                    diskMemoryLocation
                )

            return SmallByteCache(config, logger)
        }

        fun createBitmapCache(
            diskMemoryLocation: File,
            logger: ILogger?
        ): CacheProvider<Bitmap> {
            val config =
                MemoryConfig(
                    20480L,
                    (Runtime.getRuntime().maxMemory() / 32768),
                    5120L,
                    diskMemoryLocation
                )

            return BitmapCache(
                config,
                logger
            )
        }
    }
}
