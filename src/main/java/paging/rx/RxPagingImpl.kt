/*
 * Bridges Paging's Kotlin Flow and RxJava 2 Observables in both directions, using the
 * kotlinx-coroutines rx2 and reactive adapters.
 */
package paging.rx

import kotlinx.coroutines.CoroutineScope
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import kotlinx.coroutines.flow.conflate
import androidx.paging.cachedIn
import androidx.paging.Pager
import androidx.paging.PagingData
import kotlinx.coroutines.reactive.asFlow
import kotlinx.coroutines.rx2.asObservable

internal object RxPagingImpl {

    /**
     * Conflate keeps only the newest PagingData when the subscriber is slow, dropping stale
     * snapshots.
     */
    fun <Key: Any, Value: Any> toObservable(request: Pager<Key, Value>): Observable<PagingData<Value>> =
        request.flow.conflate().asObservable()

    /**
     * Observable has no backpressure, so LATEST turns it into a Flowable for asFlow; the Flow is
     * then cached in scope and turned back into an Observable.
     */
    fun <T: Any> cachedIn(sourceObservable: Observable<PagingData<T>>, scope: CoroutineScope): Observable<PagingData<T>> =
        sourceObservable.toFlowable(BackpressureStrategy.LATEST).asFlow()
            .cachedIn(scope)
            .asObservable()

}
