/*
 * Turns the repository's refresh signal into calculator actions, and ignores the states, actions
 * and consumers it is given.
 */
package app.calculator

import app.mvi.Action
import app.mvi.Event
import app.mvi.NavigationCommand
import app.mvi.LoggingMiddleware
import app.payments3.RateType
import master.MasterRepository
import app.transfer.calc.ScreenAction
import io.reactivex.Observable
import io.reactivex.functions.Consumer

open class PrecalcEpic<S: ScreenState, A: Action, E: Event, NC: NavigationCommand>
constructor(private val masterRepository: MasterRepository): LoggingMiddleware<S,A,E,NC>() {
  @Suppress("UNCHECKED_CAST")
  override fun bind(
    states: Observable<S>,
    actions: Observable<A>,
    events: Consumer<E>,
    navigationCommands: Consumer<NC>
  ): Observable<A> {
    // A signal of any type other than PRECALC maps to nothing, and each PRECALC signal yields one
    // LoadPrecalc.
    return masterRepository.observeRefreshSignal()
      .flatMap { type ->
        if (type == RateType.PRECALC) {
          // The cast is unchecked, so it holds only when A is ScreenAction or a supertype of it.
          Observable.just(ScreenAction.LoadPrecalc as A)
        } else {
          Observable.empty()
        }
      }
  }
}
