/*
 * On binding, shows the injected access scope once through the intent handler. It then keeps the
 * effect stream open without ever dispatching an action and ignores incoming states and actions.
 */
package app.effects4

import app.flow3.AppEffect
import app.flow3.AppEvent
import app.flow3.NavigationAction
import app.flow3.NoOpUpdate
import app.mvi.LoggingMiddleware
import display.SystemIntentHandler
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import launch.AccessScope

public class DisplayGroupEffects(
  private val mainDataRepository: SystemIntentHandler,
  private val displayGroup: AccessScope
) : LoggingMiddleware<NoOpUpdate, AppEvent, AppEffect, NavigationAction>() {

  public override fun bind(
    states: Observable<NoOpUpdate>,
    actions: Observable<AppEvent>,
    events: Consumer<AppEffect>,
    navigationCommands: Consumer<NavigationAction>
  ): Observable<AppEvent> {
    // andThen subscribes to the never-ending stream only after show completes. If show fails, the
    // error ends this stream.
    return mainDataRepository.show(displayGroup).andThen(Observable.never<AppEvent>())
  }

}
