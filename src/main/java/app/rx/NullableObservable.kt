/*
 * A non-null value emits once and completes; null never emits or terminates.
 */
package app.rx

import io.reactivex.Observable

fun <T : Any> T?.toObservable(): Observable<T> {
    return if (this != null) {
        Observable.just(this) ?: Observable.never()
    } else {
        Observable.never()
    }
}
