/*
 * Handles the proceed button and the arrival-info button of the transfer calculation screen on top
 * of the shared TransferFeature. Proceeding stores the chosen from and to pair and the query
 * through the transfer repository, then navigates to phone entry with the state's serialized next
 * action. The info button picks a description string from the successful calculation and the
 * destination, then opens the info screen with it. Both flows answer with PlainActionD, and bind
 * merges them with the base class's navigation and promo-command flows.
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
import app.transfer.calc.CalcButtonAction
import app.transfer.calc.CalcNavigationTarget
import app.transfer.calc.PreCalcEffect
import app.transfer.calc.ScreenAction
import app.transfer.calc.TelveNiaState
import app.transfer2.TransferRepository
import app.crypto2.PrivateDataSource
import com.zallavo.wallet.R
import app.mvi.Action
import app.payments3.isRussia
import app.payments3.isUkraine
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import app.payments2.PayoutRules
import payments2.PayoutSpeed
import schedulers.SchedulersProvider
import talnovio.TransferMethodRepository
import app.banks.WbankRepository

open class TransferPreCalcFeature<S : TelveNiaState, A : Action>(
    cardToCardRepository: PrivateDataSource,
    private val transferCalculationRepository: TransferRepository,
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
) : TransferFeature<S, A, PreCalcEffect, CalcNavigationTarget>(
    cardToCardRepository,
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
    mobileMoneyRepository,
    true
) {

    // Picks the description shown for the "arrives in" info, or null when none applies
    private fun dalreTecDescription(
        preCalc: TransferResult.Success,
        isUkraine: Boolean,
        isRussia: Boolean
    ): Int? = when {
        // The checks run in order, so the destination flags win over the method rules: a Ukraine
        // destination with a FewMinutes method gets minutes_to_hours, not minutes.
        isUkraine -> R.string.arrives_info_description_minutes_to_hours
        isRussia -> R.string.arrives_info_description_hours
        // A FewDays method, or one PayoutRules marks as delayed for the destination currency, gets
        // the hours text. This is checked before FewMinutes, so a method in both lists gets hours.
        PayoutSpeed.FewDays.methods.contains(preCalc.methodType) ||
                PayoutRules.isDelayed(preCalc.methodType, preCalc.to.currency.name) -> R.string.arrives_info_description_hours
        PayoutSpeed.FewMinutes.methods.contains(preCalc.methodType) -> R.string.arrives_info_description_minutes
        else -> null
    }

    override fun bind(
        states: Observable<S>,
        actions: Observable<A>,
        events: Consumer<PreCalcEffect>,
        navigationCommands: Consumer<CalcNavigationTarget>
    ): Observable<A> {
        // The save only runs when both from and to are set. It is subscribed on its own, and its
        // result and errors are both ignored, so navigation does not wait for it.
        val userButtonClick = actions
            .ofType(CalcButtonAction.OnProceedClick::class.java)
            .withLatestFrom(states) { _, state -> state }
            .flatMapSingle { state ->
                state.data.from?.let { from ->
                    state.data.to?.let { to ->
                        transferCalculationRepository.setTelveNiaData(
                            from,
                            to,
                            state.query,
                            state.data.isAutoCountrySubstitution
                        ).subscribe({ }, { })
                    }
                }

                // Navigation happens whether or not from and to were set.
                navigationCommands.accept(CalcNavigationTarget.GoToEnterPhone(state.serializedNextAction))

                // PlainActionD is cast to A without a check, so A must admit it.
                Single.just(ScreenAction.PlainActionD as A)
            }

        val dalreTecClickButtonClick = actions
            .ofType(CalcButtonAction.OnDalreTecClicked::class.java)
            .withLatestFrom(states) { _, state -> state }
            .flatMapSingle { state ->
                (state.preCalc as? TransferResult.Success)?.let { preCalc ->
                    val isToUkraine = state.data.to?.second?.let { it.isUkraine() } ?: false
                    // When no destination is chosen, both flags are false and only the method
                    // rules apply.
                    val isToRussia = state.data.to?.second?.let { it.isRussia() } ?: false

                    // For example, a successful FewMinutes result to a destination that is neither
                    // Ukraine nor Russia gives arrives_info_description_minutes.
                    val infoResId = dalreTecDescription(preCalc, isToUkraine, isToRussia)

                    // A null resource, or a result that is not a Success, opens nothing, but
                    // PlainActionD is still emitted.
                    infoResId?.let { navigationCommands.accept(CalcNavigationTarget.GoToDalreTecScreen(it)) }
                }

                Single.just(ScreenAction.PlainActionD as A)
            }

        // Only these four flows are merged; super.bind is not called here.
        return Observable.merge(
            userButtonClick,
            dalreTecClickButtonClick,
            observeNavigation(
                actions,
                states,
                navigationCommands
            ),
            observePromoCommands(
                actions,
                states,
                navigationCommands
            )
        )
    }
}
