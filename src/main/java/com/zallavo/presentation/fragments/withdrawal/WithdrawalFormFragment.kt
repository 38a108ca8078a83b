/*
 * Shows and edits a withdrawal form whose state comes from WithdrawalFormViewModel. Text watchers
 * and click handlers turn user input into ScreenEvent dispatches. Each new WithdrawalFormState
 * goes through render, which fills the source and destination pagers, the destination fields, the
 * amount with its limits and fee, the suggested amounts and the submit button. Before a field's
 * text is written from state, its watcher is removed, and it is added again afterwards, so the
 * write is not sent back as input. Permission and contact results come through
 * ContactsPermissionHelper, which is handed to child dialogs as they attach.
 */
package com.zallavo.presentation.fragments.withdrawal

import payment.providers.ui.PaymentProviderAdapter as GaltaLiaListenerAdapter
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
import app.ui.binding2.WithdrawalFormBinding as FragmentWithdrawalFormBinding
import app.core.fragments.applyImeAndNavInsets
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
import app.ui.widgets.addDecimalFilter
import withdrawalmodel.WithdrawalFormViewModel
import withdrawalmodel.WithdrawalQualifiers
import withdrawalmodel.toParcelable
import app.transfer.state2.PaymentNavigation
import app.transfer.state2.ScreenEvent
import app.transfer.state2.WithdrawEvent
import app.transfer.state2.WithdrawalFormState
import app.transfer.state2.findSelectedAccount
import app.transfer.state2.findSelectedProvider
import app.core.fragments.hideKeyboardFromView

/**
 * A BaseFragment that binds state, screen events, one-off WithdrawEvents and navigation for the
 * withdrawal form, with WithdrawalFormStateParcelable as its saved form.
 */
class WithdrawalFormFragment : BaseFragment<
    WithdrawalFormState,
    ScreenEvent,
    WithdrawEvent,
    PaymentNavigation,
    WithdrawalFormStateParcelable,
    WithdrawalFormViewModel,
    FragmentWithdrawalFormBinding>() {

    /**
     * Created in setUpViews and set to null in onDestroyView. Outside that window, child dialogs
     * get a null callback and the phone icon does nothing.
     */
    private var sheetController: ContactsPermissionHelper? = null

    /**
     * Dispatches every amount edit. bindAmountField detaches it while it writes
     * state.enteredAmount, so the write is not dispatched again.
     */
    private val amountWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            viewModel.dispatch(ScreenEvent.OnAmountChanged(s.toString()))
        }
    }

    /**
     * The super call must stay, so the platform phone formatter still sees each change. Formatting
     * text that is already attached dispatches the edited number again.
     */
    private val phoneWatcher = object : PhoneNumberFormattingTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            super.onTextChanged(s, start, before, count)
            viewModel.dispatch(ScreenEvent.OnDestinationDetailsPhoneChanged(s.toString()))
        }
    }

    /**
     * Dispatches free-text destination details. It is detached and attached again in
     * bindDestinationFields, just like phoneWatcher.
     */
    private val accountWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            viewModel.dispatch(ScreenEvent.OnDestinationDetailsTextChanged(s.toString()))
        }
    }

    /**
     * ContactsPermissionHelper uses this as its primary action, which maps to ScreenEvent.Back.
     */
    private fun onPrimaryAction(self: WithdrawalFormFragment) = self.viewModel.dispatch(ScreenEvent.Back)

    /**
     * ContactsPermissionHelper uses this as its secondary action, which maps to
     * ScreenEvent.Confirm.
     */
    private fun onSecondaryAction(self: WithdrawalFormFragment) = self.viewModel.dispatch(ScreenEvent.Confirm)

    private fun onAttachChildFragment(
        self: WithdrawalFormFragment,
        manager: FragmentManager,
        fragment: Fragment
    ) {
        self.logger.info("onAttachFragment: $fragment")
        // Rationale and GaltaLiaDialog instances get the current sheetController. This includes
        // dialogs that are recreated and attach again later.
        if (fragment is PermissionRationaleDialog) {
            fragment.setCallback(callback = self.sheetController)
        } else if (fragment is GaltaLiaDialog) {
            fragment.setCallback(callback = self.sheetController)
        }
    }

    /**
     * The fragment's state becomes the Koin parameter for the view model's constructor.
     */
    private fun createParametersHolder(self: WithdrawalFormFragment) =
        parametersOf(self.state)

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) = FragmentWithdrawalFormBinding.inflate(inflater, container, false)

    override fun createViewModel(): WithdrawalFormViewModel =
        viewModel<WithdrawalFormViewModel>(parameters = { createParametersHolder(this) }).value

    /**
     * While isLoading is true, only the overlay is shown and pull-to-refresh is disabled. The
     * early return leaves every other view as the last non-loading render left it.
     */
    override fun render(state: WithdrawalFormState) = with(binding) {
        if (state.isLoading) {
            layoutOverlayProgress.layout.isVisible = true
            vSwipeToRefreshContainer.isEnabled = false
            return@with
        } else {
            layoutOverlayProgress.layout.isVisible = false
            vSwipeToRefreshContainer.isEnabled = true
        }
        // The built-in error container appears only when state.error is not null.
        vBuiltinErrorContainer.isVisible = state.error != null
        vBuiltinErrorContainer.error = state.error
        layoutOverlayProgress.layout.isVisible = false
        vSwipeToRefreshContainer.isRefreshing = state.isRefreshing

        // vSourcePager
        vSourcePager.setItems(
            state.availableSourceAccounts,
            state.availableSourceAccounts
                .indexOfFirst { state.selectedSourceAccount?.id == it.id }
                .coerceAtLeast(0)
        )

        // vDestinationPager
        vDestinationPager.setItems(
            state.availableDestinationProviders,
            state.availableDestinationProviders
                .indexOfFirst {
                    // A provider matches only if both its alias and its option match. If nothing
                    // matches, indexOfFirst returns -1 and coerceAtLeast(0) turns it into 0, so
                    // the first provider is shown. The source pager above works the same way,
                    // matching on account id.
                    it.paymentProvider.providerAlias == state.selectedDestinationProviderAlias &&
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

    /**
     * Wires listeners once per view. Watchers are not added here: bindAmountField and
     * bindDestinationFields attach them during each render.
     */
    override fun setUpViews() {
        view?.applyImeAndNavInsets()
        setupToolbar()

        binding.apply {
            layoutOverlayProgress.layout.setBackgroundResource(R.color.surface)
            vSwipeToRefreshContainer.setOnRefreshListener { onRefreshRequested(this@WithdrawalFormFragment) }
            // destination fields
            vDestinationDetailsPhone.hint = provider.getString(R.string.payment_destination_phone_title)
            // The phone field's end icon starts the contacts permission flow through
            // sheetController.
            vDestinationDetailsPhone.setEndIconOnClickListener { onPhoneIconClicked(this@WithdrawalFormFragment, it) }
            vDestinationDetailsText.hint = provider.getString(R.string.withdrawal_destination_account_title)
            // adapters
            vSourcePager.bindAdapter(
                { onPaymentMethodSelected(this@WithdrawalFormFragment, it) },
                GaltaLiaListenerAdapter()
            )
            // Pager selections arrive as Any? and are cast to Int in the handlers below, so each
            // adapter must hand back an Int.
            vDestinationPager.bindAdapter(
                { onProviderSelected(this@WithdrawalFormFragment, it) },
                PaymentProviderAdapter()
            )
            // submit button
            vProceed.setOnClickListener { onSubmitClicked(this@WithdrawalFormFragment, it) }
            // edittext
            vPaymentAmount.addDecimalFilter()
        }

        // The four callbacks map the helper's primary action, secondary action, dismiss and text
        // result to Back, Confirm, Initialize and OnGetPhoneDataUrl.
        sheetController = ContactsPermissionHelper(
            this,
            { onPrimaryAction(this) },
            { onSecondaryAction(this) },
            { onDismissRequested(this) },
            { onTextResult(this, it) }
        )
    }

    /**
     * The submit button sends ScreenEvent.Status2.Empty. The view model decides what a submit
     * does.
     */
    private fun onSubmitClicked(self: WithdrawalFormFragment, view: View) = self.viewModel.dispatch(ScreenEvent.Status2.Empty)

    private fun onProviderSelected(self: WithdrawalFormFragment, item: Any?) {
        // The cast throws ClassCastException if the item is not an Int.
        self.viewModel.dispatch(ScreenEvent.OnDestinationProviderChanged(item as Int))
    }

    private fun onPaymentMethodSelected(self: WithdrawalFormFragment, item: Any?) {
        self.viewModel.dispatch(ScreenEvent.OnSourceAccountChanged(item as Int))
    }

    private fun onPhoneIconClicked(self: WithdrawalFormFragment, view: View) {
        self.sheetController?.requestPermissionIfNeeded()
    }

    /**
     * Pull-to-refresh dispatches ScreenEvent.Close. The spinner follows state.isRefreshing in
     * render.
     */
    private fun onRefreshRequested(self: WithdrawalFormFragment) = self.viewModel.dispatch(ScreenEvent.Close)

    private fun onTextResult(self: WithdrawalFormFragment, data: String) {
        // The string the contacts helper returns is forwarded unchanged, for the view model to
        // resolve into a phone number.
        self.viewModel.dispatch(ScreenEvent.OnGetPhoneDataUrl(data))
    }

    private fun onDismissRequested(self: WithdrawalFormFragment) = self.viewModel.dispatch(ScreenEvent.Initialize)

    private fun setupToolbar() {
        binding.vNavBar.setTitle(provider.getString(R.string.withdrawal_title))
        binding.vNavBar.setOnClickListener { onToolbarClicked(this, it) }
    }

    /**
     * Tapping the toolbar goes through the view model's back handling, not through a ScreenEvent.
     */
    private fun onToolbarClicked(self: WithdrawalFormFragment, view: View) = self.viewModel.onBackPressed()

    private fun bindAmountField(state: WithdrawalFormState) {
        bindAmountHint(state)
        bindFeeHelper(state)
        binding.vPaymentAmount.apply {
            // The watcher is detached so that setTextIfChanged does not dispatch OnAmountChanged
            // for a value that already came from state.
            removeTextChangedListener(amountWatcher)
            setTextIfChanged(state.enteredAmount)
            addTextChangedListener(amountWatcher)
        }
    }

    private fun bindAmountHint(state: WithdrawalFormState) = with(binding) {
        // Looks for the selected provider's restriction in the selected account's currency. If
        // there is no match, or both limits are empty, the previous hint stays. For example, min
        // "10" and max "500" give the full-range hint, and min "10" with an empty max gives the
        // min-only hint.
        state.findSelectedProvider()?.paymentProvider?.restrictions?.find { it.currency == state.findSelectedAccount()?.currency }?.let { account ->
            if (account.minAmount.isNotEmpty() && account.maxAmount.isNotEmpty()) {
                vPaymentAmountContainer.hint = provider.format(
                    R.string.precalc_limits_hint_full,
                    account.minAmount,
                    account.maxAmount,
                    account.currency.name
                )
            } else if (account.minAmount.isNotEmpty()) {
                vPaymentAmountContainer.hint = provider.format(
                    R.string.precalc_limits_min_only,
                    account.minAmount,
                    account.currency.name
                )
            } else if (account.maxAmount.isNotEmpty()) {
                vPaymentAmountContainer.hint = provider.format(
                    R.string.precalc_limits_max_only,
                    account.maxAmount,
                    account.currency.name
                )
            }
        }
    }

    /**
     * Only the alias-specific field receives text. TO_CARD hides both fields. Any alias without a
     * branch throws UnsupportedOperationException during render.
     */
    private fun bindDestinationFields(state: WithdrawalFormState) = with(binding) {
        vDestinationDetailsPhone.editText?.removeTextChangedListener(phoneWatcher)
        vDestinationDetailsText.editText?.removeTextChangedListener(accountWatcher)
        when (state.selectedDestinationProviderAlias) {
            PaymentProviderType.TO_CARD -> {
                vDestinationDetailsPhone.isVisible = false
                vDestinationDetailsText.isVisible = false
            }
            PaymentProviderType.TO_QIWI -> {
                vDestinationDetailsPhone.isVisible = true
                vDestinationDetailsPhone.editText?.setTextIfChanged(state.destinationDetailsPhoneNumber)
                vDestinationDetailsText.isVisible = false
            }
            PaymentProviderType.TO_YANDEX -> {
                vDestinationDetailsPhone.isVisible = false
                vDestinationDetailsText.isVisible = true
                vDestinationDetailsText.editText?.setTextIfChanged(state.destinationDetailsText)
            }
            else -> throw UnsupportedOperationException()
        }
        // Both watchers are attached again even when their fields are hidden. onDestroyView
        // removes them.
        vDestinationDetailsPhone.editText?.addTextChangedListener(phoneWatcher)
        vDestinationDetailsText.editText?.addTextChangedListener(accountWatcher)
    }

    private fun bindFeeHelper(state: WithdrawalFormState) = with(binding.vPaymentAmountContainer) {
        // Unavailable and Pending show helper text with no error. Error hides the helper and shows
        // the message. Success shows the free text when fee is null, and otherwise the formatted
        // fee in the result's currency.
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
            is ScreenEvent.Outcome.Error -> {
                helperText = null
                // With isErrorEnabled set to true, the container shows action.error.message in its
                // error style.
                error = action.error.message
                isErrorEnabled = true
            }
            is ScreenEvent.Outcome.Success -> {
                if (action.result.fee == null) {
                    helperText = provider.getString(R.string.withdrawal_free)
                    error = null
                    isErrorEnabled = false
                } else {
                    helperText = provider.format(
                        R.string.precalc_fee,
                        provider.formatAmount(
                            StringAmount(
                                value = action.result.fee,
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
        vProceed.setInProgress(state.paymentLoading)
        vProceed.isEnabled = state.isProceedAvailable
        // Success shows the result's total. An Error that still carries a result shows that
        // result's total too. Any other case shows the empty-total label.
        when (val action = state.lastPrecalcAction) {
            is ScreenEvent.Outcome.Success -> {
                vProceed.text = provider.format(
                    R.string.payment_total_amount,
                    provider.formatAmount(
                        StringAmount(
                            value = action.result.total,
                            currency = action.result.currency
                        )
                    )
                )
            }
            is ScreenEvent.Outcome.Error -> {
                action.result?.run {
                    vProceed.text = provider.format(
                        R.string.payment_total_amount,
                        provider.formatAmount(
                            StringAmount(
                                value = total,
                                currency = currency
                            )
                        )
                    )
                } ?: run {
                    vProceed.text = provider.getString(R.string.payment_total_amount_empty)
                }
            }
            else -> {
                vProceed.text = provider.getString(R.string.payment_total_amount_empty)
            }
        }
    }

    /**
     * Click listeners are replaced on each render, so they always use the current SuggestedValues.
     * A null value hides the whole row.
     */
    private fun bindSuggestedAmounts(state: WithdrawalFormState) {
        val binding = binding.layoutSuggestedValues
        val suggestedValues: SuggestedValues? = state.suggestedValues
        if (suggestedValues != null) {
            binding.container.isVisible = true
            binding.startValue.text = provider.format(
                R.string.suggested_value_pattern,
                suggestedValues.currency.name,
                suggestedValues.start
            )
            binding.centerValue.text = provider.format(
                R.string.suggested_value_pattern,
                suggestedValues.currency.name,
                suggestedValues.center
            )
            binding.endValue.text = provider.format(
                R.string.suggested_value_pattern,
                suggestedValues.currency.name,
                suggestedValues.end
            )
            // Each chip writes its raw value, such as suggestedValues.center, into the amount
            // field, not the formatted label.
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
     * amountWatcher is attached here, so this setText dispatches OnAmountChanged. The cursor is
     * then moved to the end of the new text, which is 0 for empty text.
     */
    private fun setAmountText(amount: String) = with(binding.vPaymentAmount) {
        binding.vPaymentAmount.setText(amount)
        binding.vPaymentAmount.setSelection(text?.length ?: 0)
    }

    /**
     * Resolves the Presenter from the Koin scope using the withdrawal presenter qualifier. The
     * generic types are not checked at runtime.
     */
    override fun createPresenter(): Presenter<WithdrawalFormState, ScreenEvent, WithdrawEvent, PaymentNavigation, WithdrawalFormStateParcelable, WithdrawalFormViewModel> {
        val qualifier = WithdrawalQualifiers.presenterQualifier()
        return getKoinScope().get(Presenter::class, qualifier, null)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registers the child-attach hook before any child dialog can attach. This hook is what
        // passes sheetController to those dialogs.
        childFragmentManager.addFragmentOnAttachListener { manager, fragment ->
            onAttachChildFragment(this, manager, fragment)
        }
    }

    /**
     * Both one-off error events are shown the same way through showError.
     */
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
     * Clears the controller and detaches all three watchers while the binding is still reachable,
     * and only then calls super.
     */
    override fun onDestroyView() {
        sheetController = null
        binding.apply {
            vPaymentAmount.apply {
                removeTextChangedListener(amountWatcher)
            }
            vDestinationDetailsPhone.editText?.apply {
                removeTextChangedListener(phoneWatcher)
            }
            vDestinationDetailsText.editText?.apply {
                removeTextChangedListener(accountWatcher)
            }
        }
        super.onDestroyView()
    }

    override fun onPause() {
        // Hides the soft keyboard before the screen pauses.
        view?.hideKeyboardFromView()
        super.onPause()
    }

    companion object {

        /**
         * Wraps the initial state as WithdrawalFormStateParcelable and attaches it to the new
         * fragment with withSavedState.
         */
        fun newInstance(state: WithdrawalFormState): WithdrawalFormFragment =
            WithdrawalFormFragment().withSavedState(state.toParcelable())
    }
}
