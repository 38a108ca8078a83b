/*
 * Turns each refresh signal from `MasterRepository` into a `ReloadMessage` and ignores states and
 * actions.
 */
package app.cards.effects2

import app.cards3.CardsAction
import app.cards3.CardsMessage
import app.cards3.CardsState
import app.cards3.FreezeState
import app.cards3.ReloadMessage
import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import master.MasterRepository

/**
 * The `ReloadMessage` emitted here is what `AccountsLoadEffect` listens for to load the selected
 * card again.
 */
class MasterLoadEffect(
    private val masterRepository: MasterRepository
) : LoggingMiddleware<CardsState, CardsMessage, FreezeState, CardsAction>() {

    //effect interface
    override fun bind(
        states: Observable<CardsState>,
        actions: Observable<CardsMessage>,
        events: Consumer<FreezeState>,
        navigationCommands: Consumer<CardsAction>
    ): Observable<CardsMessage> {
        //send a reload on each master emission
        return masterRepository
            .observeRefreshSignal()
            .map { ReloadMessage }
    }
}
