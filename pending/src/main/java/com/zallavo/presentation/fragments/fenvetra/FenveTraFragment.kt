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
import widgets.addDecimalFilter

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
         * The state is stored in parcelable form, and createViewModel later passes it to the
         * presenter.
         */
        fun newInstance(state: FenveTraState) =
            FenveTraFragment().withSavedState(state.toParcelable())
    }

    private val amountWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            presenter.onEvent(TopUpEvent.AmountInput.AmountChanged(s.toString()))
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentExternalCardPaymentBinding {
        return FragmentExternalCardPaymentBinding.inflate(inflater, container, false)
    }

    override fun setUpViews() {
        view?.applyImeAndNavInsets()

        setupToolbar()

        binding.overlayProgress.progressLayout.setBackgroundResource(R.color.surface)

        binding.swipeToRefresh.setOnRefreshListener {
            presenter.onEvent(TopUpEvent.Outcome.Dismissed)
        }

        binding.proceed.setOnClickListener {
            presenter.onEvent(TopUpEvent.Effect.ClosedEffect)
        }

        binding.paymentAmount.addDecimalFilter()

        binding.sourcePager.bindAdapter(
            onPageSelected = { index -> presenter.onEvent(TopUpEvent.CardSelected(state.externalCards.getOrNull(index as Int))) },
            adapter = PaymentProviderListAdapter(),
        )

        binding.destinationPager.bindAdapter(
            onPageSelected = { index -> presenter.onEvent(TopUpEvent.AccountSelected(state.accounts.getOrNull(index as Int))) },
            adapter = PaymentProviderAdapter(),
        )

        setupCommissionInfoLink()
    }

    override fun render(state: FenveTraState) {
        val ui = binding

        // The two indicators are mutually exclusive. FULL covers the screen with the overlay,
        // REFRESH uses only the pull indicator, and NONE hides both.
        when (state.progress) {
            RefreshMode.NONE -> {
                ui.overlayProgress.progressLayout.visibility = View.GONE
                ui.swipeToRefresh.isRefreshing = false
            }
            RefreshMode.FULL -> {
                ui.overlayProgress.progressLayout.visibility = View.VISIBLE
                ui.swipeToRefresh.isRefreshing = false
            }
            RefreshMode.REFRESH -> {
                ui.overlayProgress.progressLayout.visibility = View.GONE
                ui.swipeToRefresh.isRefreshing = true
            }
        }

        // setError is called even when initError is null, so the container's content always
        // follows the current state.
        ui.errorContainer.visibility = if (state.initError != null) View.VISIBLE else View.GONE
        ui.errorContainer.setError(state.initError)

        ui.sourcePager.setItems(
            state.externalCards,
            max(0, state.externalCards.indexOfFirst { it.pan == state.selectedExternalCard?.pan }),
        )

        val accountIndex = state.accounts.indexOfFirst { it.id == state.selectedCurrency?.accountId }
        max(0, accountIndex)
        ui.destinationPager.setItems(
            state.accounts,
            accountIndex,
        )

        updateSuggestedValues(state)
        updateAmountField(state)
        updateProceedButton(state)
        updateNewCardTotal(state)
    }

    override fun handleEvent(event: PaymentSubmission) {
        when (event) {
            is PaymentSubmission.SubmitError -> showError(event.uiError)
        }
    }

    /**
     * The keyboard is dismissed before the fragment leaves the foreground.
     */
    override fun onPause() {
        hideKeyboardFromFragment()
        super.onPause()
    }

    private fun setupToolbar() {
        binding.navBar.setTitle(provider.getString(R.string.external_card_topup_title))
        binding.navBar.setOnClickListener { presenter.onBackPressed() }
    }

    private fun updateAmountField(state: FenveTraState) {
        updateAmountHint(state)
        updateErrorState(state)
        val editText = binding.paymentAmount
        // The watcher is detached while the presenter's amount is written back, so this update
        // does not echo back as another AmountChanged event. It is reattached afterwards so that
        // typing is reported again.
        editText.removeTextChangedListener(amountWatcher)
        // Only writes when the text differs, so the cursor stays put while the user is typing.
        editText.setTextIfChanged(state.enteredAmount)
        editText.addTextChangedListener(amountWatcher)
    }

    private fun updateAmountHint(state: FenveTraState) = with(binding) {
        // Without a CARD_IN option, or when both limits are empty, the previous hint stays as it
        // is.
        val option = state.findSelectedOptionFor(PaymentType.CARD_IN) ?: return@with
        when {
            option.minAmount.isNotEmpty() && option.maxAmount.isNotEmpty() -> {
                paymentAmountContainer.hint = provider.getFormattedString(
                    R.string.precalc_limits_hint_full,
                    option.minAmount,
                    option.maxAmount,
                    option.currency.sign,
                )
            }
            option.minAmount.isNotEmpty() -> {
                paymentAmountContainer.hint = provider.getFormattedString(
                    R.string.precalc_limits_min_only,
                    option.minAmount,
                    option.currency.sign,
                )
            }
            option.maxAmount.isNotEmpty() -> {
                paymentAmountContainer.hint = provider.getFormattedString(
                    R.string.precalc_limits_max_only,
                    option.maxAmount,
                    option.currency.sign,
                )
            }
        }
    }

    /**
     * Each handled branch sets helperText, error and isErrorEnabled together, so text from the
     * previous result does not linger. Unlisted result types leave the field untouched.
     */
    private fun updateErrorState(state: FenveTraState) = with(binding) {
        val container = paymentAmountContainer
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
        binding.proceed.isEnabled = state.isPrecalcReady
        binding.proceed.setLoading(state.paymentInProgress)

        // When the selected card is ExternalCard.empty, the button always shows the new-card
        // label, whatever the precalculation result.
        if (state.selectedExternalCard == ExternalCard.empty) {
            binding.proceed.text =
                provider.getString(R.string.external_card_topup_new_card_proceed)
        } else {
            when (val result = state.lastPrecalcResult) {
                is TransferResult.Success -> {
                    binding.proceed.text = provider.getFormattedString(
                        R.string.payment_total_amount,
                        provider.formatAmount(result.from),
                    )
                }
                is TransferResult.ErrorWithTotal -> {
                    binding.proceed.text = provider.getFormattedString(
                        R.string.payment_total_amount,
                        provider.formatAmount(result.total),
                    )
                }
                else -> {
                    binding.proceed.text =
                        provider.getString(R.string.payment_total_amount_empty)
                }
            }
        }
    }

    private fun updateNewCardTotal(state: FenveTraState) = with(binding) {
        val result = state.lastPrecalcResult
        // INVISIBLE rather than GONE keeps the link's space reserved, so the layout does not shift
        // while the fee is recalculated.
        commissionLink.visibility = when (result) {
            is TransferResult.Success -> View.VISIBLE
            else -> View.INVISIBLE
        }
        // The separate total line appears only for the ExternalCard.empty selection, because the
        // proceed button then carries no amount.
        totalAmount.visibility =
            if (state.selectedExternalCard == ExternalCard.empty) View.VISIBLE else View.GONE
        totalAmount.text = when (result) {
            is TransferResult.Success -> provider.getFormattedString(
                R.string.external_card_topup_new_card_total,
                provider.formatAmount(result.from),
            )
            else -> ""
        }
    }

    private fun updateSuggestedValues(state: FenveTraState) = with(binding) {
        // The first entry whose currency matches the selected one is used. If nothing matches, the
        // whole row is hidden.
        val item = state.suggestedValues
            .firstOrNull { it.currency == state.selectedCurrency }

        val ui = suggestedValues
        if (item == null) {
            ui.root.visibility = View.GONE
            return@with
        }

        fun setAmount(value: String) {
            // This setText runs with the watcher attached, so tapping a suggestion reaches the
            // presenter as an ordinary AmountChanged.
            paymentAmount.setText(value)
            // Moves the cursor to the end of the inserted value. A null text counts as length 0.
            paymentAmount.setSelection(paymentAmount.text?.length ?: 0)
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

        ui.startValue.setOnClickListener { setAmount(item.start) }
        ui.centerValue.setOnClickListener { setAmount(item.center) }
        ui.endValue.setOnClickListener { setAmount(item.end) }
    }

    private fun buildFeeText(precalcAction: TransferResult.Success): String {
        // A null fee is shown as free, not as a zero amount.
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
        linkSpannable.setLinkSpan(
            context = requireContext(),
            textWithLink = link,
            linkFragment = link,
        ) {
            presenter.onCloseClicked()
        }

        binding.commissionLink.text = linkSpannable
        binding.commissionLink.movementMethod =
            SpanMovementMethod(binding.commissionLink, linkSpannable)
    }

    override fun createPresenter(): Presenter<
        FenveTraState,
        TopUpEvent,
        PaymentSubmission,
        Navigation,
        FenveTraParcelable,
        FenveTraPresenter,
    > {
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
        // Reading value forces the lazy delegate, creating the view model with the restored state
        // as its parameter.
        return viewModel<FenveTraPresenter>(parameters = { parametersOf(state) }).value
    }
}
