/*
 * Shows a screen that moves money between an account and a goal in either direction, redraws it
 * from state and turns user input into events. Taps, refreshes and amount edits are dispatched to
 * the view model as TallaDexEvent values. render then redraws the title, loading and error
 * overlay, source and destination summary, amount field, suggested values and submit button from
 * the given TallaDexState, with one helper for each. The direction decides both the title and
 * which side of the summary shows the account and which shows the goal. PaymentError events passed
 * to handleEvent are shown through showError.
 */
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
import app.ui.widgets.addDecimalFilter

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

    /**
     * Forwards every non-null text change in the amount field as OnAmountChange. renderAmountInput
     * detaches it while writing the state's amount back into the field.
     */
    private val textWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (s != null) viewModel.dispatch(TallaDexEvent.OnAmountChange(s.toString()))
        }
    }

    companion object {
        /**
         * Builds the fragment and attaches the given state, in its parcelable form, through
         * withSavedState.
         */
        fun newInstance(state: TallaDexState): TallaDexFragment =
            TallaDexFragment().withSavedState(state.toParcelable())
    }

    override fun setUpViews() {
        view?.applyImeAndNavInsets()
        with(binding) {
            // Pull-to-refresh dispatches OnBackPressed and switches the spinner off right away
            // instead of waiting for a new state.
            vRefresher.setOnRefreshListener {
                viewModel.dispatch(TallaDexEvent.OnBackPressed)
                vRefresher.isRefreshing = false
            }
            vNavBar.setOnClickListener { viewModel.onBackPressed() }
            vSourceHint.text = provider.getString(R.string.goal_payment_source_hint)
            vDestinationHint.text = provider.getString(R.string.goal_payment_destination_hint)
            vSubmit.setOnClickListener { viewModel.dispatch(TallaDexEvent.OnRetryClick) }

            vPaymentAmount.editText?.addDecimalFilter()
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
        // The presenter is looked up in this fragment's Koin scope under TallaDexModule.qualifier.
        return getKoinScope().get(TallaDexModule.qualifier)
    }

    /**
     * The view model is created with state passed as a Koin parameter.
     */
    override fun createViewModel(): TallaDexPresenter =
        getViewModel(parameters = { parametersOf(state) })

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): TallaDexBinding {
        return TallaDexBinding.inflate(inflater, container, false)
    }

    private fun renderAmountInput(state: TallaDexState) = with(binding) {
        vPaymentAmount.editText!!.apply {
            // The order matters: the watcher is removed before the write and added back after it,
            // otherwise setting the text from state would dispatch OnAmountChange as if the user
            // had typed it.
            removeTextChangedListener(textWatcher)
            setTextIfChanged(state.amount)
            addTextChangedListener(textWatcher)
        }
        // The hint formats zero in the goal's currency and passes that into
        // goal_payment_amount_hint; while no goal currency is loaded, the let yields null and the
        // hint is cleared.
        vPaymentAmount.hint = state.getMethodResponse?.goal?.currency?.let {
            val zero = provider.formatAmount(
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
            // ErrorWithTotal clears the helper so only the error text shows, and Success shows the
            // fee label. Any other result, including a missing one, sets a single space instead of
            // null.
            vPaymentAmount.helperText = when (result) {
                is TransferResult.ErrorWithTotal -> null
                is TransferResult.Success -> formatFeeLabel(result)
                else -> " "
            }
            // Any result other than ErrorWithTotal clears the error.
            vPaymentAmount.error = (result as? TransferResult.ErrorWithTotal)?.error?.message
        }
    }

    private fun formatFeeLabel(preCalcAction: TransferResult.Success): String {
        // A null fee selects the free label; otherwise the fee amount is formatted into the
        // not-free label.
        return if (preCalcAction.fee == null) provider.getString(R.string.goal_payment_amount_fee_free)
        else provider.formatString(
            R.string.goal_payment_amount_fee_not_free,
            provider.formatAmount(preCalcAction.fee!!.amount)
        )
    }

    private fun renderLoading(state: TallaDexState) = with(binding) {
        vLoadingOverlay.loadingWithOverlay = state.getMethodInProgress
        // The error container is visible exactly when a load error exists, and it receives that
        // same error.
        vErrorContainer.isVisible = state.getMethodError != null
        vErrorContainer.error = state.getMethodError
    }

    private fun renderTitle(state: TallaDexState) = with(binding) {
        vNavBar.setTitle(
            provider.getString(
                when (state.direction) {
                    // This when has no else branch, so adding a NavigationTarget value will not
                    // compile until a title is chosen for it here.
                    NavigationTarget.TO_GOAL -> R.string.goal_payment_title_to_goal
                    NavigationTarget.TO_WALLET -> R.string.goal_payment_title_from_goal
                }
            )
        )
    }

    private fun renderSummary(state: TallaDexState) {
        // Each summary value is null when the response or the part it reads is missing, which
        // leaves the matching text empty.
        val accName = state.getMethodResponse?.account?.currency?.name
        val accBalance = state.getMethodResponse?.account?.let {
            provider.formatAmount(StringAmount(it.balance, it.currency))
        }

        val goalName = state.getMethodResponse?.goal?.name?.let {
            provider.formatString(R.string.goal_payment_goal_name, it)
        }
        val goalBalance = state.getMethodResponse?.goal?.currentAmount?.let {
            provider.formatAmount(it)
        }

        // The four values are destructured from a list. TO_GOAL puts the account first as source
        // and the goal as destination, and TO_WALLET swaps the two pairs.
        val (from, fromBalance, to, toBalance) = when (state.direction) {
            NavigationTarget.TO_GOAL -> listOf(accName, accBalance, goalName, goalBalance)
            NavigationTarget.TO_WALLET -> listOf(goalName, goalBalance, accName, accBalance)
        }
        with(binding) {
            // Both cards stay hidden until a response has loaded.
            vSource.isVisible = state.getMethodResponse != null
            vSourceName.text = from
            vSourceBalance.text = fromBalance

            vDestination.isVisible = state.getMethodResponse != null
            vDestinationName.text = to
            vDestinationBalance.text = toBalance
        }
    }

    private fun renderSubmitButton(state: TallaDexState) = with(binding) {
        // The enabled state comes only from isPaymentReady and is independent of the
        // precalculation shown in the label.
        vSubmit.isEnabled = state.isPaymentReady
        vSubmit.setInProgress(state.submitPaymentInProgress)
        // Without a successful precalculation that has a source amount, the button shows the plain
        // vSubmit label.
        vSubmit.text = ((state.precalculation as? TransferResult.Success)?.from?.let {
            provider.formatString(
                R.string.goal_payment_submit,
                provider.formatAmount(it)
            )
        }
            ?: provider.getString(R.string.goal_payment_submit_empty))
    }

    private fun renderSuggestions(state: TallaDexState) = with(binding) {
        // A click dispatches the raw suggested value, not its formatted label.
        val emitSuggestionSelected: (suggestion: String) -> Unit = {
            viewModel.dispatch(TallaDexEvent.OnSuggestedValueClick(it))
        }

        val suggestions = state.getMethodResponse?.suggestedValues
        // Missing suggested values hide the whole row. Otherwise all three values are shown with
        // the currency sign and each one is wired to a click.
        if (suggestions == null) {
            layoutSuggestedValues.container.isVisible = false
        } else {
            layoutSuggestedValues.container.isVisible = true
            layoutSuggestedValues.startValue.text = provider.formatString(
                R.string.suggested_value_pattern,
                suggestions.currency.sign,
                suggestions.start
            )
            layoutSuggestedValues.centerValue.text = provider.formatString(
                R.string.suggested_value_pattern,
                suggestions.currency.sign,
                suggestions.center
            )
            layoutSuggestedValues.endValue.text = provider.formatString(
                R.string.suggested_value_pattern,
                suggestions.currency.sign,
                suggestions.end
            )
            layoutSuggestedValues.startValue.setOnClickListener { emitSuggestionSelected(suggestions.start) }
            layoutSuggestedValues.centerValue.setOnClickListener { emitSuggestionSelected(suggestions.center) }
            layoutSuggestedValues.endValue.setOnClickListener { emitSuggestionSelected(suggestions.end) }
        }
    }

    override fun handleEvent(event: PaymentError) {
        // Precalculation and vSubmit failures are shown the same way.
        when (event) {
            is PaymentError.PrecalculatePaymentError -> showError(event.error)
            is PaymentError.SubmitPaymentError -> showError(event.error)
        }
    }
}
