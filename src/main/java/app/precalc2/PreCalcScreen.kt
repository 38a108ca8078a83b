/*
 * Configures the shared CurrencyCalcPresenter for the precalculation screen by supplying it with
 * three pieces. A view-holder factory wraps the item binding, a state factory reduces PreCalcState
 * to the calculator's component state, and an action table maps each calculator event to a
 * message. The presenter decides when each piece is called. The swipe-refresh layout arrives as a
 * provider function, and that function is called again every time the view holder is asked for the
 * layout.
 */
package app.precalc2

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.binding2.PreCalcItemBinding
import app.transfer.calc.OnPreCalcViewChanged
import app.transfer.calc.PreCalcPromoCommand
import app.transfer.calc.PreCalcState
import app.transfer.calc.ScreenAction
import com.zallavo.ui.component.PreCalcComponent
import language.AppLanguageProvider
import app.payment5.PrecalcRequest
import app.payment5.EvriFenLocalizations
import app.payment.result.CurrencyCalcPresenter

class PreCalcScreen(
    appLanguageProvider: AppLanguageProvider,
    swipeRefresh: () -> SwipeRefreshLayout,

    ) : CurrencyCalcPresenter<PreCalcState, PreCalcPromoCommand, Nothing, PreCalcItemBinding>({ binding ->
    createViewHolder(swipeRefresh, binding)
},
    ::createStateHolder,
    object : CurrencyCalcPresenter.CalcActions<PreCalcPromoCommand> {
        // The no-argument functions return fixed actions. Every event maps to a ScreenAction
        // except state changes, which produce OnPreCalcViewChanged instead.
        override fun refreshStarted() = ScreenAction.LoadPrecalc

        override fun ratesRefreshed() = ScreenAction.NullaryAction.RatesRefreshed

        override fun actionClicked() = ScreenAction.PlainActionQ

        // Lambda properties carry a payload (a direction, typed amount text, component state or
        // localizations) into the action they build.
        override val countryClickedAction = { direction: PrecalcRequest.Direction ->
            ScreenAction.SelectCountry2(direction)
        }

        // The typed amount text is forwarded raw, without parsing or formatting.
        override val senderTextChanged = { amount: String ->
            ScreenAction.OnChangeAmountFrom(amount)
        }

        override fun senderCountryRefreshed() = ScreenAction.NullaryAction.SenderCountryRefreshed

        override val receiverTextChanged = { amount: String ->
            ScreenAction.OnChangeAmountTo(amount)
        }

        override fun receiverCountryRefreshed() = ScreenAction.NullaryAction.ReceiverCountryRefreshed

        override fun senderFocusGained() = ScreenAction.NullaryAction.SenderFocusGained

        override fun senderRatesRequested() = ScreenAction.NullaryAction.SenderRatesRequested

        override fun senderFocusLost() = ScreenAction.NullaryAction.SenderFocusLost

        override fun receiverRatesRequested() = ScreenAction.NullaryAction.ReceiverRatesRequested

        override fun receiverFocusGained() = ScreenAction.NullaryAction.ReceiverFocusGained

        override fun receiverFocusLost() = ScreenAction.NullaryAction.ReceiverFocusLost

        override fun advantageClicked() = ScreenAction.NullaryAction.AdvantageClicked

        override val stateChangedAction = { state: PreCalcComponent.State ->
            OnPreCalcViewChanged(state)
        }

        override fun advantageRequested() = ScreenAction.NullaryAction.AdvantageRequested

        override val advantageSelected = { evriFenLocalizations: EvriFenLocalizations ->
            ScreenAction.OnEvriFenClicked(evriFenLocalizations)
        }

        override fun advantageViewClosed() = ScreenAction.PlainActionD
    },
    appLanguageProvider) {

    // These factories live in the companion because arguments to the superclass constructor cannot
    // reference instance members.
    companion object {
        private fun createViewHolder(swipeRefresh: () -> SwipeRefreshLayout, binding: PreCalcItemBinding) =
            RefreshComponentHolder(binding, swipeRefresh)

        private fun createStateHolder(state: PreCalcState) = ComponentStateHolder(state)
    }

    // Keeps the provider rather than the layout itself, so refreshLayout calls swipeRefresh on
    // every access.
    class RefreshComponentHolder(
        binding: PreCalcItemBinding,
        private val swipeRefresh: () -> SwipeRefreshLayout,
        ) : CurrencyCalcPresenter.CalcView {

        /**
         * The binding root is used directly as the calculator, so the item layout's root view must
         * be a PreCalcComponent.
         */
        override val calculator: PreCalcComponent = binding.root

        override val refreshLayout: SwipeRefreshLayout
            get() = swipeRefresh()
    }

    // preCalcViewState is read once, at construction, so a holder never reflects later states;
    // each new state needs a new holder.
    class ComponentStateHolder(state: PreCalcState) : CurrencyCalcPresenter.CalcViewState {

        override val calcState: PreCalcComponent.State = state.preCalcViewState
    }
}
