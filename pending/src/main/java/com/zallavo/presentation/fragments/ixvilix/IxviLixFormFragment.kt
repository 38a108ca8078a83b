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
import databinding.FragmentP2pWithdrawalFormBinding
import entities.LoadingMode
import extensions.addInputWatcher
import app.core.fragments.applyImeAndNavInsets
import extensions.hideKeyboard
import extensions.removeInputWatcher
import extensions.setInputText
import app.core.fragments.setTextIfChanged
import app.core.fragments.withSavedState
import ui.text.SimpleTextWatcher
import input.addDecimalFilter
import mvi.Presenter
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.StringQualifier
import pager.PaymentMethodsPageTransformer
import phone.normalizePhone
import app.ixvilix.PrecalcState
import ixvilix.di.IxviLixModule
import ixvilix.di.IxviLixPresenter
import ixvilix.di.IxviLixStateConverter

class IxviLixFormFragment :
    BaseFragment<
        IxviLixState,
        WalletAction,
        PaymentSubmitState,
        PaymentNavigation,
        IxviLixParcelable,
        IxviLixPresenter,
        FragmentP2pWithdrawalFormBinding
    >() {

    private var sheetController: ContactsPermissionHelper? = null

    private val amountWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            viewModel.dispatch(WalletAction.AmountAction.AmountChanged(s.toString()))
        }
    }

    private val phoneWatcher = object : PhoneNumberFormattingTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // The super call keeps the platform's as-you-type number formatting; the presenter
            // then gets the field text as it stands after this callback.
            super.onTextChanged(s, start, before, count)
            viewModel.dispatch(WalletAction.PhoneState.PhoneChanged(s.toString()))
        }
    }

    private val commentWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            viewModel.dispatch(WalletAction.HelperTextChanged(s.toString()))
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentP2pWithdrawalFormBinding =
        FragmentP2pWithdrawalFormBinding.inflate(inflater, container, false)

    override fun createViewModel(): IxviLixPresenter =
        viewModel<IxviLixPresenter> {
            parametersOf(state)
        }.value

    override fun providePresenter(): Presenter<
        IxviLixState,
        WalletAction,
        PaymentSubmitState,
        PaymentNavigation,
        IxviLixParcelable,
        IxviLixPresenter
    > {
        // The presenter is resolved from the Koin scope by its module qualifier.
        val qualifier: StringQualifier = IxviLixModule.qualifier
        return getKoinScope().get(qualifier)
    }

    override fun render(state: IxviLixState) = with(binding) {
        val selectedMethod = state.selectedPaymentMethod
        // When the method cannot be changed and one is selected, the pager shows only that method.
        val allAccounts = if (selectedMethod != null && !state.isPaymentMethodChangeable) {
            listOf(selectedMethod)
        } else {
            state.paymentMethods
        }

        // Exactly one loading indicator is shown: FULL uses the overlay, REFRESH uses the swipe
        // spinner, NONE hides both.
        when (state.loading) {
            LoadingMode.NONE -> {
                progress.progressContainer.isVisible = false
                srlRefresh.isRefreshing = false
            }
            LoadingMode.FULL -> {
                progress.progressContainer.isVisible = true
                srlRefresh.isRefreshing = false
            }
            LoadingMode.REFRESH -> {
                progress.progressContainer.isVisible = false
                srlRefresh.isRefreshing = true
            }
        }

        errorView.isVisible = state.screenError != null
        errorView.setError(state.screenError)

        ekCommentInput.hint = provider.getString(R.string.p2p_withdrawal_comment_hint)

        // indexOfFirst gives -1 when no method matches or no currency is selected, and
        // coerceAtLeast turns that into the first page.
        val index = state.paymentMethods.indexOfFirst { acc ->
            state.selectedCurrency?.id == acc.currencyId
        }
        paymentPager.setItems(allAccounts, index.coerceAtLeast(0))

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

        ekAmount.isEnabled = !state.isAmountLocked

        // The watcher is detached while the field is filled from state, so rendering does not
        // dispatch AmountChanged back to the presenter and start a render loop.
        ekAmount.removeTextChangedListener(amountWatcher)
        ekAmount.setTextIfChanged(state.amount)
        ekAmount.addTextChangedListener(amountWatcher)
    }

    private fun FragmentP2pWithdrawalFormBinding.renderLimitsHint(state: IxviLixState) {
        // With no limits the hint is left as it was; when both bounds are empty the else branch
        // also keeps the previous hint.
        val limits = state.limits ?: return
        when {
            limits.min.isNotEmpty() && limits.max.isNotEmpty() -> {
                ekPayment.hint = provider.formatString(
                    R.string.precalc_limits_hint_full,
                    limits.min,
                    limits.max,
                    limits.currency.code
                )
            }
            limits.min.isNotEmpty() -> {
                ekPayment.hint = provider.formatString(
                    R.string.precalc_limits_min_only,
                    limits.min,
                    limits.currency.code
                )
            }
            limits.max.isNotEmpty() -> {
                ekPayment.hint = provider.formatString(
                    R.string.precalc_limits_max_only,
                    limits.max,
                    limits.currency.code
                )
            }
            else -> Unit
        }
    }

    private fun FragmentP2pWithdrawalFormBinding.renderComment(state: IxviLixState) {
        val readOnly = state.isCommentReadOnly
        val commentText = state.comment.orEmpty()

        if (readOnly) {
            ekComment.isVisible = false
            // In read-only mode the text view is shown only when a non-empty comment exists.
            tvCommentText.isVisible = state.comment.isNullOrEmpty().not()
            tvCommentText.text = commentText
        } else {
            ekComment.isVisible = true
            tvCommentText.isVisible = false

            // Same detach and reattach as the amount field, so writing the state's comment into
            // the input is not reported as a user edit.
            ekCommentInput.removeTextChangedListener(commentWatcher)
            ekCommentInput.setTextIfChanged(commentText)
            ekCommentInput.addTextChangedListener(commentWatcher)
        }
    }

    private fun FragmentP2pWithdrawalFormBinding.renderDestination(state: IxviLixState) {
        val user = state.recipient
        // A recipient counts as known if either name is non-empty; a missing part of the initials
        // becomes an empty string.
        if (user != null && (user.firstName.isNotEmpty() || user.lastName.isNotEmpty())) {
            itemProviderDestinationPhone.tvTitle.text = provider.formatString(
                R.string.payment_provider_destination_known_user,
                provider.formatString(R.string.external_user_mask, user.firstName, user.lastName)
            )
            itemProviderDestinationPhone.ivIcon.isVisible = false
            itemProviderDestinationPhone.tvInitials.isVisible = true
            itemProviderDestinationPhone.tvInitials.text = provider.formatString(
                R.string.profile_icon_pattern,
                user.firstName.firstOrNull() ?: "",
                user.lastName.firstOrNull() ?: ""
            )
        } else {
            itemProviderDestinationPhone.tvTitle.text = provider.getString(
                R.string.payment_provider_destination_unknown_user
            )
            itemProviderDestinationPhone.ivIcon.isVisible = true
            itemProviderDestinationPhone.tvInitials.isVisible = false
        }
    }

    private fun FragmentP2pWithdrawalFormBinding.renderPhoneField(state: IxviLixState) {
        ekPhone.isVisible = state.isPhoneVisible

        // The phone watcher is removed during the write so the state's value is not echoed back as
        // PhoneChanged.
        ekPhone.removeInputWatcher(phoneWatcher)
        ekPhone.setInputText(state.phone)
        ekPhone.addInputWatcher(phoneWatcher)

        ekPhone.error = state.phoneError?.message

        val user = state.recipient
        // Branch order matters: while the recipient is loading the placeholder wins over the
        // registered or unregistered text.
        ekPhone.helperText = when {
            state.isRecipientLoading -> getString(R.string.balance_value_placeholder)
            user != null && user.isUnregistered -> provider.getString(R.string.p2p_withdrawal_receive_via_sms)
            user != null && !user.isUnregistered -> provider.getString(R.string.p2p_withdrawal_receive_exists)
            else -> null
        }
    }

    private fun FragmentP2pWithdrawalFormBinding.renderFee(state: IxviLixState) {
        // Error states clear the helper text and success states clear the error, so the field
        // never shows both; unlisted states keep whatever was shown before.
        when (val fee = state.precalc) {
            is PrecalcState.NotCalculated -> {
                ekPayment.error = null
                ekPayment.isErrorEnabled = false
                ekPayment.helperText = provider.getString(R.string.precalc_fee_not_calculated_yet)
            }
            is PrecalcState.Loading -> {
                ekPayment.error = null
                ekPayment.isErrorEnabled = false
                ekPayment.helperText = getString(R.string.balance_value_placeholder)
            }
            is PrecalcState.Calculated -> {
                ekPayment.helperText = feeText(fee)
                ekPayment.error = null
                ekPayment.isErrorEnabled = false
            }
            is PrecalcState.Failed -> {
                ekPayment.helperText = null
                ekPayment.error = fee.error.message
                ekPayment.isErrorEnabled = true
            }
            is PrecalcState.LimitExceeded -> {
                ekPayment.helperText = null
                ekPayment.error = fee.error.message
                ekPayment.isErrorEnabled = true
            }
            is PrecalcState.NetworkError -> {
                ekPayment.helperText = null
                ekPayment.error = fee.error.message
                ekPayment.isErrorEnabled = true
            }
            is PrecalcState.ValidationError -> {
                ekPayment.helperText = null
                ekPayment.error = fee.error.message
                ekPayment.isErrorEnabled = true
            }
            else -> Unit
        }
    }

    private fun FragmentP2pWithdrawalFormBinding.renderTotal(state: IxviLixState) {
        btnPay.isEnabled = state.isPayEnabled
        // The button spins while the recipient is being looked up or a payment is being submitted.
        btnPay.setLoading(state.isRecipientLoading || state.isSubmitting)
        // A Failed precalc still carries a total, so the button shows an amount for Calculated and
        // Failed and the empty label otherwise.
        when (val fee = state.precalc) {
            is PrecalcState.Calculated -> btnPay.text = provider.formatString(
                R.string.payment_total_amount,
                provider.formatAmount(fee.total)
            )
            is PrecalcState.Failed -> btnPay.text = provider.formatString(
                R.string.payment_total_amount,
                provider.formatAmount(fee.total)
            )
            else -> btnPay.text = provider.getString(R.string.payment_total_amount_empty)
        }
    }

    private fun FragmentP2pWithdrawalFormBinding.renderSuggestions(state: IxviLixState) {
        // A locked amount cannot take a suggested value, so the whole suggestion card is hidden.
        if (state.isAmountLocked) {
            suggestedValues.cvSuggestedValues.isVisible = false
            return
        }
        val accountId = state.selectedCurrency
        // The suggestion is matched by equality with the selected currency; with no selection or
        // no match the card is hidden.
        val suggested = state.suggestedValues.find { it.currency == accountId }
        if (suggested != null) {
            suggestedValues.cvSuggestedValues.isVisible = true
            suggestedValues.tvSuggestedFee.text = provider.formatString(
                R.string.suggested_value_pattern,
                suggested.currency.code,
                suggested.recommended
            )
            suggestedValues.tvSuggestedMinFee.text = provider.formatString(
                R.string.suggested_value_pattern,
                suggested.currency.code,
                suggested.min
            )
            suggestedValues.tvSuggestedMaxFee.text = provider.formatString(
                R.string.suggested_value_pattern,
                suggested.currency.code,
                suggested.max
            )
            // Listeners are set again on every render so each click uses the values of the latest
            // state.
            suggestedValues.tvSuggestedFee.setOnClickListener { applySuggested(suggested.recommended) }
            suggestedValues.tvSuggestedMinFee.setOnClickListener { applySuggested(suggested.min) }
            suggestedValues.tvSuggestedMaxFee.setOnClickListener { applySuggested(suggested.max) }
        } else {
            suggestedValues.cvSuggestedValues.isVisible = false
        }
    }

    private fun FragmentP2pWithdrawalFormBinding.applySuggested(value: String) {
        // The amount watcher stays attached here, so this text change is dispatched as
        // AmountChanged like typed input.
        ekAmount.setText(value)
        // The cursor is moved to the end of the inserted value; an empty field puts it at zero.
        ekAmount.setSelection(ekAmount.text?.length ?: 0)
    }

    private fun feeText(fee: PrecalcState.Calculated): String {
        val commission = fee.fee
        // A null commission is shown as a free transfer rather than a zero amount.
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
        binding.itemProviderDestinationPhone.ivBadge.isVisible = false
        binding.itemProviderDestinationPhone.ivIcon.setImageResource(R.drawable.ic_by_phone)
    }

    private fun setupToolbar() = with(binding) {
        tbCommon.title = provider.getString(R.string.p2p_withdrawal_title)
        tbCommon.setOnClickListener {
            viewModel.navigateBack()
        }
    }

    override fun setUpViews() {
        view?.applyImeAndNavInsets()
        setupToolbar()
        binding.progress.progressContainer.setBackgroundResource(R.color.surface)
        binding.srlRefresh.setOnRefreshListener {
            viewModel.dispatch(WalletAction.Common.Refresh)
        }

        binding.ekPhone.hint = provider.getString(R.string.payment_destination_phone_title)
        binding.ekPhone.setEndIconOnClickListener {
            sheetController?.pickContact()
        }

        // On focus loss the presenter gets the phone from the current state in normalized form,
        // not the raw field text.
        binding.ekPhone.editText?.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                viewModel.dispatch(WalletAction.PhoneState.PhoneFocused(state.phone.normalizePhone()))
            }
        }

        binding.btnPay.setOnClickListener {
            viewModel.dispatch(WalletAction.Submit.PayClicked)
        }

        // The decimal filter is applied once at setup so every later amount input passes through
        // it.
        binding.ekAmount.addDecimalFilter()

        binding.paymentPager.setup(
            { position: Int ->
                viewModel.dispatch(WalletAction.PaymentSelected(state.paymentMethods.getOrNull(position)))
            },
            PaymentMethodsPageTransformer()
        )

        // The helper is created per view and cleared in onDestroyView, so calls to it go through a
        // safe call.
        sheetController = ContactsPermissionHelper(
            fragment = this,
            onAllow = { viewModel.dispatch(WalletAction.Contacts.PermissionAllowed) },
            onReject = { viewModel.dispatch(WalletAction.Contacts.PermissionRejected) },
            onBlock = { viewModel.dispatch(WalletAction.Contacts.PermissionBlocked) },
            onPhoneSelected = { phone ->
                viewModel.dispatch(WalletAction.Contacts.ContactPicked(phone))
            }
        )

        setupPhoneIcon()
    }

    override fun handleEvent(event: PaymentSubmitState) {
        when (event) {
            is PaymentSubmitState.PaymentSubmitError -> showError(event.uiError)
        }
    }

    override fun onPause() {
        // The keyboard is hidden before the fragment stops being interactive.
        hideKeyboard()
        super.onPause()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is added once per attach; child dialogs attached while the helper is null
        // are only logged.
        childFragmentManager.addFragmentOnAttachListener { _, child ->
            logger.info("onAttachFragment: $child")
            sheetController?.attachChildDialog(child)
        }
    }

    override fun onDestroyView() {
        // Cleared before super so the helper does not keep the destroyed view's callbacks;
        // setUpViews creates a new one.
        sheetController = null
        super.onDestroyView()
    }

    companion object {
        /**
         * The state is stored as a parcelable so the fragment can be recreated with it.
         */
        fun create(state: IxviLixState): IxviLixFormFragment = IxviLixFormFragment().withSavedState(
            IxviLixStateConverter.toParcelable(state)
        )
    }
}
