package app.diskcache

import ey0.l0_2
import sz0.f_2
import sz0.j_2
import sz0.o0_2

class DiskLruCache(
	val maxSize: Long,
	val directory: o0_2,
	override val fileSystem: j_2,
	cleanupDispatcher: l0_2
) : DiskCache {

	companion object {
		/**
		 * Entries are addressed by index: METADATA uses index 0 and DATA index 1, the only two
		 * indices read by the editor and snapshot below.
		 */
		private const val DATA = 1

		private const val METADATA = 0
	}

	/**
	 * The caller's key is never used as a name directly; it always goes through toCacheKey first.
	 */
	private val lruCache = LruCache(
		fileSystem,
		directory,
		cleanupDispatcher,
		maxSize,
		1,
		2
	)

	// Maps the key to the name stored in the underlying cache.
	private fun toCacheKey(key: String) = f_2.d.d(key).F().n()

	override operator fun get(key: String): DiskCache.Editor? =
		lruCache.getEditor(toCacheKey(key))?.let(DiskLruCache::CacheEditor)

	override fun edit(key: String): DiskCache.Snapshot? =
		lruCache.getSnapshot(toCacheKey(key))?.let(DiskLruCache::CacheSnapshot)

	private class CacheEditor(private val editor: LruCache.Editor) : DiskCache.Editor {
		override val metadata: o0_2
			get() = editor.path(METADATA)

		override val data: o0_2
			get() = editor.path(DATA)

		override fun commit() {
			editor.commit()
		}

		// Yields null when the editor's snapshot call returns null.
		override fun openSnapshot() = editor.snapshot()?.let(DiskLruCache::CacheSnapshot)
	}

	private class CacheSnapshot(private val snapshot: LruCache.Snapshot) : DiskCache.Snapshot {
		override val metadata: o0_2
			get() = snapshot.path(METADATA)

		override val data: o0_2
			get() = snapshot.path(DATA)

		/**
		 * Yields null when no editor can be obtained for this snapshot.
		 */
		override fun edit() = snapshot.edit()?.let(DiskLruCache::CacheEditor)

		override fun close() {
			snapshot.close()
		}
	}
}
