// Stand-in (stubs/): androidx.paging:paging-rxjava2 is not served by the registry. Only the member
// the app uses: a PagingSource whose pages come from a Single (the app's own Rx helpers for Pager
// and cachedIn live in paging.rx).
package androidx.paging.rxjava2

import androidx.paging.PagingSource
import io.reactivex.Single
import kotlinx.coroutines.rx2.await

abstract class RxPagingSource<Key : Any, Value : Any> : PagingSource<Key, Value>() {

    /** Loads one page; the Single is subscribed each time Paging asks for a page. */
    abstract fun loadSingle(params: LoadParams<Key>): Single<LoadResult<Key, Value>>

    final override suspend fun load(params: LoadParams<Key>): LoadResult<Key, Value> =
        loadSingle(params).await()
}
