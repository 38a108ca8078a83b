package paging.rx

import ey0.o0_2
import io.reactivex.Observable
import l4.l0_2
import l4.n0_2

/**
 * Converts through RxPagingImpl.toObservable; each access builds a new Observable.
 */
val <Key: Any, Value: Any> l0_2<Key, Value>.observable: Observable<n0_2<Value>>
    get() = RxPagingImpl.toObservable(this)

/**
 * Converts through a Flowable with LATEST backpressure; see RxPagingImpl.cachedIn.
 */
fun<T: Any> Observable<n0_2<T>>.cachedIn(scope: o0_2) =
    RxPagingImpl.cachedIn(this, scope)
