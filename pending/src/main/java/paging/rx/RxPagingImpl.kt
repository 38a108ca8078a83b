package paging.rx

import ey0.o0_2
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable
import iy0.h_2
import l4.e_2
import l4.l0_2
import l4.n0_2
import my0.c_2
import elmetia.f_2

internal object RxPagingImpl {

    fun <Key: Any, Value: Any> toObservable(request: l0_2<Key, Value>): Observable<n0_2<Value>> =
        f_2.c(h_2.j(request.a()))

    /**
     * LATEST keeps only the newest pending emission when downstream lags, so intermediate values
     * may be dropped before scope is applied.
     */
    fun <T: Any> cachedIn(sourceObservable: Observable<n0_2<T>>, scope: o0_2): Observable<n0_2<T>> =
        f_2.c(
            e_2.a(
                c_2.a(sourceObservable.toFlowable(BackpressureStrategy.LATEST)),
                scope
            )
        )

}
