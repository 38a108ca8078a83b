/*
 * Adapts the shared currency calculator presenter to the repeat pre-calculation screen.
 * PreCalcViewParams wraps the binding to expose the calculator component and the swipe-refresh
 * layout. PreCalcInitParams wraps the state to expose the component's state. An anonymous
 * CalcActions turns each calculator callback into a PreCalcViewEvent. Callbacks without parameters
 * return fixed ScreenAction objects, while callbacks that carry data are references to companion
 * functions that wrap the value in an action.
 */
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

class RepeatPreCalcPresenter(
    owner: BaseFragment<RepeatPreCalcState, PreCalcViewEvent, *, *, *, *, FragmentRepeatPreCalcBinding>,
    appLanguageProvider: AppLanguageProvider
): CurrencyCalcPresenter<RepeatPreCalcState, PreCalcViewEvent, Nothing, FragmentRepeatPreCalcBinding>(

    viewBindingFactory = ::PreCalcViewParams,
    viewStateMapper = ::PreCalcInitParams,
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
         * These three map to ScreenAction members outside the NullaryAction group, and the start
         * of a refresh is reported as LoadPrecalc.
         */
        override fun advantageViewClosed(): PreCalcViewEvent =
            ScreenAction.PlainActionD

        override fun refreshStarted(): PreCalcViewEvent =
            ScreenAction.LoadPrecalc

        override fun actionClicked(): PreCalcViewEvent =
            ScreenAction.PlainActionQ

        /**
         * Each data callback is a function reference, so a sender text of "150" yields
         * OnChangeAmountFrom("150"), with the string passed on unchanged.
         */
        override val senderTextChanged = ::toAmountFrom


        override val advantageSelected = ::toEvriFenClicked

        override val countryClickedAction = ::toSelectCountry

        override val receiverTextChanged = ::toAmountTo

        /**
         * Every calculator state change is wrapped whole in OnRepeatPreCalcViewChanged rather than
         * split into separate field actions.
         */
        override val stateChangedAction = ::toViewChanged
    },

    appLanguageProvider = appLanguageProvider
) {

    // Reads both views from the binding once, at construction, and the getters then return those
    // same instances.
    private class PreCalcViewParams(
        binding: FragmentRepeatPreCalcBinding
    ): CalcView {

        private val component = binding.preCalcComponent

        private val swipeRefresh = binding.swipeRefreshLayout

        override val calculator get() = component

        override val refreshLayout get() = swipeRefresh
    }

    // Captures preCalcViewState when built, so it reflects only the state it was created from.
    private class PreCalcInitParams(state: RepeatPreCalcState): CalcViewState {

        private val component = state.preCalcViewState

        override val calcState get() = component
    }

    // Helpers referenced from the actions object above. Each wraps its argument in one screen
    // action without checking or converting it.
    companion object {

        private fun toViewChanged(state: PreCalcComponent.State) = OnRepeatPreCalcViewChanged(state)

        private fun toEvriFenClicked(rate: EvriFenLocalizations) = ScreenAction.OnEvriFenClicked(rate)

        private fun toSelectCountry(direction: PrecalcRequest.Direction) = ScreenAction.SelectCountry2(direction)

        private fun toAmountFrom(amount: String) = ScreenAction.OnChangeAmountFrom(amount)

        private fun toAmountTo(amount: String) = ScreenAction.OnChangeAmountTo(amount)
    }

}
