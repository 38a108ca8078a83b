/*
 * On each `CardsPopupMessage.PopupDismissed`, runs `loadLimit()` on the `LimitLoader` and emits no
 * messages.
 */
package app.cards.effects2

import app.cards3.CardsAction
import app.cards3.CardsMessage
import app.cards3.CardsPopupMessage
import app.cards3.CardsState
import app.cards3.FreezeState
import app.mvi.LoggingMiddleware
import app.screen.LimitLoader
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class CardsAnalyticsEffect(
    private val cardsAnalyticsProvider: LimitLoader
) : LoggingMiddleware<CardsState, CardsMessage, FreezeState, CardsAction>() {

    override fun bind(
        states: Observable<CardsState>,
        actions: Observable<CardsMessage>,
        events: Consumer<FreezeState>,
        navigationCommands: Consumer<CardsAction>
    ): Observable<CardsMessage> {
        return Observable.mergeArray(actions.ofType(CardsPopupMessage.PopupDismissed::class.java).switchMap {
            // `andThen(never)` waits for the load but never emits. A new dismissal makes
            // `switchMap` dispose the load still running, and an error from the load ends the
            // returned stream.
            cardsAnalyticsProvider.loadLimit().andThen(Observable.never<CardsMessage>())
        })
    }
}
