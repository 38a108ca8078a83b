/*
 * Adapts PagingSource to RxJava, so subclasses return a Single from loadSingle.
 */
package paging.rx

import io.reactivex.Single
import androidx.paging.PagingSource
import kotlinx.coroutines.rx2.await

abstract class RxPagingSource<Key: Any, Value: Any>: PagingSource<Key, Value>() {
    abstract fun loadSingle(params: PagingSource.LoadParams<Key>): Single<PagingSource.LoadResult<Key, Value>>
    /**
     * Final, so loading always goes through loadSingle; await suspends until the Single emits, and
     * throws if it errors.
     */
    final override suspend fun load(params: PagingSource.LoadParams<Key>): PagingSource.LoadResult<Key, Value> =
        loadSingle(params).await()
}
