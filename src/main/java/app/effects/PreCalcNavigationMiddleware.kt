/*
 * Turns each show-promo-code command into navigation to the promo code screen, carrying the
 * command's isClear flag. It is a stateless singleton and never emits actions.
 */
package app.effects

import app.mvi.LoggingMiddleware
import app.transfer.calc.PreCalcEffect
import app.transfer.calc.PreCalcPromoCommand
import app.transfer.calc.PreCalcPromoNavigation
import app.transfer.calc.PreCalcState
import io.reactivex.Observable
import io.reactivex.functions.Consumer

object PreCalcNavigationMiddleware : LoggingMiddleware<PreCalcState, PreCalcPromoCommand, PreCalcEffect, PreCalcPromoNavigation>() {

    override fun bind(
        states: Observable<PreCalcState>,
        actions: Observable<PreCalcPromoCommand>,
        events: Consumer<PreCalcEffect>,
        navigationCommands: Consumer<PreCalcPromoNavigation>
    ): Observable<PreCalcPromoCommand> {
        // No state is read, so the navigation fires even before any state exists.
        val goToPromo = actions
            .ofType(PreCalcPromoCommand.ShowPromoCode::class.java)
            .switchMap { action ->
                navigationCommands.accept(PreCalcPromoNavigation.GoToPromoCode(action.isClear))

                // switchMap replaces the previous silent inner stream on each command, and nothing
                // is emitted.
                Observable.never<PreCalcPromoCommand>()
            }

        return goToPromo
    }

}
