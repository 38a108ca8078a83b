/*
 * Sends the DropHistoryItemsPosition effect each time the API's online stream emits, whatever
 * value it carries, and never returns commands of its own.
 */
package app.effects

import app.lorlavex.api.LorlaVexApi
import app.mvi.LoggingMiddleware
import app.transfer.calc.PreCalcEffect
import app.transfer.calc.PreCalcEffect.DropHistoryItemsPosition
import app.transfer.calc.PreCalcPromoCommand
import app.transfer.calc.PreCalcPromoNavigation
import app.transfer.calc.PreCalcState
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * Emits [DropHistoryItemsPosition] for every value of the repository's online stream.
 */
class ConfirmationEffects(
    private val repository: LorlaVexApi
) : LoggingMiddleware<PreCalcState, PreCalcPromoCommand, PreCalcEffect, PreCalcPromoNavigation>() {

    override fun bind(
        states: Observable<PreCalcState>,
        actions: Observable<PreCalcPromoCommand>,
        events: Consumer<PreCalcEffect>,
        navigationCommands: Consumer<PreCalcPromoNavigation>
    ) : Observable<PreCalcPromoCommand> {
        // switchMap is used only for the side effect, and each emission replaces the previous
        // inner stream.
        return repository.observeOnline().switchMap { confirmed ->
            events.accept(DropHistoryItemsPosition)

            // Observable.never keeps the returned command stream silent but open, because the
            // effect is delivered through events instead.
            Observable.never()
        }
    }
}
