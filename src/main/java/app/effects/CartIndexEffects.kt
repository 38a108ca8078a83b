/*
 * Turns each selected-country update from the repository into a selection command for the
 * pre-calculation list. For each country emitted, it waits for the next OnPreCalculations command
 * and looks for the first calculation whose `to.first` equals the country's `country.first`. A
 * match is emitted as OnPreCalcSelected with that index.
 */
package app.effects

import app.mvi.LoggingMiddleware
import app.transfer.calc.OnPreCalcSelected
import app.transfer.calc.OnPreCalculations
import app.transfer.calc.PreCalcEffect
import app.transfer.calc.PreCalcPromoCommand
import app.transfer.calc.PreCalcPromoNavigation
import app.transfer.calc.PreCalcState
import app.transfer2.TransferRepository
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

/**
 * Selects the calculation whose destination matches the selected country.
 */
class CartIndexEffects(
    private val repository: TransferRepository
) : LoggingMiddleware<PreCalcState, PreCalcPromoCommand, PreCalcEffect, PreCalcPromoNavigation>() {

    override fun bind(
        states: Observable<PreCalcState>,
        actions: Observable<PreCalcPromoCommand>,
        events: Consumer<PreCalcEffect>,
        navigationCommands: Consumer<PreCalcPromoNavigation>
    ): Observable<PreCalcPromoCommand> {

        // switchMapMaybe drops a pending wait when a newer country arrives, so only the latest
        // country is matched. For example, with destinations [A, B, C] and country B, the index is
        // 1 and OnPreCalcSelected(1) is emitted.
        return repository.observeSelectedCountry().switchMapMaybe(Function { country ->
            actions.ofType(OnPreCalculations::class.java).firstElement().map { calculations ->
                calculations.calculations.indexOfFirst { it.to.first == country.country.first }
            }.flatMap { index ->
                if (index != -1) {
                    Maybe.just(OnPreCalcSelected(index))
                } else {
                    // No match (index -1) emits nothing and never completes, so the stream stays
                    // idle until the next country.
                    Maybe.never()
                }
            }
        })
    }
}
