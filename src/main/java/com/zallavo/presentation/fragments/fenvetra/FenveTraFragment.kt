/*
 * Drives an external-card top-up screen. User input and picker changes go to viewModel as
 * TopUpEvent dispatches, and render(state) writes each FenveTraState back into the views:
 * progress, init error, source card and destination account pagers, amount hint and fee or error
 * text, suggested amounts, proceed button and total line. The amount watcher is detached while
 * render writes the state's amount, so state text does not loop back as input. PaymentSubmission
 * events are shown as errors. The presenter comes from the Koin scope by FenveTraModule.qualifier,
 * and the view model is created with the current state as its parameter.
 */
package com.zallavo.presentation.fragments.fenvetra

import payment.providers.ui.PaymentProviderAdapter
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding2.FragmentExternalCardPaymentBinding
import paymentprovider.PaymentProviderListAdapter
import payment.card.ExternalCard
import app.fenvetra.FenveTraModule
import app.fenvetra.FenveTraPresenter
import app.fenvetra.toParcelable
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.wallet.R
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.hideKeyboardFromFragment
import app.core.fragments.setLinkSpan
import app.core.fragments.setTextIfChanged
import app.core.fragments.withSavedState
import kotlin.math.max
import app.payments3.RefreshMode
import mvi.Presenter
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import payments2.PaymentType
import app.externalcard.topup.FenveTraState
import app.externalcard.topup.Navigation
import app.externalcard.topup.PaymentSubmission
import app.externalcard.topup.TopUpEvent
import app.payment5.TransferResult
import ui.text.SimpleTextWatcher
import app.ui.widgets.SpanMovementMethod
import app.ui.widgets.addDecimalFilter

internal class FenveTraFragment :
    BaseFragment<
        FenveTraState,
        TopUpEvent,
        PaymentSubmission,
        Navigation,
        FenveTraParcelable,
        FenveTraPresenter,
        FragmentExternalCardPaymentBinding,
    >() {

    companion object {
        /**
         * The state goes in as its parcelable form through withSavedState, not as a constructor
         * argument.
         */
        fun newInstance(state: FenveTraState) =
            FenveTraFragment().withSavedState(state.toParcelable())
    }

    /**
     * This is the only path from typed text to the view model. It also fires for text set
     * programmatically while attached, such as the suggested-value taps.
     */
    private val amountWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Because s is nullable, a null here would be sent as the string "null" by Kotlin's
            // Any?.toString().
            viewModel.dispatch(TopUpEvent.AmountInput.OnAmountChanged(s.toString()))
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentExternalCardPaymentBinding {
        // attachToParent is false, so the returned root is not yet added to container.
        return FragmentExternalCardPaymentBinding.inflate(inflater, container, false)
    }

    override fun setUpViews() {
        view?.applyImeAndNavInsets()

        setupToolbar()

        binding.layoutOverlayProgress.layout.setBackgroundResource(R.color.surface)

        binding.vSwipeToRefreshContainer.setOnRefreshListener {
            viewModel.dispatch(TopUpEvent.Outcome.Dismissed)
        }

        binding.vProceed.setOnClickListener {
            viewModel.dispatch(TopUpEvent.Effect.ClosedEffect)
        }

        binding.vPaymentAmount.addDecimalFilter()

        // The listener reads state when it fires, not when it is set up. getOrNull turns an index
        // outside externalCards into a null selection, and the index is cast to Int, so any other
        // type would throw.
        binding.vSourcePager.bindAdapter(
            sourceChangeListener = { index -> viewModel.dispatch(TopUpEvent.OnCardSelected(state.externalCards.getOrNull(index as Int))) },
            sourceAdapter = PaymentProviderListAdapter(),
        )

        binding.vDestinationPager.bindAdapter(
            sourceChangeListener = { index -> viewModel.dispatch(TopUpEvent.OnAccountSelected(state.accounts.getOrNull(index as Int))) },
            sourceAdapter = PaymentProviderAdapter(),
        )

        setupCommissionInfoLink()
    }

    override fun render(state: FenveTraState) {
        val ui = binding

        // FULL shows the blocking overlay and REFRESH shows the swipe indicator. Each branch sets
        // both views, so at most one indicator is ever visible.
        when (state.progress) {
            RefreshMode.NONE -> {
                ui.layoutOverlayProgress.layout.visibility = View.GONE
                ui.vSwipeToRefreshContainer.isRefreshing = false
            }
            RefreshMode.FULL -> {
                ui.layoutOverlayProgress.layout.visibility = View.VISIBLE
                ui.vSwipeToRefreshContainer.isRefreshing = false
            }
            RefreshMode.REFRESH -> {
                ui.layoutOverlayProgress.layout.visibility = View.GONE
                ui.vSwipeToRefreshContainer.isRefreshing = true
            }
        }

        ui.vBuiltinErrorContainer.visibility = if (state.initError != null) View.VISIBLE else View.GONE
        ui.vBuiltinErrorContainer.error = state.initError

        // indexOfFirst gives -1 when no card's pan matches the selected card's pan, and max clamps
        // that to 0. For example, with cards [A, B] and no match the pager lands on A.
        ui.vSourcePager.setItems(
            state.externalCards,
            max(0, state.externalCards.indexOfFirst { it.pan == state.selectedExternalCard?.pan }),
        )

        // The same clamping applies here: an account whose id matches selectedCurrency.accountId
        // is chosen, otherwise the first account.
        val accountIndex = max(0, state.accounts.indexOfFirst { it.id == state.selectedCurrency?.accountId })
        ui.vDestinationPager.setItems(
            state.accounts,
            accountIndex,
        )

        // Suggested values are set up before the amount field. The amount field then writes the
        // state's text with the watcher detached, so a render never dispatches OnAmountChanged.
        updateSuggestedValues(state)
        updateAmountField(state)
        updateProceedButton(state)
        updateNewCardTotal(state)
    }

    override fun handleEvent(event: PaymentSubmission) {
        // Only PaymentSubmitError is handled; it is shown through showError.
        when (event) {
            is PaymentSubmission.PaymentSubmitError -> showError(event.uiError)
        }
    }

    override fun onPause() {
        // The keyboard is hidden before the superclass pause runs.
        hideKeyboardFromFragment()
        super.onPause()
    }

    private fun setupToolbar() {
        binding.vNavBar.setTitle(provider.getString(R.string.external_card_topup_title))
        binding.vNavBar.setOnClickListener { viewModel.onBackPressed() }
    }

    private fun updateAmountField(state: FenveTraState) {
        updateAmountHint(state)
        updateErrorState(state)
        val editText = binding.vPaymentAmount
        // Removing and then re-adding the watcher keeps it registered exactly once across repeated
        // renders. setTextIfChanged then runs with no watcher attached.
        editText.removeTextChangedListener(amountWatcher)
        editText.setTextIfChanged(state.enteredAmount)
        editText.addTextChangedListener(amountWatcher)
    }

    private fun updateAmountHint(state: FenveTraState) = with(binding) {
        // With no CARD_IN option, the hint is left as it was.
        val option = state.findSelectedOptionFor(PaymentType.CARD_IN) ?: return@with
        // The branch is chosen by which limits are non-empty. For example, min "10" with max ""
        // uses the min-only pattern. When both are empty no branch matches, so the previous hint
        // stays.
        when {
            option.minAmount.isNotEmpty() && option.maxAmount.isNotEmpty() -> {
                vPaymentAmountContainer.hint = provider.getFormattedString(
                    R.string.precalc_limits_hint_full,
                    option.minAmount,
                    option.maxAmount,
                    option.currency.sign,
                )
            }
            option.minAmount.isNotEmpty() -> {
                vPaymentAmountContainer.hint = provider.getFormattedString(
                    R.string.precalc_limits_min_only,
                    option.minAmount,
                    option.currency.sign,
                )
            }
            option.maxAmount.isNotEmpty() -> {
                vPaymentAmountContainer.hint = provider.getFormattedString(
                    R.string.precalc_limits_max_only,
                    option.maxAmount,
                    option.currency.sign,
                )
            }
        }
    }

    private fun updateErrorState(state: FenveTraState) = with(binding) {
        val container = vPaymentAmountContainer
        // Helper text and error are mutually exclusive. The four error results set only the error
        // message, Success sets only the fee text, and results not listed leave the container
        // untouched.
        when (val result = state.lastPrecalcResult) {
            is TransferResult.NotInit -> {
                container.error = null
                container.isErrorEnabled = false
                container.helperText = provider.getString(R.string.precalc_fee_not_calculated_yet)
            }
            is TransferResult.InProgress -> {
                container.error = null
                container.isErrorEnabled = false
                container.helperText = getString(R.string.balance_value_placeholder)
            }
            is TransferResult.ErrorWithTotal -> {
                container.helperText = null
                container.error = result.error.message
                container.isErrorEnabled = true
            }
            is TransferResult.PaymentsProhibited -> {
                container.helperText = null
                container.error = result.error.message
                container.isErrorEnabled = true
            }
            is TransferResult.HighRiskCountriesLimitError -> {
                container.helperText = null
                container.error = result.error.message
                container.isErrorEnabled = true
            }
            is TransferResult.ExternalLimitError -> {
                container.helperText = null
                container.error = result.error.message
                container.isErrorEnabled = true
            }
            is TransferResult.Success -> {
                container.helperText = buildFeeText(result)
                container.error = null
                container.isErrorEnabled = false
            }
            else -> Unit
        }
    }

    private fun updateProceedButton(state: FenveTraState) {
        // Enablement follows isPrecalcReady alone, separately from which label the button shows.
        binding.vProceed.isEnabled = state.isPrecalcReady
        binding.vProceed.setInProgress(state.paymentInProgress)

        // When the selected card is ExternalCard.getEmpty(), the button always shows the new-card
        // label, whatever the precalculation result.
        if (state.selectedExternalCard == ExternalCard.getEmpty()) {
            binding.vProceed.text =
                provider.getString(R.string.external_card_topup_new_card_proceed)
        } else {
            // Success labels the button with result.from, while ErrorWithTotal uses result.total.
            // Every other result shows the empty-total label.
            when (val result = state.lastPrecalcResult) {
                is TransferResult.Success -> {
                    binding.vProceed.text = provider.getFormattedString(
                        R.string.payment_total_amount,
                        provider.formatAmount(result.from),
                    )
                }
                is TransferResult.ErrorWithTotal -> {
                    binding.vProceed.text = provider.getFormattedString(
                        R.string.payment_total_amount,
                        provider.formatAmount(result.total),
                    )
                }
                else -> {
                    binding.vProceed.text =
                        provider.getString(R.string.payment_total_amount_empty)
                }
            }
        }
    }

    private fun updateNewCardTotal(state: FenveTraState) = with(binding) {
        val result = state.lastPrecalcResult
        // INVISIBLE keeps the link's layout space, while the total line below uses GONE and
        // collapses.
        vInfoBlockCommissionLink.visibility = when (result) {
            is TransferResult.Success -> View.VISIBLE
            else -> View.INVISIBLE
        }
        // The separate total line appears only for the ExternalCard.getEmpty() selection, because the
        // proceed button then carries no amount.
        vInfoBlockTotalAmount.visibility =
            if (state.selectedExternalCard == ExternalCard.getEmpty()) View.VISIBLE else View.GONE
        // For any result other than Success the text is cleared, even while the line is visible
        // for the empty card.
        vInfoBlockTotalAmount.text = when (result) {
            is TransferResult.Success -> provider.getFormattedString(
                R.string.external_card_topup_new_card_total,
                provider.formatAmount(result.from),
            )
            else -> ""
        }
    }

    private fun updateSuggestedValues(state: FenveTraState) = with(binding) {
        // Only the entry whose currency equals selectedCurrency is used. If there is none, the
        // whole group is hidden.
        val item = state.suggestedValues
            .firstOrNull { it.currency == state.selectedCurrency }

        val ui = vSuggestedValuesGroup
        if (item == null) {
            ui.root.visibility = View.GONE
            return@with
        }

        // setText runs with the amount watcher attached, because taps happen outside render, so
        // the chosen value is dispatched as OnAmountChanged. The cursor is then moved to the end,
        // or to 0 when the text is null.
        fun setAmount(value: String) {
            vPaymentAmount.setText(value)
            vPaymentAmount.setSelection(vPaymentAmount.text?.length ?: 0)
        }
        ui.root.visibility = View.VISIBLE

        ui.startValue.text = provider.getFormattedString(
            R.string.suggested_value_pattern,
            item.currency.sign,
            item.start,
        )

        ui.centerValue.text = provider.getFormattedString(
            R.string.suggested_value_pattern,
            item.currency.sign,
            item.center,
        )

        ui.endValue.text = provider.getFormattedString(
            R.string.suggested_value_pattern,
            item.currency.sign,
            item.end,
        )

        // The listeners are replaced on every render, so each tap uses the current item's values.
        ui.startValue.setOnClickListener { setAmount(item.start) }
        ui.centerValue.setOnClickListener { setAmount(item.center) }
        ui.endValue.setOnClickListener { setAmount(item.end) }
    }

    private fun buildFeeText(precalcAction: TransferResult.Success): String {
        // A null fee shows the free-fee text; otherwise fee.amount is formatted into the fee
        // pattern.
        return if (precalcAction.fee == null) {
            provider.getString(R.string.precalc_fee_free)
        } else {
            provider.getFormattedString(
                R.string.precalc_fee,
                provider.formatAmount(precalcAction.fee.amount),
            )
        }
    }

    private fun setupCommissionInfoLink() {
        val link = provider.getString(R.string.external_card_commission_info_link)

        val linkSpannable = SpannableString(link)
        // The span covers the whole link string, so the entire text is clickable and calls
        // viewModel.onCloseClicked.
        linkSpannable.setLinkSpan(
            context = requireContext(),
            resultString = link,
            part = link,
        ) {
            viewModel.onCloseClicked()
        }

        binding.vInfoBlockCommissionLink.text = linkSpannable
        // The movement method is bound to this same spannable and text view.
        binding.vInfoBlockCommissionLink.movementMethod =
            SpanMovementMethod(binding.vInfoBlockCommissionLink, linkSpannable)
    }

    override fun createPresenter(): Presenter<
        FenveTraState,
        TopUpEvent,
        PaymentSubmission,
        Navigation,
        FenveTraParcelable,
        FenveTraPresenter,
    > {
        // The lookup runs in the fragment's Koin scope under FenveTraModule.qualifier. The six
        // type arguments must match the registered definition.
        return getKoinScope().get<Presenter<
            FenveTraState,
            TopUpEvent,
            PaymentSubmission,
            Navigation,
            FenveTraParcelable,
            FenveTraPresenter,
        >>(FenveTraModule.qualifier)
    }

    override fun createViewModel(): FenveTraPresenter {
        // Koin's viewModel delegate receives the fragment's current state through parametersOf,
        // and .value resolves the instance immediately.
        return viewModel<FenveTraPresenter>(parameters = { parametersOf(state) }).value
    }
}
