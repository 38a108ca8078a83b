/*
 * Relays dark-mode changes from the provider to the view as effects, without emitting any AppEvent
 * back into the loop.
 */
package app.effects4

import app.flow3.AppEffect
import app.flow3.AppEvent
import app.flow3.NavigationAction
import app.flow3.NoOpUpdate
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import app.mvi.LoggingMiddleware
import appearance.DarkModeProvider

class ProviderPresenter(private val provider: DarkModeProvider) : LoggingMiddleware<NoOpUpdate, AppEvent, AppEffect, NavigationAction>() {
    override fun bind(states: Observable<NoOpUpdate>,
                         actions: Observable<AppEvent>,
                         events: Consumer<AppEffect>,
                         navigationCommands: Consumer<NavigationAction>): Observable<AppEvent> {
        // Each mode value is sent as a DarkModeChanged effect, then mapped to never(), so the
        // provider's values never leave this stream.
        return provider.observeMode().doOnNext { events.accept(AppEffect.DarkModeChanged(it)) }.flatMap { Observable.never<AppEvent>() }
    }
}
