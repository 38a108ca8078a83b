/*
 * Adds handling for the button on the pre-calculation error message to the shared transfer
 * feature. Each click reads the latest state and acts on the kind of failed result it holds:
 * prohibited payments emit an effect that opens the email client, and a high-risk-country limit
 * error sends a go-to-support navigation command. Every constructor dependency is handed to
 * TransferFeature unchanged. bind merges this click flow with the flows from super.bind, so
 * subclasses keep the base behaviour as long as they call it.
 */
package app.effects

import app.repositories.BankRegistry
import app.repositories.GcashRepository
import app.repositories.MobileMoneyRepository
import app.repositories.PayMayaTokenSource
import app.repositories.PixRepository
import app.repositories.WbankTokenSource
import domain.CardsRepository
import app.calculator.TransferFeature
import app.payment5.TransferResult
import app.screen.AmplitudeTracker
import app.transfer.calc.PreCalcMessageEvent
import app.transfer.calc.PreCalcNavigationEffect
import app.transfer.calc.PreCalcSupportNavigation
import app.transfer.calc.RepeatPreCalcState
import app.transfer2.TransferRepository
import app.crypto2.PrivateDataSource
import app.mvi.Action
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import schedulers.SchedulersProvider
import talnovio.TransferMethodRepository
import app.banks.WbankRepository

/**
 * The arguments to TransferFeature do not follow this constructor's own parameter order
 * (mobileMoneyRepository goes last, after amplitude), so any reordering must follow
 * TransferFeature's signature.
 */
open class PreCalcBaseFeature<S : RepeatPreCalcState, A : Action, E : PreCalcNavigationEffect>(
    repository: PrivateDataSource,
    transferCalculationRepository: TransferRepository,
    schedulersProvider: SchedulersProvider,
    cardsRepository: CardsRepository,
    ibansRepository: BankRegistry,
    wbankRepository: WbankRepository,
    pixRepository: PixRepository,
    talnoVioRepository: TransferMethodRepository,
    wbanksRepository: WbankTokenSource,
    gcashRepository: GcashRepository,
    mobileMoneyRepository: MobileMoneyRepository,
    payMayaRepository: PayMayaTokenSource,
    amplitude: AmplitudeTracker
) : TransferFeature<S, A, E, PreCalcSupportNavigation>(
    repository,
    transferCalculationRepository,
    schedulersProvider,
    cardsRepository,
    ibansRepository,
    wbankRepository,
    pixRepository,
    talnoVioRepository,
    wbanksRepository,
    gcashRepository,
    payMayaRepository,
    amplitude,
    mobileMoneyRepository
) {

    override fun bind(
        states: Observable<S>,
        actions: Observable<A>,
        events: Consumer<E>,
        navigationCommands: Consumer<PreCalcSupportNavigation>
    ): Observable<A> {
        // Clicks that come before any state has been emitted are dropped by withLatestFrom. Any
        // other preCalc result does nothing. OpenEmailClient is cast to E without a check, so E
        // must be a type that admits it.
        val preCalcErrorMessageButtonClick = actions
            .ofType(PreCalcMessageEvent.OnMessageButtonClicked::class.java)
            .withLatestFrom(states) { _, state -> state }
            .switchMap { state ->
                when (state.preCalc) {
                    is TransferResult.PaymentsProhibited -> events.accept(PreCalcNavigationEffect.OpenEmailClient as E)
                    is TransferResult.HighRiskCountriesLimitError -> navigationCommands.accept(PreCalcSupportNavigation.GoToSupport)
                    else -> Unit
                }

                // No action is produced, since the effect or navigation command is the whole
                // result.
                Observable.never<A>()
            }

        // Leaving out super.bind here would silently turn off every flow inherited from
        // TransferFeature.
        return Observable.merge(
            preCalcErrorMessageButtonClick,
            super.bind(states, actions, events, navigationCommands)
        )
    }

}
