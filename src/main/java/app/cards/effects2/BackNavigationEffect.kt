/*
 * On each `CardsAction2.Initial` message, sends the `RefreshCards` navigation command and emits no
 * messages back.
 */
package app.cards.effects2

import app.cards3.CardsAction
import app.cards3.CardsAction2
import app.cards3.CardsMessage
import app.cards3.CardsState
import app.cards3.FreezeState
import app.cards3.RefreshCards
import app.mvi.LoggingMiddleware
import io.reactivex.Observable
import io.reactivex.functions.Consumer

object BackNavigationEffect : LoggingMiddleware<CardsState, CardsMessage, FreezeState, CardsAction>() {

    //effect interface
    override fun bind(
        states: Observable<CardsState>,
        actions: Observable<CardsMessage>,
        events: Consumer<FreezeState>,
        navigationCommands: Consumer<CardsAction>
    ): Observable<CardsMessage> {
        // `mergeArray` has a single source here, so it behaves like that source alone.
        return Observable.mergeArray(
            actions.ofType(CardsAction2.Initial::class.java)
                .switchMap {
                    navigationCommands.accept(RefreshCards)
                    // The command is sent as a side effect, and the never-ending inner stream
                    // keeps the effect from emitting any messages.
                    Observable.never<CardsMessage>()
                }
        )
    }
}
