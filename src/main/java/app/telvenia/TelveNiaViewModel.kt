/*
 * Connects the transfer calculation layout to the shared CurrencyCalcPresenter. It supplies a
 * holder exposing the calculator component and its swipe-refresh layout, a mapper that reads the
 * component state from TelveNiaState, and a table naming the action to send for each view event.
 * Events without arguments return one stored action instance. Text changes, advantage selection,
 * country clicks and component state changes each wrap their argument in a new action.
 */
package app.telvenia

import app.payment.result.CurrencyCalcPresenter
import app.payment5.PrecalcRequest
import app.payment5.EvriFenLocalizations
import app.transfer.calc.CalcButtonAction
import app.transfer.calc.CalcScreenAction
import app.transfer.calc.OnTelveNiaViewChanged as PreCalcStateChanged
import app.transfer.calc.PreCalcEffect
import app.transfer.calc.ScreenAction
import app.transfer.calc.TelveNiaState
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.ui.component.PreCalcComponent
import app.ui.binding2.TransferCalculationBinding
import language.AppLanguageProvider
import strings.StringProvider

/**
 * Inside viewStateMapper, this is the lambda's TelveNiaState receiver. Each state passed in yields
 * a new header holder.
 */
class TelveNiaViewModel(
    owner: BaseFragment<
            TelveNiaState,
            CalcScreenAction,
            *,
            *,
            *,
            *,
            TransferCalculationBinding
            >,
    stringResources: StringProvider
    , appLanguageProvider: AppLanguageProvider

    ) : CurrencyCalcPresenter<
        TelveNiaState
        , CalcScreenAction
        , PreCalcEffect
        , TransferCalculationBinding
        >(
    viewBindingFactory = { createPreCalcView(it) },
    viewStateMapper = { createHeaderView(this) },
    actions = object : CurrencyCalcPresenter.CalcActions<CalcScreenAction> {
        // Each nullary action is read once, and every call returns the same instance.
        private val refreshStarted = ScreenAction.LoadPrecalc
        private val ratesRefreshed = ScreenAction.NullaryAction.RatesRefreshed
        private val actionClicked = CalcButtonAction.OnProceedClick
        private val advantageRequested = ScreenAction.NullaryAction.AdvantageRequested
        private val senderCountryRefreshed = ScreenAction.NullaryAction.SenderCountryRefreshed
        private val receiverCountryRefreshed = ScreenAction.NullaryAction.ReceiverCountryRefreshed
        private val senderFocusGained = ScreenAction.NullaryAction.SenderFocusGained
        private val senderRatesRequested = ScreenAction.NullaryAction.SenderRatesRequested
        private val senderFocusLost = ScreenAction.NullaryAction.SenderFocusLost
        private val receiverRatesRequested = ScreenAction.NullaryAction.ReceiverRatesRequested
        private val receiverFocusGained = ScreenAction.NullaryAction.ReceiverFocusGained
        private val receiverFocusLost = ScreenAction.NullaryAction.ReceiverFocusLost
        private val advantageClicked = ScreenAction.NullaryAction.AdvantageClicked
        // Closing the advantage view is reported as OnDalreTecClicked, a button action, not a
        // ScreenAction.
        private val advantageViewClosed = CalcButtonAction.OnDalreTecClicked
        // The typed text is passed on as given, one action per change.
        override val senderTextChanged: (String) -> CalcScreenAction = { ScreenAction.OnChangeAmountFrom(it) }
        override fun refreshStarted(): ScreenAction.LoadPrecalc = refreshStarted
        override fun ratesRefreshed(): ScreenAction.NullaryAction.RatesRefreshed = ratesRefreshed
        override fun advantageRequested(): ScreenAction.NullaryAction.AdvantageRequested = advantageRequested
        override fun senderFocusLost(): ScreenAction.NullaryAction.SenderFocusLost = senderFocusLost
        override fun senderCountryRefreshed(): ScreenAction.NullaryAction.SenderCountryRefreshed = senderCountryRefreshed
        override fun senderFocusGained(): ScreenAction.NullaryAction.SenderFocusGained = senderFocusGained
        override fun senderRatesRequested(): ScreenAction.NullaryAction.SenderRatesRequested = senderRatesRequested
        override fun receiverCountryRefreshed(): ScreenAction.NullaryAction.ReceiverCountryRefreshed = receiverCountryRefreshed
        override fun receiverFocusLost(): ScreenAction.NullaryAction.ReceiverFocusLost = receiverFocusLost
        override fun receiverFocusGained(): ScreenAction.NullaryAction.ReceiverFocusGained = receiverFocusGained
        override fun receiverRatesRequested(): ScreenAction.NullaryAction.ReceiverRatesRequested = receiverRatesRequested
        override fun advantageClicked(): ScreenAction.NullaryAction.AdvantageClicked = advantageClicked
        override fun advantageViewClosed(): CalcScreenAction = advantageViewClosed
        // Proceed is also a button action and is returned with its exact type.
        override fun actionClicked(): CalcButtonAction.OnProceedClick = actionClicked
        override val receiverTextChanged: (String) -> CalcScreenAction = { ScreenAction.OnChangeAmountTo(it) }
        override val advantageSelected: (EvriFenLocalizations) -> CalcScreenAction = { ScreenAction.OnEvriFenClicked(it) }
        // The action carries the direction whose country was clicked.
        override val countryClickedAction: (PrecalcRequest.Direction) -> CalcScreenAction = { ScreenAction.SelectCountry2(it) }
        // PreCalcStateChanged is the import alias for OnTelveNiaViewChanged, and the component's
        // whole State is wrapped in it.
        override val stateChangedAction: (PreCalcComponent.State) -> CalcScreenAction = { PreCalcStateChanged(it) }
    }, appLanguageProvider = appLanguageProvider
) {

    // Reads both views from the binding once, when viewBindingFactory builds the holder.
    internal class TelveNiaViewHolder(
        binding: TransferCalculationBinding
    ): CurrencyCalcPresenter.CalcView {
        override val calculator = binding.preCalcComponent
        override val refreshLayout = binding.swipeRefresh
    }

    // Holds the preCalcViewState of the state it was built with, so a newer state needs a new
    // holder.
    internal class TelveNiaHeaderHolder(
        state: TelveNiaState
    ): CurrencyCalcPresenter.CalcViewState {
        override val calcState: PreCalcComponent.State = state.preCalcViewState
    }

    // These builders live in the companion because the superclass constructor arguments cannot
    // refer to the instance being created.
    companion object {

        private fun createPreCalcView(binding: TransferCalculationBinding): TelveNiaViewHolder {
            return TelveNiaViewHolder(binding)
        }

        private fun createHeaderView(state: TelveNiaState): TelveNiaHeaderHolder {
            return TelveNiaHeaderHolder(state)
        }
    }

}
