package paging.rx

import io.reactivex.Single
import l4.u0_2
import elmetia.b_2

abstract class RxPagingSource<Key: Any, Value: Any>: u0_2<Key, Value>() {
    abstract fun loadSingle(params: u0_2.a_2<Key>): Single<u0_2.b_2<Key, Value>>
    /**
     * Final, so subclasses implement only loadSingle and cannot override this path.
     */
    final override suspend fun e(params: u0_2.a_2<Key>): u0_2.b_2<Key, Value> =
        b_2.b(loadSingle(params))
}
