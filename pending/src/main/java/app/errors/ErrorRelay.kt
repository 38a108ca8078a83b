package app.errors

import app.error.ErrorStream
import io.reactivex.Observable
import lm.b_2
import lm.d_2

internal class ErrorRelay : ErrorStream {

  private val errors: d_2<Throwable> = b_2.s1<Throwable>(SilentException).p1()

  override fun report(throwable: Throwable) {
    errors.accept(throwable)
  }

  /**
   * Subscribers see only reported errors, never the seed value.
   */
  override fun errors(): Observable<Throwable> =
    errors.j0().S(::isNotCancellation).E()

  private fun isNotCancellation(e: Throwable): Boolean = e != SilentException
}
