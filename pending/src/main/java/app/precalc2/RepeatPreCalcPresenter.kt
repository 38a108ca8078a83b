package app.precalc2

import language.AppLanguageProvider
import app.payment.result.CurrencyCalcPresenter
import app.payment5.PrecalcRequest
import app.payment5.EvriFenLocalizations
import app.transfer.calc.OnRepeatPreCalcViewChanged
import app.transfer.calc.PreCalcViewEvent
import app.transfer.calc.RepeatPreCalcState
import app.transfer.calc.ScreenAction
import app.ui.binding2.FragmentRepeatPreCalcBinding
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.ui.component.PreCalcComponent

/**
 * Turns the calculator component's callbacks into PreCalcViewEvent values for the fragment.
 */
class RepeatPreCalcPresenter(
    owner: BaseFragment<RepeatPreCalcState, PreCalcViewEvent, *, *, *, *, FragmentRepeatPreCalcBinding>,
    appLanguageProvider: AppLanguageProvider
): CurrencyCalcPresenter(

    calcViewParams = ::PreCalcViewParams,
    initParamsFactory = ::PreCalcInitParams,
    actions = object : CurrencyCalcPresenter.CalcActions<PreCalcViewEvent> {

        override fun senderFocusLost(): PreCalcViewEvent =
            ScreenAction.NullaryAction.SenderFocusLost

        override fun senderCountryRefreshed(): PreCalcViewEvent =
            ScreenAction.NullaryAction.SenderCountryRefreshed

        override fun senderRatesRequested(): PreCalcViewEvent =
            ScreenAction.NullaryAction.SenderRatesRequested

        override fun senderFocusGained(): PreCalcViewEvent =
            ScreenAction.NullaryAction.SenderFocusGained

        override fun advantageClicked(): PreCalcViewEvent =
            ScreenAction.NullaryAction.AdvantageClicked

        override fun ratesRefreshed(): PreCalcViewEvent =
            ScreenAction.NullaryAction.RatesRefreshed

        override fun advantageRequested(): PreCalcViewEvent =
            ScreenAction.NullaryAction.AdvantageRequested

        override fun receiverFocusLost(): PreCalcViewEvent =
            ScreenAction.NullaryAction.ReceiverFocusLost

        override fun receiverCountryRefreshed(): PreCalcViewEvent =
            ScreenAction.NullaryAction.ReceiverCountryRefreshed

        override fun receiverFocusGained(): PreCalcViewEvent =
            ScreenAction.NullaryAction.ReceiverFocusGained

        override fun receiverRatesRequested(): PreCalcViewEvent =
            ScreenAction.NullaryAction.ReceiverRatesRequested

        /**
         * Unlike the ones above, these three are direct ScreenAction members, not NullaryAction
         * ones.
         */
        override fun advantageViewClosed(): PreCalcViewEvent =
            ScreenAction.AdvantageViewClosed

        override fun refreshStarted(): PreCalcViewEvent =
            ScreenAction.RefreshStarted

        override fun actionClicked(): PreCalcViewEvent =
            ScreenAction.ActionClicked

        /**
         * Returns a function that wraps the typed text, so "100" becomes
         * OnChangeAmountFrom("100").
         */
        override fun senderTextChanged() = ::toAmountFrom


        override fun advantageSelected() = ::toEvriFenClicked

        override fun countryClickedAction() = ::toSelectCountry

        override fun receiverTextChanged() = ::toAmountTo

        override fun stateChangedAction() = ::toViewChanged
    },

    appLanguageProvider = appLanguageProvider
) {

    // Reads the component and layout from the binding once, so a new binding needs a new instance.
    private class PreCalcViewParams(
        binding: FragmentRepeatPreCalcBinding
    ): CalcView {

        private val component = binding.preCalcComponent

        private val swipeRefresh = binding.swipeRefreshLayout

        override fun getCalculator() = component

        override fun getRefreshLayout() = swipeRefresh
    }

    // Passes only preCalcViewState to the calculator; the rest of RepeatPreCalcState is not used
    // here.
    private class PreCalcInitParams(state: RepeatPreCalcState): CalcViewState {

        private val component = state.preCalcViewState

        override fun getCalcState() = component
    }

    // These live in the companion because the superclass constructor arguments cannot refer to
    // instance members.
    companion object {

        private fun toViewChanged(state: PreCalcComponent.State) = OnRepeatPreCalcViewChanged(state)

        private fun toEvriFenClicked(rate: EvriFenLocalizations) = ScreenAction.OnEvriFenClicked(rate)

        private fun toSelectCountry(direction: PrecalcRequest.Direction) = ScreenAction.SelectCountry2(direction)

        private fun toAmountFrom(amount: String) = ScreenAction.OnChangeAmountFrom(amount)

        private fun toAmountTo(amount: String) = ScreenAction.OnChangeAmountTo(amount)
    }

}
