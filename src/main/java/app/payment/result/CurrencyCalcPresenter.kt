/*
 * Bridges a currency pre-calculation component to an MVI dispatcher: it renders a mapped state
 * into the calculator and turns the calculator's callbacks into actions built by a supplied
 * CalcActions factory. Money-input updates from both sides go through a small focus state machine
 * into BehaviorRelays, and two Rx chains per side derive focus-change and text-change actions from
 * them. The last rendered amounts are kept so typed text that only echoes the rendered state is
 * not sent back. bind must run before render, and unbind clears the subscriptions, spinner and
 * pending callbacks.
 */
package app.payment.result

import android.os.Handler
import android.os.Looper
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.payment5.PrecalcRequest
import app.payment5.EvriFenLocalizations
import app.payment5.isPromo
import app.precalc2.blankIfZeroAmount
import com.zallavo.ui.component.PreCalcComponent
import com.zallavo.ui.widget.AdvantageView
import com.zallavo.ui.widget.MoneyInput
import androidx.viewbinding.ViewBinding
import mvi.BaseMviView
import app.mvi.Action
import app.mvi.Event
import app.mvi.ViewState
import io.reactivex.disposables.CompositeDisposable
import java.util.Locale
import com.jakewharton.rxrelay2.BehaviorRelay
import language.AppLanguageProvider

/**
 * viewBindingFactory is called again on every render and unbind rather than cached, so it must
 * yield the same calculator and refresh layout for a given binding.
 */
open class CurrencyCalcPresenter<S : ViewState, A : Action, E : Event, VW : ViewBinding>(
    private val viewBindingFactory: (VW) -> CalcView,
    private val viewStateMapper: S.() -> CalcViewState,
    private val actions: CalcActions<A>,
    private val appLanguageProvider: AppLanguageProvider
) : BaseMviView<S, A, E, VW>() {

    /**
     * Supplies each concrete action, so the presenter stays generic over the action type; the
     * lambda-typed members carry the payload for their action.
     */
    interface CalcActions<A : Action> {
        fun refreshStarted(): A
        fun ratesRefreshed(): A
        fun actionClicked(): A
        fun senderCountryRefreshed(): A
        fun receiverCountryRefreshed(): A
        val stateChangedAction: (PreCalcComponent.State) -> A
        fun advantageRequested(): A
        val advantageSelected: (EvriFenLocalizations) -> A
        fun advantageClicked(): A
        fun advantageViewClosed(): A
        fun senderFocusGained(): A
        fun senderFocusLost(): A
        fun senderRatesRequested(): A
        fun receiverFocusGained(): A
        fun receiverFocusLost(): A
        fun receiverRatesRequested(): A
        val receiverTextChanged: (String) -> A
        val senderTextChanged: (String) -> A
        val countryClickedAction: (PrecalcRequest.Direction) -> A
    }

    interface CalcView {
        val refreshLayout: SwipeRefreshLayout
        val calculator: PreCalcComponent
    }

    interface CalcViewState {
        val calcState: PreCalcComponent.State
    }

    /**
     * Posts the delayed stop of the refresh spinner; unbind removes anything still pending on it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Each relay holds the last focus phase with the last input state and starts at NOTHING, so
     * neither the focus nor the text stream reacts before real input arrives.
     */
    private val senderInputRelay = BehaviorRelay.createDefault(FocusState.NOTHING to MoneyInput.ViewState())
    private val receiverInputRelay = BehaviorRelay.createDefault(FocusState.NOTHING to MoneyInput.ViewState())
    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Last known amounts, written by render and by the text comparers in bindTextChanges.
     */
    private var senderText = ""
    private var receiverText = ""

    override fun bind(view: VW, dispatcher: (A) -> Unit) {
        super.bind(view, dispatcher)
        val calcView = viewBindingFactory(view)
        // The calculator's locale follows the app language code, not the device locale.
        calcView.calculator.setLocale(Locale(appLanguageProvider.languageCode()))
        bindRefresh(calcView)
        bindViewActions(calcView)
        bindFocusStates()
        bindTextChanges()
    }

    override fun unbind() {
        // clear rather than dispose keeps the container usable, so a later bind can add new
        // subscriptions.
        disposables.clear()
        viewBindingFactory(view).refreshLayout.isRefreshing = false
        // A null token removes every pending callback, including a spinner stop posted by
        // bindRefresh.
        mainHandler.removeCallbacksAndMessages(null)
        super.unbind()
    }

    override fun render(state: S) {
        val viewState = viewStateMapper.invoke(state)
        // Storing the rendered amounts first makes an input update carrying the same amount count
        // as unchanged in bindTextChanges.
        senderText = viewState.calcState.fromAmount.amount
        receiverText = viewState.calcState.toAmount.amount
        viewBindingFactory(view).calculator.render(viewState.calcState)
    }

    private fun bindRefresh(calcView: CalcView) {
        val layout = calcView.refreshLayout
        layout.setOnRefreshListener {
            dispatch(actions.refreshStarted())
            dispatch(actions.ratesRefreshed())
            // The spinner hides after a fixed 500 ms whether or not the refresh actions have
            // finished.
            mainHandler.postDelayed(
                { layout.isRefreshing = false }, 500
            )
        }
    }

    /**
     * FOCUS and BLUR switch on the new focus flag and never go back to NOTHING; from NOTHING only
     * a focused update leaves it. For example, unfocused, focused, unfocused, focused gives
     * NOTHING, FOCUS, BLUR, FOCUS.
     */
    private fun relayInput(
        relay: BehaviorRelay<Pair<FocusState, MoneyInput.ViewState>>,
        state: MoneyInput.ViewState
    ) {
        val old = relay.value
        when (old?.first) {
            FocusState.FOCUS -> {
                if (state.isFocused.not()) {
                    relay.accept(FocusState.BLUR to state)
                } else {
                    relay.accept(FocusState.FOCUS to state)
                }
                return
            }
            FocusState.BLUR -> {
                if (state.isFocused) {
                    relay.accept(FocusState.FOCUS to state)
                } else {
                    relay.accept(FocusState.BLUR to state)
                }
                return
            }
            FocusState.NOTHING, null -> {
                // no-op
            }
        }
        if (state.isFocused) {
            relay.accept(FocusState.FOCUS to state)
        } else {
            relay.accept(FocusState.NOTHING to state)
        }
    }

    private fun bindViewActions(calcView: CalcView) {
        // Each callback dispatches its actions in a fixed order, for example actionClicked before
        // advantageRequested.
        calcView.calculator.onActionClick = {
            dispatch(actions.actionClicked())
            dispatch(actions.advantageRequested())
        }
        calcView.calculator.onClickSenderCountry = {
            dispatch(actions.countryClickedAction(PrecalcRequest.Direction.FROM))
            dispatch(actions.senderCountryRefreshed())
        }
        calcView.calculator.onClickReceiverCountry = {
            dispatch(actions.countryClickedAction(PrecalcRequest.Direction.TO))
            dispatch(actions.receiverCountryRefreshed())
        }
        calcView.calculator.onStateChanged = {
            dispatch(actions.stateChangedAction(it))
        }
        calcView.calculator.onSenderMoneyInputChanged = {
            relayInput(senderInputRelay, it)
        }
        calcView.calculator.onReceiverMoneyInputChanged = {
            relayInput(receiverInputRelay, it)
        }
        calcView.calculator.onAdvantageClick = {
            when (it) {
                is AdvantageView.State.RateState -> {
                    // localizedPromoStrings must be non-null here because advantageSelected takes
                    // a non-null EvriFenLocalizations; clicks on non-promo rates dispatch
                    // nothing.
                    if (it.value.isPromo && it.localizedPromoStrings != null) {
                        dispatch(actions.advantageClicked())
                        dispatch(actions.advantageSelected(it.localizedPromoStrings))
                    }
                }
                else -> Unit
            }
        }
        calcView.calculator.onAdvantageViewClick = {
            when (it) {
                is AdvantageView.State.EnrollmentState -> {
                    // Only an enrollment state showing its end icon counts as a close; other
                    // clicks dispatch nothing.
                    if (it.isEndIconVisible) {
                        dispatch(actions.advantageViewClosed())
                    }
                }
                else -> Unit
            }
        }
    }

    /**
     * NOTHING is filtered out, so no focus-lost fires before the first focus. distinctUntilChanged
     * on the boolean sends one action per real change: FOCUS, FOCUS, BLUR gives true, true, false,
     * so focus gained fires once and focus lost fires once.
     */
    private fun bindFocusStates() {
        disposables.add(
            senderInputRelay.filter {
                it.first != FocusState.NOTHING
            }.map {
                it.first == FocusState.FOCUS
            }.distinctUntilChanged()
                .doOnNext {
                    when (it) {
                        true -> {
                            dispatch(actions.senderFocusGained())
                            dispatch(actions.senderRatesRequested())
                        }
                        else -> dispatch(actions.senderFocusLost())
                    }
                }
                .subscribe()
        )
        disposables.add(
            receiverInputRelay.filter {
                it.first != FocusState.NOTHING
            }.map {
                it.first == FocusState.FOCUS
            }.distinctUntilChanged()
                .doOnNext {
                    when (it) {
                        true -> {
                            // Here the rates request goes before focus gained, the reverse of the
                            // sender order above.
                            dispatch(actions.receiverRatesRequested())
                            dispatch(actions.receiverFocusGained())
                        }
                        else -> dispatch(actions.receiverFocusLost())
                    }
                }
                .subscribe()
        )
    }

    /**
     * The comparer ignores the previous element and compares against the stored text instead, so
     * an amount set by render is dropped too. The first emission always passes, and only updates
     * while focused become text actions.
     */
    private fun bindTextChanges() {
        // The comparer drops amounts equal to the last known text and stores the new amount
        disposables.add(
            senderInputRelay
                .distinctUntilChanged { _, current ->
                    return@distinctUntilChanged current.second.amount == senderText
                        .also { senderText = current.second.amount }
                }
                .filter { it.first == FocusState.FOCUS }
                .map { it.second.amount }
                .doOnNext { dispatch(actions.senderTextChanged(it.blankIfZeroAmount())) }
                .subscribe())

        disposables.add(
            receiverInputRelay
                .distinctUntilChanged { _, current -> return@distinctUntilChanged current.second.amount == receiverText
                    .also { receiverText = current.second.amount } }
                .filter { it.first == FocusState.FOCUS }
                .map { it.second.amount }
                .doOnNext { dispatch(actions.receiverTextChanged(it.blankIfZeroAmount())) }
                .subscribe()
        )
    }

    /**
     * NOTHING means no focus has been seen yet; BLUR means focus was lost after once being held.
     */
    private enum class FocusState {
        NOTHING, FOCUS, BLUR
    }

    private companion object
}
