/*
 * Renders a phone-number withdrawal form from one state object and turns user input into actions
 * dispatched to the view model. `render` fans out to helpers, and each helper updates one area:
 * progress, source account pager, destination header, phone field, suggested amounts, amount
 * limits and fee, total button and comment. Text watchers forward edits as actions. Helpers that
 * write state text back into an input first detach that input's watcher and reattach it
 * afterwards, so the write does not dispatch a change action. `setUpViews` wires listeners once,
 * and creates the contacts-permission helper that is given attached child fragments and dropped
 * when the view is destroyed.
 */
package com.zallavo.presentation.fragments.ixvilix

import android.content.Context
import android.telephony.PhoneNumberFormattingTextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.presentation.core.widgets.PaymentMethodPagerView
import com.zallavo.wallet.R
import app.contacts.permission.ContactsPermissionHelper
import app.ixvilix.IxviLixState
import app.ixvilix.PaymentNavigation
import app.ixvilix.PaymentSubmitState
import app.ixvilix.WalletAction
import app.ui.binding2.IxviLixFragmentBinding as FragmentP2pWithdrawalFormBinding
import app.payments3.RefreshMode as LoadingMode
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.hideKeyboardFromFragment
import app.core.fragments.setTextIfChanged
import app.core.fragments.withSavedState
import ui.text.SimpleTextWatcher
import app.ui.widgets.addDecimalFilter
import app.payment5.TransferResult
import payment.providers.ui.PaymentProviderAdapter
import mvi.Presenter
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.StringQualifier
import ixvilix.di.IxviLixModule
import ixvilix.di.IxviLixPresenter
import ixvilix.di.toParcelable

/**
 * The type arguments bind the state, action, one-shot event, navigation, parcelable and presenter
 * types, plus the view binding, for the base fragment.
 */
internal class IxviLixFormFragment :
    BaseFragment<
        IxviLixState,
        WalletAction,
        PaymentSubmitState,
        PaymentNavigation,
        IxviLixParcelable,
        IxviLixPresenter,
        FragmentP2pWithdrawalFormBinding
    >() {

    // Created in `setUpViews` and nulled in `onDestroyView`. Every use goes through `?.`, so calls
    // before setup or after the view is gone do nothing.
    private var sheetController: ContactsPermissionHelper? = null

    // Dispatches the whole current amount text on each change. `renderAmount` detaches it while
    // writing state text, so only user edits and `applySuggested` reach the view model.
    private val amountWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            viewModel.dispatch(WalletAction.AmountAction.OnAmountChanged(s.toString()))
        }
    }

    // Calling `super` keeps the platform's phone formatting behaviour. The dispatched text may
    // include formatting characters, which the focus listener in `setUpViews` strips later.
    private val phoneWatcher = object : PhoneNumberFormattingTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            super.onTextChanged(s, start, before, count)
            viewModel.dispatch(WalletAction.PhoneState.OnPhoneChanged(s.toString()))
        }
    }

    // Forwards comment edits using the action named `OnHelperTextChanged`. `renderComment`
    // detaches it while syncing the text.
    private val commentWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            viewModel.dispatch(WalletAction.OnHelperTextChanged(s.toString()))
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentP2pWithdrawalFormBinding =
        FragmentP2pWithdrawalFormBinding.inflate(inflater, container, false)

    // Resolves the presenter through Koin, passing the fragment's current state as a parameter.
    // `.value` forces creation here instead of on first access.
    override fun createViewModel(): IxviLixPresenter =
        viewModel<IxviLixPresenter> {
            parametersOf(state)
        }.value

    override fun createPresenter(): Presenter<
        IxviLixState,
        WalletAction,
        PaymentSubmitState,
        PaymentNavigation,
        IxviLixParcelable,
        IxviLixPresenter
    > {
        // Looks up the presenter in the fragment's Koin scope under the module's qualifier.
        val qualifier: StringQualifier = IxviLixModule.qualifier
        return getKoinScope().get(qualifier)
    }

    // When a selected account exists and `accountIsChangeable` is false, only that account is
    // listed. Otherwise all accounts are listed. Example: accounts A, B, C with B selected and not
    // changeable gives [B]. The pager listener uses the same function, so pager positions and list
    // indices agree.
    private fun IxviLixState.shownAccounts() = run {
        val selectedMethod = findSelectedAccount()
        if (selectedMethod != null && !accountIsChangeable) listOf(selectedMethod) else accounts
    }

    override fun render(state: IxviLixState) = with(binding) {
        val allAccounts = state.shownAccounts()

        // Maps the loading mode to exactly one indicator. FULL shows the overlay, REFRESH shows
        // the pull-to-refresh spinner, and NONE hides both, so the two never show together.
        when (state.progress) {
            LoadingMode.NONE -> {
                overlayProgress.progress.isVisible = false
                swipeToRefresh.isRefreshing = false
            }
            LoadingMode.FULL -> {
                overlayProgress.progress.isVisible = true
                swipeToRefresh.isRefreshing = false
            }
            LoadingMode.REFRESH -> {
                overlayProgress.progress.isVisible = false
                swipeToRefresh.isRefreshing = true
            }
        }

        // The error layout is shown exactly when `initError` is non-null and receives that same
        // value.
        errorLayout.isVisible = state.initError != null
        errorLayout.error = state.initError

        commentInput.hint = provider.getString(R.string.p2p_withdrawal_comment_hint)

        // Gives -1 when no shown account matches the selected currency's `accountId`. The coercion
        // then selects position 0; for example, with [B] and a selection pointing at C, B is
        // shown.
        val index = allAccounts.indexOfFirst { acc ->
            state.selectedCurrency?.accountId == acc.id
        }
        sourcePager.setItems(allAccounts, index.coerceAtLeast(0))

        renderDestination(state)
        renderPhoneField(state)
        renderSuggestions(state)
        renderAmount(state)
        renderTotal(state)
        renderComment(state)
    }

    private fun FragmentP2pWithdrawalFormBinding.renderAmount(state: IxviLixState) {
        renderLimitsHint(state)
        renderFee(state)

        amountInput.isEnabled = !state.amountIsReadOnly

        // The watcher is detached around the write so that syncing state text does not dispatch
        // `OnAmountChanged` back.
        amountInput.removeTextChangedListener(amountWatcher)
        amountInput.setTextIfChanged(state.enteredAmount)
        amountInput.addTextChangedListener(amountWatcher)
    }

    private fun FragmentP2pWithdrawalFormBinding.renderLimitsHint(state: IxviLixState) {
        // Returns early when no currency option is selected, and the `else` branch also leaves the
        // previous hint unchanged. Example: min "10" with max "" uses the min-only pattern with
        // "10" and the currency sign.
        val limits = state.findSelectedCurrencyOption() ?: return
        when {
            limits.minAmount.isNotEmpty() && limits.maxAmount.isNotEmpty() -> {
                amountLayout.hint = provider.formatString(
                    R.string.precalc_limits_hint_full,
                    limits.minAmount,
                    limits.maxAmount,
                    limits.currency.sign
                )
            }
            limits.minAmount.isNotEmpty() -> {
                amountLayout.hint = provider.formatString(
                    R.string.precalc_limits_min_only,
                    limits.minAmount,
                    limits.currency.sign
                )
            }
            limits.maxAmount.isNotEmpty() -> {
                amountLayout.hint = provider.formatString(
                    R.string.precalc_limits_max_only,
                    limits.maxAmount,
                    limits.currency.sign
                )
            }
            else -> Unit
        }
    }

    private fun FragmentP2pWithdrawalFormBinding.renderComment(state: IxviLixState) {
        // The text falls back to an empty string for null. In read-only mode the editable layout
        // is hidden, and the read-only view appears only when the comment is non-empty.
        val readOnly = state.paymentCommentIsReadOnly
        val commentText = state.paymentComment.orEmpty()

        if (readOnly) {
            commentLayout.isVisible = false
            commentReadOnly.isVisible = state.paymentComment.isNullOrEmpty().not()
            commentReadOnly.text = commentText
        } else {
            commentLayout.isVisible = true
            commentReadOnly.isVisible = false

            // Same detach, write, reattach pattern as the amount field.
            commentInput.removeTextChangedListener(commentWatcher)
            commentInput.setTextIfChanged(commentText)
            commentInput.addTextChangedListener(commentWatcher)
        }
    }

    private fun FragmentP2pWithdrawalFormBinding.renderDestination(state: IxviLixState) {
        val user = state.externalUser
        // A user counts as known when at least one name is non-empty. Initials use each name's
        // first character, or "" when that name is empty; for example, first name "Anna" with an
        // empty last name passes 'A' and "".
        if (user != null && (user.firstName.isNotEmpty() || user.lastName.isNotEmpty())) {
            destinationLayout.tvTitle.text = provider.formatString(
                R.string.payment_provider_destination_known_user,
                provider.formatString(R.string.external_user_mask, user.firstName, user.lastName)
            )
            destinationLayout.ivIcon.isVisible = false
            destinationLayout.tvInitials.isVisible = true
            destinationLayout.tvInitials.text = provider.formatString(
                R.string.profile_icon_pattern,
                user.firstName.firstOrNull() ?: "",
                user.lastName.firstOrNull() ?: ""
            )
        } else {
            destinationLayout.tvTitle.text = provider.getString(
                R.string.payment_provider_destination_unknown_user
            )
            destinationLayout.ivIcon.isVisible = true
            destinationLayout.tvInitials.isVisible = false
        }
    }

    private fun FragmentP2pWithdrawalFormBinding.renderPhoneField(state: IxviLixState) {
        // The field is shown only when `noInitialPhone` holds. Its text, error and helper are
        // still synced while it is hidden.
        phoneLayout.isVisible = state.noInitialPhone

        // `editText` may be null, in which case the watcher is neither removed nor added, but the
        // text is still set through the layout.
        phoneLayout.editText?.removeTextChangedListener(phoneWatcher)
        phoneLayout.setTextIfChanged(state.enteredPhone)
        phoneLayout.editText?.addTextChangedListener(phoneWatcher)

        phoneLayout.error = state.phoneError?.message

        val user = state.externalUser
        // First match wins. A running phone check shows the placeholder; otherwise a temporary
        // user gets the SMS message and an existing user gets the exists message. With no user,
        // null clears the helper text.
        phoneLayout.helperText = when {
            state.phoneCheckProgress -> getString(R.string.balance_value_placeholder)
            user != null && user.isTemporaryUser -> provider.getString(R.string.p2p_withdrawal_receive_via_sms)
            user != null && !user.isTemporaryUser -> provider.getString(R.string.p2p_withdrawal_receive_exists)
            else -> null
        }
    }

    private fun FragmentP2pWithdrawalFormBinding.renderFee(state: IxviLixState) {
        // `Success` shows the fee text with no error. The four error variants clear the helper and
        // show the error's message. `NotInit` and `InProgress` clear any error and show a status
        // text. Any other variant leaves the layout exactly as the previous render set it.
        when (val fee = state.lastPrecalcResult) {
            is TransferResult.NotInit -> {
                amountLayout.error = null
                amountLayout.isErrorEnabled = false
                amountLayout.helperText = provider.getString(R.string.precalc_fee_not_calculated_yet)
            }
            is TransferResult.InProgress -> {
                amountLayout.error = null
                amountLayout.isErrorEnabled = false
                amountLayout.helperText = getString(R.string.balance_value_placeholder)
            }
            is TransferResult.Success -> {
                amountLayout.helperText = feeText(fee)
                amountLayout.error = null
                amountLayout.isErrorEnabled = false
            }
            is TransferResult.ErrorWithTotal -> {
                amountLayout.helperText = null
                amountLayout.error = fee.error.message
                amountLayout.isErrorEnabled = true
            }
            is TransferResult.PaymentsProhibited -> {
                amountLayout.helperText = null
                amountLayout.error = fee.error.message
                amountLayout.isErrorEnabled = true
            }
            is TransferResult.HighRiskCountriesLimitError -> {
                amountLayout.helperText = null
                amountLayout.error = fee.error.message
                amountLayout.isErrorEnabled = true
            }
            is TransferResult.ExternalLimitError -> {
                amountLayout.helperText = null
                amountLayout.error = fee.error.message
                amountLayout.isErrorEnabled = true
            }
            else -> Unit
        }
    }

    private fun FragmentP2pWithdrawalFormBinding.renderTotal(state: IxviLixState) {
        // The button shows progress while either the phone check or the payment runs.
        proceed.isEnabled = state.isWithdrawalAllowed()
        proceed.setInProgress(state.phoneCheckProgress || state.paymentInProgress)
        // `Success` labels the button with `fee.from` and `ErrorWithTotal` with `fee.total`. Every
        // other result shows the empty-total label.
        when (val fee = state.lastPrecalcResult) {
            is TransferResult.Success -> proceed.text = provider.formatString(
                R.string.payment_total_amount,
                provider.formatAmount(fee.from)
            )
            is TransferResult.ErrorWithTotal -> proceed.text = provider.formatString(
                R.string.payment_total_amount,
                provider.formatAmount(fee.total)
            )
            else -> proceed.text = provider.getString(R.string.payment_total_amount_empty)
        }
    }

    private fun FragmentP2pWithdrawalFormBinding.renderSuggestions(state: IxviLixState) {
        // Hidden whenever the amount cannot be edited, because tapping a suggestion would change
        // the amount.
        if (state.amountIsReadOnly) {
            suggestedValues.root.isVisible = false
            return
        }
        val accountId = state.selectedCurrency
        // Picks the suggestion whose currency equals the selected currency. With none, the whole
        // suggestion row is hidden.
        val suggested = state.suggestedValues.find { it.currency == accountId }
        if (suggested != null) {
            suggestedValues.root.isVisible = true
            suggestedValues.centerValue.text = provider.formatString(
                R.string.suggested_value_pattern,
                suggested.currency.sign,
                suggested.center
            )
            suggestedValues.startValue.text = provider.formatString(
                R.string.suggested_value_pattern,
                suggested.currency.sign,
                suggested.start
            )
            suggestedValues.endValue.text = provider.formatString(
                R.string.suggested_value_pattern,
                suggested.currency.sign,
                suggested.end
            )
            // Listeners are replaced on every render, so they always capture the current
            // suggestion's values.
            suggestedValues.centerValue.setOnClickListener { applySuggested(suggested.center) }
            suggestedValues.startValue.setOnClickListener { applySuggested(suggested.start) }
            suggestedValues.endValue.setOnClickListener { applySuggested(suggested.end) }
        } else {
            suggestedValues.root.isVisible = false
        }
    }

    private fun FragmentP2pWithdrawalFormBinding.applySuggested(value: String) {
        // The amount watcher stays attached here, so this write dispatches `OnAmountChanged` like
        // typing would. The cursor is then moved to the end of the text.
        amountInput.setText(value)
        amountInput.setSelection(amountInput.text?.length ?: 0)
    }

    private fun feeText(fee: TransferResult.Success): String {
        val commission = fee.fee
        // A null fee means no commission, shown with the free label. Otherwise the fee's amount is
        // formatted into the fee pattern.
        return if (commission == null) {
            provider.getString(R.string.precalc_fee_free)
        } else {
            provider.formatString(
                R.string.precalc_fee,
                provider.formatAmount(commission.amount)
            )
        }
    }

    private fun setupPhoneIcon() {
        binding.destinationLayout.ivBadge.isVisible = false
        binding.destinationLayout.ivIcon.setImageResource(R.drawable.ic_by_phone)
    }

    private fun setupToolbar() = with(binding) {
        navBar.setTitle(provider.getString(R.string.p2p_withdrawal_title))
        // The listener covers the whole nav bar, and every click is handled as back navigation.
        navBar.setOnClickListener {
            viewModel.onBackPressed()
        }
    }

    override fun setUpViews() {
        view?.applyImeAndNavInsets()
        setupToolbar()
        binding.overlayProgress.progress.setBackgroundResource(R.color.surface)
        // Pulling to refresh dispatches `ResultNone`.
        binding.swipeToRefresh.setOnRefreshListener {
            viewModel.dispatch(WalletAction.ResultState.ResultNone)
        }

        binding.phoneLayout.hint = provider.getString(R.string.payment_destination_phone_title)
        binding.phoneLayout.setEndIconOnClickListener {
            // Does nothing if the helper has not been created yet.
            sheetController?.requestPermissionIfNeeded()
        }

        // On focus loss, the stored phone is sent with everything except digits and '+' removed;
        // for example, "+1 (555) 010" becomes "+1555010". It reads `state.enteredPhone`, not the
        // edit text's current content.
        binding.phoneLayout.editText?.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                viewModel.dispatch(WalletAction.PhoneState.OnFocusPhoneChanged(state.enteredPhone.filter { it.isDigit() || it == '+' }))
            }
        }

        binding.proceed.setOnClickListener {
            // Proceeding only dispatches `PrecalcInProgress`; the view model decides what follows.
            viewModel.dispatch(WalletAction.PrecalcState.PrecalcInProgress)
        }

        // Restricts amount input to decimal values before any text is synced.
        binding.amountInput.addDecimalFilter()

        // Positions are mapped through `shownAccounts` of the state at click time. `getOrNull`
        // sends null for an out-of-range position.
        binding.sourcePager.bindAdapter(
            sourceChangeListener = { position: Int ->
                viewModel.dispatch(WalletAction.OnAccountSelected(state.shownAccounts().getOrNull(position)))
            },
            sourceAdapter = PaymentProviderAdapter()
        )

        // Each permission-flow callback becomes a `PhoneResolution` action. A picked contact's URI
        // is passed on for the view model to resolve into a phone number.
        sheetController = ContactsPermissionHelper(
            hostFragment = this,
            onShowRationaleDialog = { viewModel.dispatch(WalletAction.PhoneResolution.PhoneResolutionInProgress) },
            onShowGaltaLiaDialog = { viewModel.dispatch(WalletAction.PhoneResolution.PhoneResolutionReset) },
            onGoToSettings = { viewModel.dispatch(WalletAction.PhoneResolution.PhoneResolutionIdle) },
            onGetPhoneDataUrl = { uri ->
                viewModel.dispatch(WalletAction.PhoneResolution.OnGetPhoneDataUrl(uri))
            }
        )

        // Runs after the render helpers are wired, and sets the destination icon to the by-phone
        // image with the badge hidden.
        setupPhoneIcon()
    }

    override fun handleEvent(event: PaymentSubmitState) {
        // `PaymentSubmitError` is shown through the base class's error display.
        when (event) {
            is PaymentSubmitState.PaymentSubmitError -> showError(event.uiError)
        }
    }

    override fun onPause() {
        // The keyboard is hidden before `super.onPause`, while the view still exists.
        hideKeyboardFromFragment()
        super.onPause()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered in `onAttach`, before any view exists. Every child fragment attached later is
        // handed to the helper, and calls before `setUpViews` or after `onDestroyView` are dropped
        // through `?.`.
        childFragmentManager.addFragmentOnAttachListener { _, child ->
            logger.info("onAttachFragment: $child")
            sheetController?.attachChildDialog(child)
        }
    }

    override fun onDestroyView() {
        // Drops the helper, which holds this fragment, before the base class tears the view down.
        sheetController = null
        super.onDestroyView()
    }

    companion object {
        /**
         * Builds the fragment with the state converted to its parcelable form and stored as saved
         * state.
         */
        fun create(state: IxviLixState): IxviLixFormFragment = IxviLixFormFragment().withSavedState(
            state.toParcelable()
        )
    }
}
