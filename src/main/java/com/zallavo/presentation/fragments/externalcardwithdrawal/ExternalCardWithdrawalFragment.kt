/*
 * A screen for moving an entered amount from a selected wallet account to a selected external
 * card. Each user input is turned into a PaymentAction and sent through viewModel.dispatch: the
 * two pagers, the amount field, the suggested-value chips, swipe-to-refresh, the proceed button,
 * and a card returned by a child fragment. render then redraws the whole screen from PaymentState.
 * setUpViews wires the listeners once, and render runs on every state. In render,
 * state.transferResult picks the amount field's helper or error text, the proceed button's label
 * and enabled state, and which info link is visible.
 */
package com.zallavo.presentation.fragments.externalcardwithdrawal

import payment.providers.ui.PaymentProviderAdapter
import android.os.Bundle
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.presentation.fragments.c2c.confirm.ReceiverCardParcelable
import com.zallavo.presentation.fragments.c2c.confirm.toReceiverCardDomain
import com.zallavo.wallet.R
import app.ui.binding2.FragmentExternalCardPaymentBinding
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.hideKeyboardFromView
import app.core.fragments.setLinkSpan
import app.core.fragments.setTextIfChanged
import app.core.fragments.withSavedState
import kotlin.math.max
import app.payments3.RefreshMode
import mvi.Presenter
import payments2.PaymentType
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import payment.PaymentState
import payment.PaymentAction
import payment.PaymentNavigation
import payment.PaymentSubmitAction
import app.payment5.TransferResult
import paymentprovider.PaymentProviderListAdapter
import paymentprovider.PaymentProviderMode
import app.transfer3.PaymentMethod
import ui.text.SimpleTextWatcher
import app.ui.widgets.SpanMovementMethod
import app.ui.widgets.addDecimalFilter
import app.di.externalcardwithdrawal.ExternalCardWithdrawalModule
import app.di.externalcardwithdrawal.ExternalCardWithdrawalNavigator
import app.di.externalcardwithdrawal.ExternalCardWithdrawalMapper

/**
 * The type arguments tie this fragment to the payment state, action, event and navigation types,
 * the parcelable saved state, the navigator view model and the view binding.
 */
class ExternalCardWithdrawalFragment :
    BaseFragment<
        PaymentState,
        PaymentAction,
        PaymentSubmitAction,
        PaymentNavigation,
        ExternalCardWithdrawalParcelable,
        ExternalCardWithdrawalNavigator,
        FragmentExternalCardPaymentBinding,
        >() {

    /**
     * The presenter comes from the fragment's Koin scope, looked up by the withdrawal module's
     * qualifier rather than built here.
     */
    override fun createPresenter(): Presenter<
        PaymentState,
        PaymentAction,
        PaymentSubmitAction,
        PaymentNavigation,
        ExternalCardWithdrawalParcelable,
        ExternalCardWithdrawalNavigator,
        > = getKoinScope().get(ExternalCardWithdrawalModule.qualifier)

    /**
     * viewModel returns a Lazy; reading .value creates or fetches the navigator now, passing the
     * current state as its Koin parameter.
     */
    override fun createViewModel(): ExternalCardWithdrawalNavigator = viewModel<ExternalCardWithdrawalNavigator> {
        parametersOf(state)
    }.value

    override fun setUpViews() {
        view?.applyImeAndNavInsets()
        binding.setupTitle()
        with(binding) {
            layoutOverlayProgress.layout.setBackgroundResource(R.color.surface)
            // Pulling to refresh only dispatches SubmitIdle; render stops the spinner once the
            // state's refreshMode leaves REFRESH.
            vSwipeToRefreshContainer.setOnRefreshListener {
                viewModel.dispatch(PaymentAction.SubmitResult.SubmitIdle)
            }

            vProceed.setOnClickListener { view -> handleProceedClick(view) }

            vPaymentAmount.addDecimalFilter()

            // Each pager calls back with the index of the page that was picked; the callbacks turn
            // that index into an item from the current state.
            vSourcePager.bindAdapter({ index -> onWalletSelected(index) }, PaymentProviderAdapter())
            vDestinationPager.bindAdapter({ index -> onCardSelected(index) }, PaymentProviderListAdapter(PaymentProviderMode.TO))

            setupCommissionLink()
            setupUpgradeLink()
        }
    }

    private fun FragmentExternalCardPaymentBinding.setupTitle() {
        vNavBar.setTitle(provider.getString(R.string.external_card_withdrawal_title))
        vNavBar.setOnClickListener { viewModel.onBackPressed() }
    }

    /**
     * The index is cast to Int, so a non-Int value throws ClassCastException; an index outside
     * walletAccounts dispatches a null account.
     */
    private fun FragmentExternalCardPaymentBinding.onWalletSelected(index: Any?) {
        val account = state.walletAccounts.getOrNull(index as Int)
        viewModel.dispatch(PaymentAction.OnAccountSelected(account))
    }

    /**
     * Same as onWalletSelected, but for externalCards; an out-of-range index dispatches a null
     * card.
     */
    private fun FragmentExternalCardPaymentBinding.onCardSelected(index: Any?) {
        val card = state.externalCards.getOrNull(index as Int)
        viewModel.dispatch(PaymentAction.OnCardSelected(card))
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentExternalCardPaymentBinding = FragmentExternalCardPaymentBinding.inflate(inflater, container, false)

    override fun render(state: PaymentState) = with(binding) {
        // FULL shows the full overlay and REFRESH shows the swipe spinner; no mode shows both, and
        // NONE shows neither.
        when (state.refreshMode) {
            RefreshMode.NONE -> {
                layoutOverlayProgress.layout.isVisible = false
                vSwipeToRefreshContainer.isRefreshing = false
            }
            RefreshMode.FULL -> {
                layoutOverlayProgress.layout.isVisible = true
                vSwipeToRefreshContainer.isRefreshing = false
            }
            RefreshMode.REFRESH -> {
                layoutOverlayProgress.layout.isVisible = false
                vSwipeToRefreshContainer.isRefreshing = true
            }
        }

        vBuiltinErrorContainer.isVisible = state.error != null
        vBuiltinErrorContainer.error = state.error

        // The pager selects the first account whose id matches the selected currency's accountId.
        // indexOfFirst gives -1 when nothing matches or nothing is selected, and max clamps that
        // to 0. For example, with accounts [A, B] and B's id selected the index is 1, and with no
        // match it is 0.
        vSourcePager.setItems(
            state.walletAccounts,
            state.walletAccounts.indexOfFirst { it.id == state.selectedCurrency?.accountId }.let { max(0, it) },
        )
        // Cards are matched by pan, using the same clamp: no selected card, or an unknown pan,
        // selects the first card.
        vDestinationPager.setItems(
            state.externalCards,
            state.externalCards.indexOfFirst { it.pan == state.selectedExternalCard?.pan }.let { max(0, it) },
        )

        updateSuggestedValues(state)
        updateAmountHint(state)
        updateErrorState(state)
        // Detach the watcher so that restoring the amount from state does not dispatch a change
        vPaymentAmount.removeTextChangedListener(textWatcher)
        vPaymentAmount.setTextIfChanged(state.enteredAmount)
        vPaymentAmount.addTextChangedListener(textWatcher)
        onStateChange(state)
        updateActionButtons(state)
    }

    private fun FragmentExternalCardPaymentBinding.updateAmountHint(state: PaymentState) {
        // A selected card with a blank id uses the CARD_OUT_ANY_CARD limits. A null card makes the
        // comparison null == true, which is false, so a missing card and a card with a real id
        // both use CARD_OUT.
        val type = if (state.selectedExternalCard?.id?.isBlank() == true) {
            PaymentType.CARD_OUT_ANY_CARD
        } else {
            PaymentType.CARD_OUT
        }
        // The hint shows both limits, only the min, or only the max, depending on which strings
        // are non-empty. When both are empty, or no restriction is found for the type, the hint
        // keeps whatever an earlier render set.
        state.findRestriction(type)?.let { restriction ->
            when {
                restriction.minAmount.isNotEmpty() && restriction.maxAmount.isNotEmpty() -> {
                    val limitsHint = provider.getFormattedString(
                        R.string.precalc_limits_hint_full,
                        restriction.minAmount,
                        restriction.maxAmount,
                        restriction.currency.sign,
                    )
                    vPaymentAmountContainer.hint = limitsHint
                }
                restriction.minAmount.isNotEmpty() -> {
                    val limitsHint = provider.getFormattedString(
                        R.string.precalc_limits_min_only,
                        restriction.minAmount,
                        restriction.currency.sign,
                    )
                    vPaymentAmountContainer.hint = limitsHint
                }
                restriction.maxAmount.isNotEmpty() -> {
                    val limitsHint = provider.getFormattedString(
                        R.string.precalc_limits_max_only,
                        restriction.maxAmount,
                        restriction.currency.sign,
                    )
                    vPaymentAmountContainer.hint = limitsHint
                }
            }
        }
    }

    private fun FragmentExternalCardPaymentBinding.updateErrorState(state: PaymentState) {
        // NotInit and InProgress clear the error and show a helper line, and every error variant
        // shows its message as the field error. Success shows the fee. The last four variants
        // change nothing, so the field keeps what the previous render left.
        when (val result = state.transferResult) {
            is TransferResult.NotInit -> {
                vPaymentAmountContainer.error = null
                vPaymentAmountContainer.isErrorEnabled = false
                vPaymentAmountContainer.helperText = provider.getString(R.string.precalc_fee_not_calculated_yet)
            }
            is TransferResult.InProgress -> {
                vPaymentAmountContainer.error = null
                vPaymentAmountContainer.isErrorEnabled = false
                vPaymentAmountContainer.helperText = getString(R.string.balance_value_placeholder)
            }
            is TransferResult.HighRiskCountriesLimitError -> {
                vPaymentAmountContainer.helperText = null
                vPaymentAmountContainer.error = result.error.message
                vPaymentAmountContainer.isErrorEnabled = true
            }
            is TransferResult.ExternalLimitError -> {
                vPaymentAmountContainer.helperText = null
                vPaymentAmountContainer.error = result.error.message
                vPaymentAmountContainer.isErrorEnabled = true
            }
            is TransferResult.ErrorWithTotal -> {
                vPaymentAmountContainer.helperText = null
                vPaymentAmountContainer.error = result.error.message
                vPaymentAmountContainer.isErrorEnabled = true
            }
            is TransferResult.PaymentsProhibited -> {
                vPaymentAmountContainer.helperText = null
                vPaymentAmountContainer.error = result.error.message
                vPaymentAmountContainer.isErrorEnabled = true
            }
            is TransferResult.BasicAccountError -> {
                vPaymentAmountContainer.helperText = null
                vPaymentAmountContainer.error = result.error.message
                vPaymentAmountContainer.isErrorEnabled = true
            }
            is TransferResult.Success -> {
                vPaymentAmountContainer.helperText = successHelperText(result)
                vPaymentAmountContainer.error = null
                vPaymentAmountContainer.isErrorEnabled = false
            }
            is TransferResult.LimitError,
            is TransferResult.PaymentLimitError,
            is TransferResult.CalculationExpiredError,
            is TransferResult.VerificationRequiredForCountryError,
            -> Unit
        }
    }

    private fun FragmentExternalCardPaymentBinding.updateSuggestedValues(state: PaymentState) {
        val suggestedValuesBinding = vSuggestedValuesGroup
        // Only the first suggestion whose currency equals the selected currency is shown; with no
        // match the whole chip group is hidden.
        val suggestedValue = state.suggestedValues.firstOrNull {
            it.currency == state.selectedCurrency
        }

        if (suggestedValue != null) {
            suggestedValuesBinding.container.isVisible = true
            suggestedValuesBinding.startValue.text = provider.getFormattedString(
                R.string.suggested_value_pattern,
                suggestedValue.currency.sign,
                suggestedValue.start,
            )
            suggestedValuesBinding.centerValue.text = provider.getFormattedString(
                R.string.suggested_value_pattern,
                suggestedValue.currency.sign,
                suggestedValue.center,
            )
            suggestedValuesBinding.endValue.text = provider.getFormattedString(
                R.string.suggested_value_pattern,
                suggestedValue.currency.sign,
                suggestedValue.end,
            )

            // Setting the text while the watcher is attached dispatches OnAmountChanged, like
            // typing. The cursor then moves to the end, or to 0 if the text is null.
            fun setValue(value: String) {
                vPaymentAmount.setText(value)
                vPaymentAmount.setSelection(vPaymentAmount.text?.length ?: 0)
            }

            // The chip listeners are replaced on every render, so each click uses the suggestion
            // from the latest state.
            suggestedValuesBinding.startValue.setOnClickListener {
                setValue(suggestedValue.start)
            }

            suggestedValuesBinding.centerValue.setOnClickListener {
                setValue(suggestedValue.center)
            }

            suggestedValuesBinding.endValue.setOnClickListener {
                setValue(suggestedValue.end)
            }
        } else {
            suggestedValuesBinding.container.isVisible = false
        }
    }

    /**
     * A null fee shows the free-of-charge text; otherwise the fee amount is formatted into the fee
     * string.
     */
    private fun successHelperText(result: TransferResult.Success) = if (result.fee == null) {
        provider.getString(R.string.precalc_fee_free)
    } else {
        provider.getFormattedString(R.string.precalc_fee, provider.formatAmount(result.fee.amount))
    }

    private fun FragmentExternalCardPaymentBinding.updateActionButtons(state: PaymentState) {
        // BasicAccountError shows only the upgrade block, Success shows only the commission link,
        // and every other result hides both.
        when (state.transferResult) {
            is TransferResult.BasicAccountError -> {
                vInfoBlockCommissionLink.isVisible = false
                vInfoBlockUpgradeAccount.isVisible = true
            }
            is TransferResult.Success -> {
                vInfoBlockUpgradeAccount.isVisible = false
                vInfoBlockCommissionLink.isVisible = true
            }
            else -> {
                vInfoBlockUpgradeAccount.isVisible = false
                vInfoBlockCommissionLink.isVisible = false
            }
        }
    }

    private fun FragmentExternalCardPaymentBinding.setupCommissionLink() {
        // Tapping the commission link calls openNextScreen on the view model.
        val linkClick: () -> Unit = {
            viewModel.openNextScreen()
        }

        val text = provider.getString(R.string.external_card_commission_info_link)

        // The link span is built from the whole string, and SpanMovementMethod is attached so the
        // span receives taps.
        val spannableString = SpannableString(text).apply {
            setLinkSpan(requireContext(), text, text, linkClick)
        }
        vInfoBlockCommissionLink.text = spannableString
        vInfoBlockCommissionLink.movementMethod = SpanMovementMethod(vInfoBlockCommissionLink, spannableString)

        // The total is never shown here. The amount appears in the vProceed button instead.
        vInfoBlockTotalAmount.isVisible = false
    }

    private fun FragmentExternalCardPaymentBinding.setupUpgradeLink() {
        // Tapping the upgrade link calls openFollowUpScreen on the view model.
        val linkClick: () -> Unit = {
            viewModel.openFollowUpScreen()
        }

        val text = provider.getString(R.string.external_card_upgrade_info)

        val spannableString = SpannableString(text).apply {
            setLinkSpan(requireContext(), text, text, linkClick)
        }
        vInfoBlockUpgradeAccount.text = spannableString
        vInfoBlockUpgradeAccount.movementMethod = SpanMovementMethod(vInfoBlockUpgradeAccount, spannableString)

        // The block starts hidden; updateActionButtons shows it only for BasicAccountError.
        vInfoBlockUpgradeAccount.isVisible = false
    }

    private fun FragmentExternalCardPaymentBinding.onStateChange(state: PaymentState) {
        // The button shows result.from on Success and result.total on ErrorWithTotal. It shows the
        // upgrade label on BasicAccountError and an empty-total label otherwise. Every branch
        // except BasicAccountError takes the enabled flag and progress from state.
        when (val result = state.transferResult) {
            is TransferResult.Success -> {
                vProceed.isEnabled = state.proceedEnabled
                vProceed.setInProgress(state.paymentInProgress)
                vProceed.text = provider.getFormattedString(
                    R.string.payment_total_amount,
                    provider.formatAmount(result.from),
                )
            }
            is TransferResult.ErrorWithTotal -> {
                vProceed.isEnabled = state.proceedEnabled
                vProceed.setInProgress(state.paymentInProgress)
                vProceed.text = provider.getFormattedString(
                    R.string.payment_total_amount,
                    provider.formatAmount(result.total),
                )
            }
            is TransferResult.BasicAccountError -> {
                // The button is always enabled here, whatever proceedEnabled says, and its
                // progress indicator is not touched, so it keeps the last value set.
                vProceed.isEnabled = true
                vProceed.text = provider.getString(R.string.from_basic_to_premium_upgrade_to_plus)
            }
            else -> {
                vProceed.isEnabled = state.proceedEnabled
                vProceed.setInProgress(state.paymentInProgress)
                vProceed.text = provider.getString(R.string.payment_total_amount_empty)
            }
        }
    }

    private fun handleProceedClick(view: View) {
        // The proceed button sends CardSubmitted only for BasicAccountError; any other result
        // sends CardDismissed.
        val action = when (state.transferResult) {
            is TransferResult.BasicAccountError -> PaymentAction.CardAction.CardSubmitted
            else -> PaymentAction.CardAction.CardDismissed
        }

        viewModel.dispatch(action)
    }

    /**
     * PaymentSubmitError is the only event, and it shows its uiError.
     */
    override fun handleEvent(event: PaymentSubmitAction) = when (event) {
        is PaymentSubmitAction.PaymentSubmitError -> showError(event.uiError)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only results posted to the child fragment manager under this key reach the handler, and
        // only while this fragment's lifecycle is active.
        childFragmentManager.setFragmentResultListener(
            "external_card_result_key",
            this,
            ::handleCardResult,
        )
    }

    private fun handleCardResult(requestKey: String, data: Bundle) {
        // requireNotNull throws IllegalArgumentException when the bundle has no card under
        // "external_key". The cast below throws ClassCastException if the mapped card is not
        // PaymentMethod.Card.
        val pickedCard = requireNotNull(data.getParcelable<ReceiverCardParcelable>("external_key"))
        viewModel.dispatch(
            PaymentAction.CardAction.OnCardEntered(pickedCard.toReceiverCardDomain() as PaymentMethod.Card),
        )
    }

    /**
     * Every text change dispatches the field's full current text; render detaches this watcher
     * while it restores the amount.
     */
    private val textWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            viewModel.dispatch(PaymentAction.AmountAction.OnAmountChanged(s.toString()))
        }
    }

    override fun onPause() {
        // The keyboard is hidden before super.onPause, while the view is still present.
        view?.hideKeyboardFromView()
        super.onPause()
    }

    companion object {
        /**
         * The state is mapped to the parcelable form by ExternalCardWithdrawalMapper and passed to
         * withSavedState before the fragment is returned.
         */
        fun newInstance(state: PaymentState) = ExternalCardWithdrawalFragment().withSavedState(with(ExternalCardWithdrawalMapper) { state.toParcelable() })
    }
}
