/*
 * Contract for reporting throwables and observing them as a stream.
 */
package app.error

import io.reactivex.Observable

interface ErrorStream {
    fun report(throwable: Throwable)
    fun errors(): Observable<Throwable>
}
