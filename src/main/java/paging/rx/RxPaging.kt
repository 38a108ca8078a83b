/*
 * RxJava extension entry points for Paging, each delegating to RxPagingImpl.
 */
package paging.rx

import kotlinx.coroutines.CoroutineScope
import io.reactivex.Observable
import androidx.paging.Pager
import androidx.paging.PagingData

val <Key: Any, Value: Any> Pager<Key, Value>.observable: Observable<PagingData<Value>>
    get() = RxPagingImpl.toObservable(this)

/**
 * Shares the cached paging stream across subscribers while scope stays active.
 */
fun<T: Any> Observable<PagingData<T>>.cachedIn(scope: CoroutineScope) =
    RxPagingImpl.cachedIn(this, scope)
