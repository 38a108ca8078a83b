/*
 * Holds a cache's KB size limits and its disk directory, where optimistic is a heap-derived memory
 * budget.
 */
package app.goal.media

import java.io.File

data class MemoryConfig(
    val minInMemorySizeKB: Long,
    val optimistic: Long,
    val maxDiskSizeKB: Long,
    val diskDirectory: File
)
