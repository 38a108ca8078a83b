/*
 * Adapts an LruCache to the DiskCache interface: keys are hashed to SHA-256 hex before lookup, and
 * each entry is exposed as two file paths, metadata at index 0 and data at index 1. The wrapper
 * classes let callers move between editors and snapshots.
 */
package app.diskcache

import kotlinx.coroutines.CoroutineDispatcher
import okio.ByteString.Companion.encodeUtf8
import okio.FileSystem
import okio.Path

class DiskLruCache(
	val maxSize: Long,
	val directory: Path,
	override val fileSystem: FileSystem,
	cleanupDispatcher: CoroutineDispatcher
) : DiskCache {

	companion object {
		/**
		 * Both wrapper classes resolve paths through these indexes, so changing either value
		 * changes which file existing entries are read from or written to.
		 */
		private const val DATA = 1

		private const val METADATA = 0
	}

	private val lruCache = LruCache(
		fileSystem,
		directory,
		cleanupDispatcher,
		maxSize,
		1,
		2
	)

	// Maps the key to the name stored in the underlying cache.
	private fun toCacheKey(key: String) = key.encodeUtf8().sha256().hex()

	override operator fun get(key: String): DiskCache.Editor? =
		lruCache.getEditor(toCacheKey(key))?.let(DiskLruCache::CacheEditor)

	override fun edit(key: String): DiskCache.Snapshot? =
		lruCache.getSnapshot(toCacheKey(key))?.let(DiskLruCache::CacheSnapshot)

	private class CacheEditor(private val editor: LruCache.Editor) : DiskCache.Editor {
		override val metadata: Path
			get() = editor.path(METADATA)

		override val data: Path
			get() = editor.path(DATA)

		override fun commit() {
			editor.commit()
		}

		// A null from the underlying cache passes straight through unwrapped, because the wrapper
		// is only applied by the safe-call let.
		override fun openSnapshot() = editor.snapshot()?.let(DiskLruCache::CacheSnapshot)
	}

	private class CacheSnapshot(private val snapshot: LruCache.Snapshot) : DiskCache.Snapshot {
		override val metadata: Path
			get() = snapshot.path(METADATA)

		override val data: Path
			get() = snapshot.path(DATA)

		override fun edit() = snapshot.edit()?.let(DiskLruCache::CacheEditor)

		override fun close() {
			snapshot.close()
		}
	}
}
