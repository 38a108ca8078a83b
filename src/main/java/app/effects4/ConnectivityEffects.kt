/*
 * Copies each connectivity change from the app event stream into device storage and sends no
 * actions back to the store.
 */
package app.effects4

import app.flow3.AppEffect
import app.flow3.AppEvent
import app.flow3.NavigationAction
import app.flow3.NoOpUpdate
import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import connectivity.DeviceStorage

public class ConnectivityEffects(private val connectivityRepository: DeviceStorage) : LoggingMiddleware<NoOpUpdate, AppEvent, AppEffect, NavigationAction>() {

  public override fun bind(
    states: Observable<NoOpUpdate>,
    actions: Observable<AppEvent>,
    events: Consumer<AppEffect>,
    navigationCommands: Consumer<NavigationAction>
  ): Observable<AppEvent> {
    // The write happens in doOnNext. The switchMap to a never-ending stream that follows swallows
    // every event, so nothing is dispatched.
    return actions.ofType(AppEvent.ConnectivityChanged::class.java).doOnNext {
      connectivityRepository.setConnected(it.connected)
    }.switchMap { Observable.never<AppEvent>() }
  }

}
