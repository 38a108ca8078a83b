package com.zallavo.presentation.fragments.withdrawal

import accounts.GaltaLiaListenerAdapter
import app.payments3.StringAmount
import android.content.Context
import android.telephony.PhoneNumberFormattingTextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.presentation.fragments.permissionsdialogs.rationale.PermissionRationaleDialog
import com.zallavo.presentation.fragments.permissionsdialogs.galtalia.GaltaLiaDialog
import com.zallavo.wallet.R
import app.contacts.permission.ContactsPermissionHelper
import databinding.FragmentWithdrawalFormBinding
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.hideKeyboardFromFragment
import app.core.fragments.setTextIfChanged
import app.core.fragments.withSavedState
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import paymentproviders.PaymentProviderAdapter
import app.payments2.PaymentProviderType
import mvi.Presenter
import suggestions.SuggestedValues
import ui.text.SimpleTextWatcher
import textinput.addDecimalFilter
import app.payments3.Currency2
import withdrawalmodel.WithdrawalQualifiers
import withdrawalmodel.toParcelable
import app.transfer.state2.PaymentNavigation
import app.transfer.state2.ScreenEvent
import app.transfer.state2.WithdrawEvent
import app.transfer.state2.WithdrawalFormState
import withdrawalstate.findSelectedAccount

class WithdrawalFormFragment : BaseFragment<
    WithdrawalFormState,
    ScreenEvent,
    WithdrawEvent,
    PaymentNavigation,
    WithdrawalFormStateParcelable,
    Currency2,
    FragmentWithdrawalFormBinding>() {

    private var sheetController: ContactsPermissionHelper? = null

    private val amountWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            viewModel.dispatch(ScreenEvent.AmountChanged(s.toString()))
        }
    }

    /**
     * Calling super keeps the platform formatter's per-edit tracking intact. The formatter
     * rewrites the text itself, and each rewrite passes through here and is dispatched too.
     */
    private val phoneWatcher = object : PhoneNumberFormattingTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            super.onTextChanged(s, start, before, count)
            viewModel.dispatch(ScreenEvent.PhoneDestinationChanged(s.toString()))
        }
    }

    private val accountWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            viewModel.dispatch(ScreenEvent.TextDestinationChanged(s.toString()))
        }
    }

    private fun onPrimaryAction(self: WithdrawalFormFragment) = self.viewModel.dispatch(ScreenEvent.Back)

    private fun onSecondaryAction(self: WithdrawalFormFragment) = self.viewModel.dispatch(ScreenEvent.SecondaryAction)

    private fun onAttachChildFragment(
        self: WithdrawalFormFragment,
        manager: FragmentManager,
        fragment: Fragment
    ) {
        self.logger.info("onAttachFragment: $fragment")
        if (fragment is PermissionRationaleDialog) {
            fragment.setCallback(callback = self.sheetController)
        } else if (fragment is GaltaLiaDialog) {
            fragment.setCallback(callback = self.sheetController)
        }
    }

    private fun createParametersHolder(self: WithdrawalFormFragment) =
        parametersOf(self.state)

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentWithdrawalFormBinding.inflate(inflater, container, false)

    /**
     * The fragment's state is passed as the view model's creation parameter.
     */
    override fun createViewModel(): Currency2 =
        viewModel<Currency2>(parameters = { createParametersHolder(this) }).value

    override fun render(state: WithdrawalFormState) = with(binding) {
        // While loading, render returns here and binds nothing else. Fields, pagers and the button
        // keep whatever the previous non-loading state set.
        if (state.isLoading) {
            overlayProgress.progressContainer.isVisible = true
            swipeToRefresh.isEnabled = false
            return@with
        } else {
            overlayProgress.progressContainer.isVisible = false
            swipeToRefresh.isEnabled = true
        }
        // setError is called even when the error is null, which clears any previously shown
        // message.
        errorContainer.isVisible = state.error != null
        errorContainer.setError(state.error)
        overlayProgress.progressContainer.isVisible = false
        swipeToRefresh.isRefreshing = state.isRefreshing

        // sourcePager
        sourcePager.setItems(
            state.availableSourceAccounts,
            state.availableSourceAccounts
                .indexOfFirst { state.selectedSourceAccount?.id == it.id }
                .coerceAtLeast(0)
        )

        // destinationPager
        destinationPager.setItems(
            state.availableDestinationProviders,
            state.availableDestinationProviders
                .indexOfFirst {
                    // A pager item matches only when both alias and option are equal. When nothing
                    // matches, indexOfFirst gives -1, and coerceAtLeast(0) turns that into 0, so
                    // the first item is shown. The source pager above does the same when no
                    // account is selected.
                    it.paymentProvider.alias == state.selectedDestinationProviderAlias &&
                        it.option == state.selectedDestinationProviderOption
                }
                .coerceAtLeast(0)
        )

        // details
        bindDestinationFields(state)

        // amount
        bindAmountField(state)

        // suggested
        bindSuggestedAmounts(state)

        // submit
        bindSubmitButton(state)
    }

    override fun setUpViews() {
        view?.applyImeAndNavInsets()
        setupToolbar()

        binding.apply {
            overlayProgress.progressContainer.setBackgroundResource(R.color.surface)
            swipeToRefresh.setOnRefreshListener { onRefreshRequested(this@WithdrawalFormFragment) }
            // destination fields
            destinationDetailsPhone.hint = provider.getString(R.string.payment_destination_phone_title)
            // The picked contact comes back through onTextResult and is sent as GetPhoneDataUrl.
            destinationDetailsPhone.setEndIconOnClickListener { onPhoneIconClicked(this@WithdrawalFormFragment, it) }
            destinationDetailsText.hint = provider.getString(R.string.withdrawal_destination_account_title)
            // adapters
            sourcePager.bindAdapter(
                { onPaymentMethodSelected(this@WithdrawalFormFragment, it) },
                GaltaLiaListenerAdapter()
            )
            destinationPager.bindAdapter(
                { onProviderSelected(this@WithdrawalFormFragment, it) },
                PaymentProviderAdapter()
            )
            // submit button
            proceed.setOnClickListener { onSubmitClicked(this@WithdrawalFormFragment, it) }
            // edittext
            paymentAmount.addDecimalFilter()
        }

        // Created for each view and cleared in onDestroyView. Child dialogs and the contact picker
        // reach it only through this field.
        sheetController = ContactsPermissionHelper(
            fragment = this,
            primaryListener = { onPrimaryAction(this) },
            secondaryListener = { onSecondaryAction(this) },
            dismissListener = { onDismissRequested(this) },
            onTextResult = { onTextResult(this, it) }
        )
    }

    private fun onSubmitClicked(self: WithdrawalFormFragment, view: View) = self.viewModel.dispatch(ScreenEvent.Status2.Empty)

    private fun onProviderSelected(self: WithdrawalFormFragment, item: Any?) {
        // The adapter callback must pass the selected position as an Int. Any other type throws
        // ClassCastException.
        self.viewModel.dispatch(ScreenEvent.ProviderChanged(item as Int))
    }

    private fun onPaymentMethodSelected(self: WithdrawalFormFragment, item: Any?) {
        // The same rule applies here: a non-Int item throws ClassCastException.
        self.viewModel.dispatch(ScreenEvent.SourceAccountChanged(item as Int))
    }

    private fun onPhoneIconClicked(self: WithdrawalFormFragment, view: View) {
        self.sheetController?.pickContact()
    }

    private fun onRefreshRequested(self: WithdrawalFormFragment) = self.viewModel.dispatch(ScreenEvent.Close)

    private fun onTextResult(self: WithdrawalFormFragment, data: String) {
        self.viewModel.dispatch(ScreenEvent.GetPhoneDataUrl(data))
    }

    private fun onDismissRequested(self: WithdrawalFormFragment) = self.viewModel.dispatch(ScreenEvent.Initialize)

    private fun setupToolbar() {
        binding.navBar.setTitle(provider.getString(R.string.withdrawal_title))
        binding.navBar.setOnClickListener { onToolbarClicked(this, it) }
    }

    private fun onToolbarClicked(self: WithdrawalFormFragment, view: View) = self.viewModel.onNavigationClicked()

    private fun bindAmountField(state: WithdrawalFormState) {
        bindAmountHint(state)
        bindFeeHelper(state)
        binding.paymentAmount.apply {
            // The watcher is detached while the text is set, so writing state back into the field
            // doesn't dispatch AmountChanged and loop render back into the view model. It is
            // reattached so that user typing is reported again.
            removeTextChangedListener(amountWatcher)
            setTextIfChanged(text = state.enteredAmount)
            addTextChangedListener(amountWatcher)
        }
    }

    private fun bindAmountHint(state: WithdrawalFormState) = with(binding) {
        state.findSelectedAccount()?.let { account ->
            if (account.minAmount.isNotEmpty() && account.maxAmount.isNotEmpty()) {
                paymentAmountContainer.hint = provider.format(
                    R.string.precalc_limits_hint_full,
                    account.minAmount,
                    account.maxAmount,
                    account.currency.code
                )
            } else if (account.minAmount.isNotEmpty()) {
                paymentAmountContainer.hint = provider.format(
                    R.string.precalc_limits_min_only,
                    account.minAmount,
                    account.currency.code
                )
            } else if (account.maxAmount.isNotEmpty()) {
                paymentAmountContainer.hint = provider.format(
                    R.string.precalc_limits_max_only,
                    account.maxAmount,
                    account.currency.code
                )
            }
        }
    }

    private fun bindDestinationFields(state: WithdrawalFormState) = with(binding) {
        // Both destination watchers are detached before either field is written and reattached
        // after the when. A programmatic write therefore never echoes back as a
        // PhoneDestinationChanged or TextDestinationChanged event.
        destinationDetailsPhone.editText?.removeTextChangedListener(phoneWatcher)
        destinationDetailsText.editText?.removeTextChangedListener(accountWatcher)
        when (state.selectedDestinationProviderAlias) {
            PaymentProviderType.TO_CARD -> {
                destinationDetailsPhone.isVisible = false
                destinationDetailsText.isVisible = false
            }
            PaymentProviderType.TO_QIWI -> {
                destinationDetailsPhone.isVisible = true
                destinationDetailsPhone.editText?.setTextIfChanged(text = state.destinationDetailsPhoneNumber)
                destinationDetailsText.isVisible = false
            }
            PaymentProviderType.TO_YANDEX -> {
                destinationDetailsPhone.isVisible = false
                destinationDetailsText.isVisible = true
                destinationDetailsText.editText?.setTextIfChanged(text = state.destinationDetailsText)
            }
            else -> throw UnsupportedOperationException()
        }
        destinationDetailsPhone.editText?.addTextChangedListener(phoneWatcher)
        destinationDetailsText.editText?.addTextChangedListener(accountWatcher)
    }

    private fun bindFeeHelper(state: WithdrawalFormState) = with(binding.paymentAmountContainer) {
        when (val action = state.lastPrecalcAction) {
            is ScreenEvent.Outcome.Unavailable -> {
                error = null
                isErrorEnabled = false
                helperText = provider.getString(R.string.precalc_fee_not_calculated_yet)
            }
            is ScreenEvent.Outcome.Pending -> {
                error = null
                isErrorEnabled = false
                helperText = getString(R.string.balance_value_placeholder)
            }
            is ScreenEvent.Outcome.ErrorOutcome -> {
                // The helper text is cleared so only the error message is shown under the amount
                // field.
                helperText = null
                error = action.error.message
                isErrorEnabled = true
            }
            is ScreenEvent.Outcome.SuccessOutcome -> {
                // A null fee is shown as free rather than as a zero amount.
                if (action.result.fee == null) {
                    helperText = provider.getString(R.string.withdrawal_free)
                    error = null
                    isErrorEnabled = false
                } else {
                    helperText = provider.format(
                        R.string.precalc_fee,
                        provider.formatAmount(
                            StringAmount(
                                amount = action.result.fee,
                                currency = action.result.currency
                            )
                        )
                    )
                    error = null
                    isErrorEnabled = false
                }
            }
        }
    }

    private fun bindSubmitButton(state: WithdrawalFormState) = with(binding) {
        proceed.setInProgress(state.paymentLoading)
        // Enabled state comes from isProceedAvailable alone, independent of the in-progress flag
        // set above.
        proceed.isEnabled = state.isProceedAvailable
        when (val action = state.lastPrecalcAction) {
            is ScreenEvent.Outcome.SuccessOutcome -> {
                proceed.text = provider.format(
                    R.string.payment_total_amount,
                    provider.formatAmount(
                        StringAmount(
                            amount = action.result.total,
                            currency = action.result.currency
                        )
                    )
                )
            }
            is ScreenEvent.Outcome.ErrorOutcome -> {
                // An error outcome may still carry a computed result. Its total is shown if
                // present; otherwise the empty-total label is shown.
                action.result?.run {
                    proceed.text = provider.format(
                        R.string.payment_total_amount,
                        provider.formatAmount(
                            StringAmount(
                                amount = total,
                                currency = currency
                            )
                        )
                    )
                } ?: run {
                    proceed.text = provider.getString(R.string.payment_total_amount_empty)
                }
            }
            else -> {
                proceed.text = provider.getString(R.string.payment_total_amount_empty)
            }
        }
    }

    private fun bindSuggestedAmounts(state: WithdrawalFormState) {
        val binding = binding.suggestedValues
        val suggestedValues: SuggestedValues? = state.suggestedValues
        if (suggestedValues != null) {
            binding.container.isVisible = true
            binding.startValue.text = provider.format(
                R.string.suggested_value_pattern,
                suggestedValues.currency.code,
                suggestedValues.start
            )
            binding.centerValue.text = provider.format(
                R.string.suggested_value_pattern,
                suggestedValues.currency.code,
                suggestedValues.center
            )
            binding.endValue.text = provider.format(
                R.string.suggested_value_pattern,
                suggestedValues.currency.code,
                suggestedValues.end
            )
            // The listeners are rebound on every render with a non-null suggestedValues. A tap
            // therefore fills in the values from the latest state.
            val clickListener = { amount: String -> setAmountText(amount) }
            binding.startValue.setOnClickListener { onStartSuggestionClicked(clickListener, suggestedValues, it) }
            binding.centerValue.setOnClickListener { onCenterSuggestionClicked(clickListener, suggestedValues, it) }
            binding.endValue.setOnClickListener { onEndSuggestionClicked(clickListener, suggestedValues, it) }
        } else {
            binding.container.isVisible = false
        }
    }

    private inline fun onEndSuggestionClicked(
        clickListener: (String) -> Unit,
        suggestedValues: SuggestedValues,
        it: View
    ) {
        clickListener(suggestedValues.end)
    }

    private inline fun onCenterSuggestionClicked(
        clickListener: (String) -> Unit,
        suggestedValues: SuggestedValues,
        it: View
    ) {
        clickListener(suggestedValues.center)
    }

    private inline fun onStartSuggestionClicked(
        clickListener: (String) -> Unit,
        suggestedValues: SuggestedValues,
        it: View
    ) {
        clickListener(suggestedValues.start)
    }

    /**
     * setText goes through amountWatcher, so tapping a suggestion dispatches AmountChanged like
     * typing does. The cursor is then moved to the end, or to 0 if the text is null.
     */
    private fun setAmountText(amount: String) = with(binding.paymentAmount) {
        binding.paymentAmount.setText(amount)
        binding.paymentAmount.setSelection(text?.length ?: 0)
    }

    override fun createPresenter(): Presenter<WithdrawalFormState, ScreenEvent, WithdrawEvent, PaymentNavigation, WithdrawalFormStateParcelable, Currency2> {
        val qualifier = WithdrawalQualifiers.presenterQualifier()
        // The presenter is looked up by qualifier in this fragment's Koin scope. Type arguments
        // are not checked by the lookup.
        return getKoinScope().get(Presenter::class, qualifier, null)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered in onAttach, so dialogs that the child manager restores after recreation also
        // receive the helper as their callback. A dialog attached before setUpViews or after
        // onDestroyView gets null.
        childFragmentManager.addFragmentOnAttachListener { manager, fragment ->
            onAttachChildFragment(this, manager, fragment)
        }
    }

    override fun handleEvent(event: WithdrawEvent) {
        when (event) {
            is WithdrawEvent.OnWithdrawError -> {
                showError(error = event.error)
            }
            is WithdrawEvent.OnPhoneResolvingError -> {
                showError(error = event.error)
            }
        }
    }

    /**
     * The watchers are fragment fields that outlive the view. They are detached from the old views
     * here, while binding is still reachable before super runs.
     */
    override fun onDestroyView() {
        sheetController = null
        binding.apply {
            paymentAmount.apply {
                removeTextChangedListener(amountWatcher)
            }
            destinationDetailsPhone.editText?.apply {
                removeTextChangedListener(phoneWatcher)
            }
            destinationDetailsText.editText?.apply {
                removeTextChangedListener(accountWatcher)
            }
        }
        super.onDestroyView()
    }

    override fun onPause() {
        // The keyboard is hidden before the pause propagates, while the fragment's view is still
        // present.
        hideKeyboardFromFragment()
        super.onPause()
    }

    companion object {

        /**
         * The state is converted to its parcelable form before withSavedState attaches it.
         */
        fun newInstance(state: WithdrawalFormState): WithdrawalFormFragment =
            WithdrawalFormFragment().withSavedState(state.toParcelable())
    }
}
