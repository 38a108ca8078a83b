/*
 * Shows a card payment screen (card issue, top-up or send) that is drawn entirely from a
 * CardPaymentState and turns user input into CardPaymentEvent dispatches on the CardPaymentStore
 * view model. setUpViews wires listeners, spans and pager adapters once. render then redraws
 * titles, amounts, fee and total text, the pagers and the loading and error views from each new
 * state. Amount typing goes out through the shared textWatcher, which render detaches while it
 * writes state text back so that its own writes are not dispatched again. Calculation and payment
 * failures arrive through handleEvent and are shown as errors.
 */
package com.zallavo.presentation.fragments.cardpayment

import app.paymentprovider2.PaymentProviderAdapter
import android.text.InputType
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.wallet.R
import app.ui.binding2.CardPaymentBinding
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.hideKeyboardFromFragment
import app.core.fragments.setLinkSpan
import app.core.fragments.withSavedState
import kotlin.math.max
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import app.payments3.Flow
import app.payments3.ProductChannel
import cardpayment.state.CardPaymentEvent
import cardpayment.state.CardPaymentFailure
import cardpayment.state.CardPaymentNavigation
import cardpayment.state.CardPaymentState
import mvi.Presenter
import com.jakewharton.rxbinding3.view.clicks
import app.cardpayment3.CardPaymentModule
import app.cardpayment3.CardPaymentStore
import ui.text.SimpleTextWatcher
import app.ui.widgets.SpanMovementMethod
import app.ui.widgets.addDecimalFilter

class CardPaymentFragment : BaseFragment<
        CardPaymentState,
        CardPaymentEvent,
        CardPaymentFailure,
        CardPaymentNavigation,
        CardPaymentStateParcelable,
        CardPaymentStore,
        CardPaymentBinding>() {

    companion object {
        /**
         * The initial state is turned into its parcelable form and stored with the fragment, so it
         * can be restored after recreation.
         */
        fun create(state: CardPaymentState) =
            CardPaymentFragment().withSavedState(state.toParcelable())
    }

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?) =
        CardPaymentBinding.inflate(inflater, parent, false)

    override fun createViewModel(): CardPaymentStore {
        // Passes the fragment's current state to Koin as the view model's construction parameter.
        return getViewModel { parametersOf(state) }
    }

    /**
     * Sets every view property from the state on each call, so a field the state no longer
     * mentions is reset, not left over from an earlier render.
     */
    override fun render(state: CardPaymentState) {
        renderActions(state)

        renderCardInput(state)
        binding.totalAmountValue.text = buildTotalText()

        binding.payButton.isEnabled = state.payAvailable
        // The overlay stays up while any one of the three loading flags is set, for example while
        // payment methods are loading even if no calculation is running.
        binding.loadingOverlay.loadingWithOverlay =
                state.getMethodsInProgress || state.payInProgress || state.calculationInProgress

        binding.builtinErrorLayout.isVisible = state.getMethodsError != null
        binding.builtinErrorLayout.error = state.getMethodsError

        binding.fromPager.isVisible = state.isPreCalcReady
        binding.toPager.isVisible = state.isSavedCardFlow

        // indexOfFirst gives -1 when the selected method is absent or null, and max clamps that to
        // 0, so the pager then shows its first item.
        binding.fromPager.setItems(state.getMatchingCardMethods(), max(0, state.getMatchingCardMethods().indexOfFirst {
            state.selectedPaymentMethod?.from == it
        }))
        binding.toPager.setItems(state.getMatchingPaymentMethods(), max(0, state.getMatchingPaymentMethods().indexOfFirst {
            state.selectedPaymentMethod?.to == it
        }))
    }

    private fun renderCardInput(state: CardPaymentState) {
        val amountLayout = binding.paymentAmount

        amountLayout.isVisible = state.paymentChangeable

        val et = amountLayout.editText!!
        // The text is compared first so an unchanged amount does not reset the cursor. The watcher
        // is detached during setText so this write is not dispatched back as a new
        // OnPaymentAmountChanged event.
        if (state.paymentAmount != et.text.toString()) {
            et.removeTextChangedListener(textWatcher)
            et.setText(state.paymentAmount)
            et.setSelection(et.text.length)
            et.addTextChangedListener(textWatcher)
        }
        // For the VIRTUAL_CSC channel the keyboard allows whole numbers only; other channels, or
        // no selected provider, also allow a decimal point.
        et.inputType = if (state.selectedProvider?.cardType == ProductChannel.VIRTUAL_CSC)
            InputType.TYPE_CLASS_NUMBER
        else
            InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        amountLayout.helperText = buildFeeText()
        // The hint is null when there is no matching option. Otherwise it shows the currency sign
        // with the minimum and maximum amounts.
        amountLayout.hint = state.matchingOption?.let {
            provider.format(
                R.string.card_payment_restrictions_pattern,
                it.currency.sign,
                it.minAmount,
                it.currency.sign,
                it.maxAmount
            )
        }
        amountLayout.error = state.calculationError?.message

        with(binding.suggestedValues) {
            // Suggested amounts are shown only when they exist and the amount can be changed; both
            // other cases hide the container.
            state.suggestedValues?.let { fees ->
                if (state.paymentChangeable) {
                    container.isVisible = true

                    startValue.text = provider.format(R.string.suggested_value_pattern, fees.currency.sign, fees.start)
                    centerValue.text = provider.format(R.string.suggested_value_pattern, fees.currency.sign, fees.center)
                    endValue.text = provider.format(R.string.suggested_value_pattern, fees.currency.sign, fees.end)

                    startValue.setOnClickListener {
                        replaceText(fees.start)
                    }
                    centerValue.setOnClickListener {
                        replaceText(fees.center)
                    }
                    endValue.setOnClickListener {
                        replaceText(fees.end)
                    }
                } else {
                    container.isVisible = false
                }
            } ?: run {
                container.isVisible = false
            }
        }
    }

    /**
     * The new text goes through the attached watcher, so a tapped suggestion reaches the store the
     * same way typed text does.
     */
    private fun replaceText(text: String) {
        with(binding.paymentAmount) {
            editText!!.apply {
                setText(text)
                setSelection(length())
            }
        }
    }

    private fun renderActions(state: CardPaymentState) {
        // Every Flow branch sets the title, total row, button text, tariffs link and agreement.
        // The three issue flows show the total and agreement. The top-up and empty flows hide them
        // and put the amount into the button text.
        when (val flow = state.cardPaymentFlow) {
            is Flow.CardIssueFlow.CscIssueFlow -> {
                binding.navBar.setTitle(provider.getString(R.string.card_payment_issue_csc_title))
                binding.totalAmount.isVisible = true
                binding.payButton.text = provider.getString(R.string.card_payment_issue_button)
                binding.moreAboutTariffs.isVisible = true
                binding.agreement.isVisible = true
            }
            is Flow.CardIssueFlow.HostIssueFlow -> {
                binding.navBar.setTitle(provider.getString(R.string.card_payment_issue_host_title))
                binding.totalAmount.isVisible = true
                binding.payButton.text = provider.getString(R.string.card_payment_issue_button)
                binding.moreAboutTariffs.isVisible = true
                binding.agreement.isVisible = true
            }
            is Flow.CardIssueFlow.PlasticHostIssueFlow -> {
                binding.navBar.setTitle(provider.getString(R.string.card_payment_issue_plastic_host_title))
                binding.totalAmount.isVisible = true
                binding.payButton.text = provider.getString(R.string.card_payment_issue_button)
                binding.moreAboutTariffs.isVisible = true
                binding.agreement.isVisible = true
            }
            is Flow.TopUpFlow -> {
                binding.navBar.setTitle(provider.getString(
                    if (!flow.isWalletWithdrawalFlow)
                        R.string.card_payment_top_up_title
                    else
                        R.string.card_payment_withdrawal_title
                ))
                binding.totalAmount.isVisible = false
                // With no selected provider the sign is empty, and with no calculation a
                // placeholder replaces the amount. The button then reads the pattern with an empty
                // sign and that placeholder.
                val currency = state.selectedProvider?.currency?.sign ?: ""
                val amount = state.calculation?.totalAmount
                    ?: provider.getString(R.string.card_payment_transfer_button_value_empty)
                binding.payButton.text = provider.format(
                    R.string.card_payment_transfer_button_pattern_add,
                    currency,
                    amount
                )
                binding.moreAboutTariffs.isVisible = false
                binding.agreement.isVisible = false
            }
            is Flow.EmptyFlow -> {
                binding.navBar.setTitle(provider.getString(R.string.card_payment_withdrawal_title))
                binding.totalAmount.isVisible = false
                val currency = state.selectedProvider?.currency?.sign ?: ""
                val amount = state.calculation?.totalAmount
                    ?: provider.getString(R.string.card_payment_transfer_button_value_empty)
                binding.payButton.text = provider.format(
                    R.string.card_payment_transfer_button_pattern_send,
                    currency,
                    amount
                )
                binding.moreAboutTariffs.isVisible = false
                binding.agreement.isVisible = false
            }
        }
    }

    // No fee hint while a calculation error is shown.
    private fun buildFeeText(): String? =
        (state.calculation?.let { calc ->
            (if (calc.feeAmount.toFloatOrNull() == 0f)
                provider.getString(R.string.card_payment_no_fee) else
                provider.format(R.string.card_payment_fee_pattern, calc.feeAmount.let {
                    // A fee that parses to zero, such as "0.00", gives the no-fee text. A fee that
                    // does not parse gives null from toFloatOrNull and is shown formatted with its
                    // currency sign. With no calculation at all, the empty-value placeholder is
                    // used.
                    provider.format(R.string.card_payment_fee_value_pattern, calc.feeCurrency.sign, calc.feeAmount)
                }))
                ?: provider.format(
                    R.string.card_payment_fee_pattern,
                    provider.getString(
                        R.string.card_payment_fee_value_empty
                    )
                )
        } ?: provider.format(
            R.string.card_payment_fee_pattern,
            provider.getString(R.string.card_payment_fee_value_empty)
        )).takeIf {
            state.calculationError == null
        }

    private fun buildTotalText(): String =
        state.calculation?.let { calc ->
            if (calc.totalAmount.toFloatOrNull() == 0f)
                // A total that parses to zero shows the free text. A missing calculation shows the
                // empty placeholder; any other total is shown with the payment currency sign.
                provider.getString(R.string.card_payment_total_amount_value_free) else
                provider.format(
                    R.string.card_payment_total_amount_value_pattern,
                    calc.paymentCurrency.sign,
                    calc.totalAmount
                )
        } ?: provider.getString(R.string.card_payment_total_amount_value_empty)

    override fun setUpViews() {
        // Insets are applied to the root view so the content clears the keyboard and the
        // navigation bar.
        view?.applyImeAndNavInsets()

        binding.navBar.setOnClickListener {
            viewModel.onBackPressed()
        }

        binding.totalAmountHint.text = provider.getString(R.string.card_payment_total_amount_hint)
        binding.moreAboutTariffs.text = provider.getString(R.string.card_payment_tariffs_button)

        // The three link texts are inserted into the agreement pattern, and setLinkSpan then finds
        // each one inside the full string to attach its click action.
        val toc = provider.getString(R.string.card_payment_agreement_toc)
        val ua = provider.getString(R.string.card_payment_agreement_ua)
        val pp = provider.getString(R.string.card_payment_agreement_pp)
        val agreement = provider.format(R.string.card_payment_agreement, toc, ua, pp)
        val spannable = SpannableString(agreement)
        spannable.setLinkSpan(requireContext(), agreement, toc) {
            viewModel.dispatch(CardPaymentEvent.Paid)
        }
        spannable.setLinkSpan(requireContext(), agreement, ua) {
            viewModel.dispatch(CardPaymentEvent.Closed)
        }
        spannable.setLinkSpan(requireContext(), agreement, pp) {
            viewModel.dispatch(CardPaymentEvent.Retried)
        }
        binding.agreement.text = spannable
        // A movement method is needed for taps on the spans to reach their click handlers.
        binding.agreement.movementMethod =
            SpanMovementMethod(binding.agreement, spannable)

        // Both click subscriptions are kept in disposables, the collection the base class holds.
        disposables.add(binding.payButton.clicks().subscribe { viewModel.dispatch(CardPaymentEvent.Cancelled) })
        disposables.add(binding.moreAboutTariffs.clicks().subscribe { viewModel.dispatch(CardPaymentEvent.Confirmed) })

        binding.swipeToRefresh.setOnRefreshListener {
            viewModel.dispatch(CardPaymentEvent.Refreshed)
            // The pull-to-refresh spinner is hidden at once, and loading is shown only by the
            // state-driven overlay.
            binding.swipeToRefresh.isRefreshing = false
        }

        with(binding.paymentAmount.editText!!) {
            // The watcher and the decimal filter are attached once here. render later only
            // detaches and reattaches the same watcher.
            addTextChangedListener(textWatcher)
            addDecimalFilter()
        }

        // Each pager reports the selected item as an untyped value that is cast to Int, so a
        // non-Int value would throw. The from pager's adapter is built with true and the to
        // pager's with false.
        binding.fromPager.bindAdapter(
            { viewModel.dispatch(CardPaymentEvent.OnProviderFromSelected(it as Int)) },
            PaymentProviderAdapter(true)
        )
        binding.toPager.bindAdapter(
            { viewModel.dispatch(CardPaymentEvent.OnProviderToSelected(it as Int)) },
            PaymentProviderAdapter(false)
        )
    }

    override fun createPresenter(): Presenter<CardPaymentState, CardPaymentEvent, CardPaymentFailure, CardPaymentNavigation, CardPaymentStateParcelable, CardPaymentStore> =
        getKoinScope().get(CardPaymentModule.cardPaymentQualifier)

    /**
     * As a property initializer, this runs when the fragment is constructed, so the watcher exists
     * before setUpViews attaches it even though it is declared later.
     */
    private val textWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // A null sequence is ignored. Any other change, including clearing the field, is
            // dispatched as the full current text.
            s?.let {
                viewModel.dispatch(CardPaymentEvent.OnPaymentAmountChanged(s.toString()))
            }
        }
    }

    override fun onPause() {
        // The keyboard is hidden before the base pause handling runs.
        hideKeyboardFromFragment()
        super.onPause()
    }

    override fun handleEvent(event: CardPaymentFailure) {
        // Base handling runs first. Both failure kinds are then shown through showError with their
        // error.
        super.handleEvent(event)
        when (event) {
            is CardPaymentFailure.CalculateFailed -> showError(event.error)
            is CardPaymentFailure.PayFailed -> showError(event.error)
        }
    }
}
