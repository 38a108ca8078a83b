package app.effects

import app.promo.KeyStore2
import app.mvi.LoggingMiddleware
import app.transfer.calc.PreCalcEffect
import app.transfer.calc.PreCalcPromoCommand
import app.transfer.calc.PreCalcPromoNavigation
import app.transfer.calc.PreCalcState
import app.transfer.calc.ScreenAction
import io.reactivex.Observable
import io.reactivex.functions.Consumer

/**
 * Promo effects come only from the KeyStore2 passed in; this middleware keeps no state of its own.
 */
class PromoCodeMiddleware(
    private val promoCodeRepository: KeyStore2
) :
    LoggingMiddleware<PreCalcState, PreCalcPromoCommand, PreCalcEffect,
        PreCalcPromoNavigation>() {

    /**
     * Both branches read the state through withLatestFrom. A HidePromoCode or Applied event that
     * arrives before states has emitted is dropped, not queued.
     */
    override fun bind(
        states: Observable<PreCalcState>,
        actions: Observable<PreCalcPromoCommand>,
        events: Consumer<PreCalcEffect>,
        navigationCommands: Consumer<PreCalcPromoNavigation>
    ): Observable<PreCalcPromoCommand> {

        // Hiding the promo code recalculates the amount from the current sender amount (query; title is the receiver's)
        val showPromoResult = actions
            .ofType(PreCalcPromoCommand.HidePromoCode::class.java)
            .withLatestFrom(states, { _, t -> t.query })
            .map { ScreenAction.OnChangeAmountFrom(it) }

        // An applied promo code hides the promo input while promo text is shown
        val showPromo = promoCodeRepository.observeState()
            .ofType(KeyStore2.PromoCodeStateValue.Applied::class.java)
            .withLatestFrom(states, { _, t -> t })
            .filter { !it.promoCode.isNullOrBlank() }
            .map { PreCalcPromoCommand.HidePromoCode }

        // Events from the two branches are passed on in arrival order. An error from either branch
        // ends the combined stream.
        return Observable.merge(showPromoResult, showPromo)
    }
}
