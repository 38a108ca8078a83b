package com.zallavo.presentation.fragments.talladex

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.view.isVisible

import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.wallet.R

import app.ui.binding2.TallaDexBinding
import app.talladex.di.TallaDexModule
import app.talladex.di.TallaDexPresenter
import app.talladex.di.toParcelable
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.setTextIfChanged
import app.core.fragments.withSavedState
import talladex.TallaDexSource.NavigationTarget
import app.payments3.StringAmount
import mvi.Presenter
import app.payment5.TransferResult
import ui.text.SimpleTextWatcher
import widgets.addDecimalFilter

import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

import payment.goal.TallaDexEvent
import payment.goal.TallaDexState
import payment.goal.PaymentError
import payment.goal.PaymentNavigation

import java.math.BigDecimal

class TallaDexFragment :
    BaseFragment<
            TallaDexState,
            TallaDexEvent,
            PaymentError,
            PaymentNavigation,
            TallaDexStateParcelable,
            TallaDexPresenter,
            TallaDexBinding>() {

    private val textWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Null text is ignored, so no amount event is dispatched for it.
            if (s != null) getPresenter().dispatch(TallaDexEvent.OnAmountChange(s.toString()))
        }
    }

    companion object {
        fun newInstance(state: TallaDexState): TallaDexFragment =
            TallaDexFragment().withSavedState(state.toParcelable())
    }

    override fun setUpViews() {
        view?.applyImeAndNavInsets()
        with(binding) {
            // Pull-to-refresh does not reload here; it dispatches OnBackPressed and stops the
            // spinner at once, since loading is shown by the overlay.
            refresher.setOnRefreshListener {
                getPresenter().dispatch(TallaDexEvent.OnBackPressed)
                refresher.isRefreshing = false
            }
            navBar.setOnClickListener { getPresenter().goBack() }
            sourceHint.text = provider.getString(R.string.goal_payment_source_hint)
            destinationHint.text = provider.getString(R.string.goal_payment_destination_hint)
            submit.setOnClickListener { getPresenter().dispatch(TallaDexEvent.OnRetryClick) }

            paymentAmount.editText?.addDecimalFilter()
        }
    }

    override fun render(state: TallaDexState) {
        renderTitle(state)
        renderLoading(state)
        renderSummary(state)
        renderAmountInput(state)
        renderSuggestions(state)
        renderSubmitButton(state)
    }

    override fun createPresenter(): Presenter<TallaDexState, TallaDexEvent, PaymentError, PaymentNavigation, TallaDexStateParcelable, TallaDexPresenter> {
        return getKoinScope().get(TallaDexModule.qualifier)
    }

    /**
     * The view model is built from the state saved by newInstance through getState().
     */
    override fun createViewModel(): TallaDexPresenter =
        getViewModel(parameters = { parametersOf(state) })

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): TallaDexBinding {
        return TallaDexBinding.inflate(inflater, container, false)
    }

    private fun renderAmountInput(state: TallaDexState) = with(binding) {
        paymentAmount.editText!!.apply {
            // The watcher is detached while the text is set from state, so writing the state's own
            // amount does not fire onTextChanged and dispatch it back as a user edit.
            removeTextChangedListener(textWatcher)
            setTextIfChanged(state.amount)
            addTextChangedListener(textWatcher)
        }
        // The hint is the goal currency's zero amount put into the hint pattern, and it is null
        // until the response carries a goal currency.
        paymentAmount.hint = state.methodResponse?.goal?.currency?.let {
            val zero = provider.format(
                StringAmount(
                    BigDecimal.ZERO.toString(),
                    it
                )
            )
            provider.formatString(R.string.goal_payment_amount_hint, zero)
        }
        // Helper text and error stay as they are while the precalculation is running
        val result = state.precalculation
        if (result !is TransferResult.InProgress) {
            // A failed precalculation drops the helper text so only the error is shown under the
            // field.
            paymentAmount.helperText = when (result) {
                is TransferResult.ErrorWithTotal -> null
                is TransferResult.Success -> formatFeeLabel(result)
                else -> " "
            }
            // Any result other than ErrorWithTotal sets the error to null, which clears an error
            // left by an earlier render.
            paymentAmount.error = (result as? TransferResult.ErrorWithTotal)?.error?.message
        }
    }

    private fun formatFeeLabel(preCalcAction: TransferResult.Success): String {
        // A null fee is shown as fee-free rather than as a zero amount.
        return if (preCalcAction.fee == null) provider.getString(R.string.goal_payment_amount_fee_free)
        else provider.formatString(
            R.string.goal_payment_amount_fee_not_free,
            provider.format(preCalcAction.fee!!.amount)
        )
    }

    private fun renderLoading(state: TallaDexState) = with(binding) {
        loadingOverlay.setLoadingWithOverlay(state.methodInProgress)
        // The error container is visible only while methodError is non-null.
        errorContainer.isVisible = state.methodError != null
        errorContainer.setError(state.methodError)
    }

    private fun renderTitle(state: TallaDexState) = with(binding) {
        navBar.setTitle(
            provider.getString(
                when (state.direction) {
                    NavigationTarget.TO_GOAL -> R.string.goal_payment_title_to_goal
                    NavigationTarget.TO_WALLET -> R.string.goal_payment_title_from_goal
                }
            )
        )
    }

    private fun renderSummary(state: TallaDexState) {
        val accName = state.methodResponse?.account?.currency?.name
        val accBalance = state.methodResponse?.account?.let {
            provider.format(StringAmount(it.balance, it.currency))
        }

        val goalName = state.methodResponse?.goal?.name?.let {
            provider.formatString(R.string.goal_payment_goal_name, it)
        }
        val goalBalance = state.methodResponse?.goal?.target?.let {
            provider.format(it)
        }

        // Destructuring a four-item list: TO_GOAL shows the account as source and the goal as
        // destination, and TO_WALLET swaps them.
        val (from, fromBalance, to, toBalance) = when (state.direction) {
            NavigationTarget.TO_GOAL -> listOf(accName, accBalance, goalName, goalBalance)
            NavigationTarget.TO_WALLET -> listOf(goalName, goalBalance, accName, accBalance)
        }
        with(binding) {
            // Both cards stay hidden until the method response arrives; until then every name and
            // balance is null.
            source.isVisible = state.methodResponse != null
            sourceName.text = from
            sourceBalance.text = fromBalance

            destination.isVisible = state.methodResponse != null
            destinationName.text = to
            destinationBalance.text = toBalance
        }
    }

    private fun renderSubmitButton(state: TallaDexState) = with(binding) {
        submit.isEnabled = state.isPaymentReady
        submit.setInProgress(state.submitPaymentInProgress)
        // Without a successful precalculation that has a source amount, the button shows the plain
        // submit label.
        submit.text = ((state.precalculation as? TransferResult.Success)?.from?.let {
            provider.formatString(
                R.string.goal_payment_submit,
                provider.format(it)
            )
        }
            ?: provider.getString(R.string.goal_payment_submit_empty))
    }

    private fun renderSuggestions(state: TallaDexState) = with(binding) {
        val emitSuggestionSelected: (suggestion: String) -> Unit = {
            getPresenter().dispatch(TallaDexEvent.OnSuggestedValueClick(it))
        }

        val suggestions = state.methodResponse?.suggestedValues
        // Listeners are set again on every render, so each click sends the values of the latest
        // suggestions.
        if (suggestions == null) {
            suggestedValues.container.isVisible = false
        } else {
            suggestedValues.container.isVisible = true
            suggestedValues.startValue.text = provider.formatString(
                R.string.suggested_value_pattern,
                suggestions.currency.sign,
                suggestions.start
            )
            suggestedValues.centerValue.text = provider.formatString(
                R.string.suggested_value_pattern,
                suggestions.currency.sign,
                suggestions.center
            )
            suggestedValues.endValue.text = provider.formatString(
                R.string.suggested_value_pattern,
                suggestions.currency.sign,
                suggestions.end
            )
            suggestedValues.startValue.setOnClickListener { emitSuggestionSelected(suggestions.start) }
            suggestedValues.centerValue.setOnClickListener { emitSuggestionSelected(suggestions.center) }
            suggestedValues.endValue.setOnClickListener { emitSuggestionSelected(suggestions.end) }
        }
    }

    override fun handleEvent(event: PaymentError) {
        // Precalculation and submit failures are shown the same way.
        when (event) {
            is PaymentError.PrecalculationError -> showError(event.error)
            is PaymentError.SubmitError -> showError(event.error)
        }
    }
}
