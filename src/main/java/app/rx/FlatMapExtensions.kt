/*
 * Adds a flatMap overload that takes the maximum number of inner sources subscribed at once;
 * scalar sources skip the full operator.
 */
package app.rx

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function
import io.reactivex.internal.fuseable.ScalarCallable
import io.reactivex.internal.operators.observable.ObservableFlatMap
import io.reactivex.internal.operators.observable.ObservableScalarXMap
import io.reactivex.plugins.RxJavaPlugins

/**
 * FlatMap operator with the given active buffer size; scalar sources are mapped directly.
 */
fun <T : Any, R : Any> Observable<T>.flatMap(activeBufferSize: Int, mapper: Function<T, ObservableSource<R>>): Observable<R> {
    if (this is ScalarCallable<*>) {
        val call = (this as ScalarCallable<T>).call()
        // A scalar source holding null yields an empty Observable without calling mapper.
        if (call == null) {
            return Observable.empty()
        } else {
            return ObservableScalarXMap.scalarXMap(call, mapper)
        }
    } else {
        // ObservableFlatMap gets delayErrors false and the standard Flowable buffer size as its
        // per-source prefetch.
        return RxJavaPlugins.onAssembly(ObservableFlatMap(this, mapper, false, activeBufferSize, Flowable.bufferSize()))
    }
}
