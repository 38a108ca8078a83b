/*
 * Broadcasts reported throwables through a thread-serialized BehaviorRelay, so new subscribers get
 * the latest error. The SilentException seed is filtered out, and consecutive equal throwables are
 * emitted once.
 */
package app.errors

import app.error.ErrorStream
import io.reactivex.Observable
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.Relay

internal class ErrorRelay : ErrorStream {

  private val errors: Relay<Throwable> = BehaviorRelay.createDefault<Throwable>(SilentException).toSerialized()

  override fun report(throwable: Throwable) {
    errors.accept(throwable)
  }

  override fun errors(): Observable<Throwable> =
    errors.hide().filter(::isNotCancellation).distinctUntilChanged()

  private fun isNotCancellation(e: Throwable): Boolean = e != SilentException
}
