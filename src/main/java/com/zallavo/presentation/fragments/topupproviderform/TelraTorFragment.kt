/*
 * Renders a top-up form in which the user picks a source provider and a destination account from
 * two pagers, types source details and an amount, and submits. Data moves one way: listeners and
 * text watchers dispatch PaymentAction values to the presenter, and render redraws every widget
 * from each TelraTorState. One-off TopUpAction events arrive in handleEvent. Watchers are detached
 * while text from state is written back and are attached again afterwards, so rendering is not
 * echoed back as user input. A ContactsPermissionHelper lives from setUpViews to onDestroyView and
 * is passed to permission dialogs as they attach.
 */
package com.zallavo.presentation.fragments.topupproviderform

import payment.providers.ui.PaymentProviderAdapter as DestinationAccountAdapter
import android.content.Context
import android.telephony.PhoneNumberFormattingTextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelStoreOwner
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.presentation.fragments.permissionsdialogs.rationale.PermissionRationaleDialog
import com.zallavo.presentation.fragments.permissionsdialogs.galtalia.GaltaLiaDialog
import com.zallavo.wallet.R
import app.contacts.permission.ContactsPermissionHelper
import app.ui.binding2.TelraTorBinding
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.hideKeyboardFromFragment
import app.core.fragments.setTextIfChanged
import app.core.fragments.withSavedState
import kotlin.math.max
import mvi.Presenter
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModelFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import paymentproviders2.PaymentProviderAdapter
import app.payments2.PaymentProviderType
import ui.text.SimpleTextWatcher
import app.ui.widgets.addDecimalFilter
import app.action2.NavigationAction
import app.action2.PaymentAction
import app.action2.TopUpAction
import app.action2.TelraTorState
import app.action2.findMatchingSourceAccount
import app.telrator.TelraTorModule
import app.telrator.TelraTorPresenter
import app.telrator.toParcelable

internal class TelraTorFragment :
    BaseFragment<TelraTorState, PaymentAction, TopUpAction, NavigationAction, TelraTorStateParcelable, TelraTorPresenter, TelraTorBinding>() {

    companion object {
        /**
         * The state is stored as the fragment's saved state in parcelable form; createViewModel
         * later hands the base class's state property to the presenter factory.
         */
        fun newInstance(state: TelraTorState): TelraTorFragment {
            return TelraTorFragment().withSavedState(state.toParcelable())
        }
    }

    /**
     * Null before setUpViews and after onDestroyView; the child-attach listener and the phone
     * field's end icon pass on or use whatever value it holds at that moment.
     */
    private var inputController: ContactsPermissionHelper? = null

    /**
     * Fires on every edit, including programmatic ones such as setAmountText, and sends the whole
     * current text rather than only the changed part.
     */
    private val amountWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            viewModel.dispatch(PaymentAction.OnAmountChanged(s.toString()))
        }
    }

    /**
     * The super call keeps the platform watcher's own edit tracking. Its reformatting happens
     * later in afterTextChanged and is itself a text change, so the presenter can get the raw text
     * and then the formatted text.
     */
    private val phoneWatcher = object : PhoneNumberFormattingTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            super.onTextChanged(s, start, before, count)
            viewModel.dispatch(PaymentAction.OnSourceDetailsPhoneChanged(s.toString()))
        }
    }

    private val accountWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            viewModel.dispatch(PaymentAction.OnSourceDetailsTextChanged(s.toString()))
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): TelraTorBinding {
        // Requires a non-null container; a null one fails here with an exception.
        return TelraTorBinding.inflate(inflater, container!!, false)
    }

    override fun createViewModel(): TelraTorPresenter {
        // Evaluated only when the factory has to build a new presenter; if the fragment's
        // ViewModelStore already holds one, that instance is returned and this state is not used.
        val parameters: () -> ParametersHolder = { parametersOf(state) }
        val ownerProducer: () -> ViewModelStoreOwner = { this }
        return createViewModelLazy(
            TelraTorPresenter::class,
            storeProducer = { ownerProducer().viewModelStore },
            factoryProducer = {
                getViewModelFactory(
                    ownerProducer(),
                    TelraTorPresenter::class,
                    null,
                    parameters,
                    null,
                    getKoinScope()
                )
            }
        ).value
    }

    /**
     * While loading, the method returns early after showing the overlay. Error, pagers, fields and
     * button keep whatever the last non-loading render set.
     */
    override fun render(state: TelraTorState) {
        with(binding) {
            if (state.isLoading) {
                overlayProgress.root.isVisible = true
                vSwipeToRefreshContainer.isEnabled = false
                return
            } else {
                overlayProgress.root.isVisible = false
                vSwipeToRefreshContainer.isEnabled = true
            }

            vBuiltinErrorContainer.isVisible = state.error != null
            vBuiltinErrorContainer.error = state.error
            overlayProgress.root.isVisible = false
            vSwipeToRefreshContainer.isRefreshing = state.isRefreshing

            // indexOfFirst gives -1 when no provider alias matches, including on an empty list,
            // and max clamps that to 0. Example: three providers with no match give -1, which
            // becomes 0, so the first page is selected.
            vSourcePager.setItems(
                state.availableSourceProviders,
                max(
                    0,
                    state.availableSourceProviders.indexOfFirst {
                        it.providerAlias == state.selectedSourceProviderAlias
                    }
                )
            )
            // A null selected account never equals a non-null id, so it falls back to index 0 in
            // the same way.
            vDestinationPager.setItems(
                state.availableDestinationAccounts,
                max(
                    0,
                    state.availableDestinationAccounts.indexOfFirst { state.selectedDestinationAccount?.id == it.id }
                )
            )

            // bindSourceFields throws for an unsupported provider alias, and in that case the
            // amount, suggestion and button bindings below are skipped.
            bindSourceFields(state)
            bindAmountField(state)
            bindSuggestedValues(state)
            bindSubmitButton(state)
        }
    }

    override fun setUpViews() {
        view?.applyImeAndNavInsets()
        setupToolbar()
        with(binding) {
            overlayProgress.root.setBackgroundResource(R.color.surface)
            vSwipeToRefreshContainer.setOnRefreshListener {
                viewModel.dispatch(PaymentAction.Cancel)
            }

            vSourceDetailsPhone.hint = provider.getString(R.string.payment_destination_phone_title)
            vSourceDetailsPhone.setEndIconOnClickListener {
                inputController?.requestPermissionIfNeeded()
            }
            vSourceDetailsText.hint = provider.getString(R.string.top_up_source_account_title)

            // The pager item is cast to Int, so a non-Int value fails with ClassCastException
            // before anything is dispatched.
            vSourcePager.bindAdapter(
                sourceChangeListener = { viewModel.dispatch(PaymentAction.OnSourceProviderChanged(it as Int)) },
                sourceAdapter = PaymentProviderAdapter()
            )
            vDestinationPager.bindAdapter(
                sourceChangeListener = { viewModel.dispatch(PaymentAction.OnDestinationAccountChanged(it as Int)) },
                sourceAdapter = DestinationAccountAdapter()
            )

            vProceed.setOnClickListener { viewModel.dispatch(PaymentAction.RefreshResult.Idle) }
            vPaymentAmount.addDecimalFilter()

            // The four callbacks are positional. Each one only forwards an action to the
            // presenter, and the last one also passes on the value the helper supplies.
            inputController = ContactsPermissionHelper(
                this@TelraTorFragment,
                { viewModel.dispatch(PaymentAction.Back) },
                { viewModel.dispatch(PaymentAction.Retry) },
                { viewModel.dispatch(PaymentAction.Dismiss) },
                { viewModel.dispatch(PaymentAction.OnGetPhoneDataUrl(it)) }
            )
        }
    }

    override fun createPresenter(): Presenter<TelraTorState, PaymentAction, TopUpAction, NavigationAction, TelraTorStateParcelable, TelraTorPresenter> {
        return getKoinScope().get(qualifier = TelraTorModule.qualifier)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered in onAttach, so it also sees child dialogs that are restored later in
        // creation. These get the current inputController, which may still be null then.
        childFragmentManager.addFragmentOnAttachListener { _, fragment ->
            logger.info("onAttachFragment: $fragment")
            if (fragment is PermissionRationaleDialog) {
                fragment.setCallback(inputController)
            } else if (fragment is GaltaLiaDialog) {
                fragment.setCallback(inputController)
            }
        }
    }

    /**
     * The watchers are removed before the views go away, so teardown cannot dispatch actions to
     * the presenter.
     */
    override fun onDestroyView() {
        inputController = null
        with(binding) {
            vPaymentAmount.removeTextChangedListener(amountWatcher)
            vSourceDetailsPhone.editText?.removeTextChangedListener(phoneWatcher)
            vSourceDetailsText.editText?.removeTextChangedListener(accountWatcher)
        }
        super.onDestroyView()
    }

    override fun onPause() {
        // Runs before super.onPause so the keyboard is hidden while the fragment's views are still
        // attached.
        hideKeyboardFromFragment()
        super.onPause()
    }

    /**
     * Both event kinds go to the same showError path, each with the error it carries.
     */
    override fun handleEvent(event: TopUpAction) {
        when (event) {
            is TopUpAction.OnTopUpError -> showError(event.error)
            is TopUpAction.OnPhoneResolvingError -> showError(event.error)
        }
    }

    private fun bindAmountField(state: TelraTorState) = with(binding) {
        bindLimitsHint(state)
        bindFeeHelper(state)
        // Removing the watcher first means setTextIfChanged does not dispatch OnAmountChanged back
        // to the presenter. Because render runs again and again, this remove-then-add pattern also
        // keeps exactly one registration, since addTextChangedListener adds duplicates.
        vPaymentAmount.removeTextChangedListener(amountWatcher)
        vPaymentAmount.setTextIfChanged(state.enteredAmount)
        vPaymentAmount.addTextChangedListener(amountWatcher)
    }

    private fun bindLimitsHint(
        state: TelraTorState
    ) = with(binding) {
        // When there is no matching account, or neither limit is set, no branch runs and the hint
        // keeps its previous text. Example: minAmount "10" with an empty maxAmount selects the
        // min-only string.
        val account = state.findMatchingSourceAccount()
        if (account != null) {
            when {
                account.minAmount.isNotEmpty() && account.maxAmount.isNotEmpty() ->
                    vPaymentAmountContainer.hint = provider.format(
                        R.string.top_up_limits_hint_full,
                        account.minAmount,
                        account.maxAmount,
                        account.currency.sign
                    )
                account.minAmount.isNotEmpty() ->
                    vPaymentAmountContainer.hint = provider.format(
                        R.string.top_up_limits_min_only,
                        account.minAmount,
                        account.currency.sign
                    )
                account.maxAmount.isNotEmpty() ->
                    vPaymentAmountContainer.hint = provider.format(
                        R.string.top_up_limits_max_only,
                        account.maxAmount,
                        account.currency.sign
                    )
            }
        }
    }

    private fun bindSourceFields(state: TelraTorState) = with(binding) {
        // Both watchers are detached while state text is written and attached again at the end,
        // whichever field ends up visible.
        vSourceDetailsPhone.editText?.removeTextChangedListener(phoneWatcher)
        vSourceDetailsText.editText?.removeTextChangedListener(accountWatcher)
        when (state.selectedSourceProviderAlias) {
            PaymentProviderType.FROM_QIWI -> {
                vSourceDetailsPhone.isVisible = true
                vSourceDetailsText.isVisible = false

                vSourceDetailsPhone.editText?.setTextIfChanged(state.sourceDetailsPhoneNumber)
            }

            PaymentProviderType.FROM_YANDEX -> {
                vSourceDetailsPhone.isVisible = false
                vSourceDetailsText.isVisible = true
                vSourceDetailsText.editText?.setTextIfChanged(state.sourceDetailsText)
            }

            // Card sources need no extra details, so both inputs are hidden and their last texts
            // stay as they were.
            PaymentProviderType.FROM_CARD -> {
                vSourceDetailsPhone.isVisible = false
                vSourceDetailsText.isVisible = false
            }

            else -> throw UnsupportedOperationException()
        }
        vSourceDetailsPhone.editText?.addTextChangedListener(phoneWatcher)
        vSourceDetailsText.editText?.addTextChangedListener(accountWatcher)
    }

    private fun bindFeeHelper(state: TelraTorState) = with(binding) {
        vPaymentAmountContainer.run {
            // Each precalculation state sets helper text and error together, so a message from an
            // earlier state never stays behind. Error clears the helper text and shows the error's
            // message instead.
            when (val precalc = state.lastPrecalcAction) {
                is PaymentAction.LoadResult.Idle -> {
                    error = null
                    isErrorEnabled = false
                    helperText = provider.getString(R.string.top_up_fee_not_calculated_yet)
                }

                is PaymentAction.LoadResult.Loading -> {
                    error = null
                    isErrorEnabled = false
                    // This getString belongs to the fragment, not to provider, because
                    // TextInputLayout has no such method.
                    helperText = getString(R.string.balance_value_placeholder)
                }

                is PaymentAction.LoadResult.Error -> {
                    helperText = null
                    error = precalc.error.message
                    isErrorEnabled = true
                }

                is PaymentAction.LoadResult.Success -> {
                    precalc.result.apply {
                        // A Success with no fee shows the free-of-charge text; otherwise the fee
                        // is formatted together with the result's currency sign.
                        if (fee == null) {
                            helperText = provider.getString(R.string.top_up_free)
                            error = null
                            isErrorEnabled = false
                        } else {
                            helperText = provider.format(R.string.top_up_fee, fee, currency.sign)
                            error = null
                            isErrorEnabled = false
                        }
                    }
                }
            }
        }
    }

    /**
     * The click handlers are installed again on every render, so each one captures the suggestion
     * values from the latest state.
     */
    private fun bindSuggestedValues(state: TelraTorState) = with(binding) {
        if (state.suggestedValues != null) {
            suggestedValues.container.isVisible = true
            suggestedValues.run {
                startValue.text = provider.format(
                    R.string.suggested_value_pattern,
                    state.suggestedValues.currency.sign,
                    state.suggestedValues.start
                )

                centerValue.text = provider.format(
                    R.string.suggested_value_pattern,
                    state.suggestedValues.currency.sign,
                    state.suggestedValues.center
                )

                endValue.text = provider.format(
                    R.string.suggested_value_pattern,
                    state.suggestedValues.currency.sign,
                    state.suggestedValues.end
                )
            }
            suggestedValues.startValue.setOnClickListener {
                // setAmountText writes text while amountWatcher is attached, so a tap also
                // dispatches OnAmountChanged with that value.
                setAmountText(state.suggestedValues.start)
            }
            suggestedValues.centerValue.setOnClickListener {
                setAmountText(state.suggestedValues.center)
            }
            suggestedValues.endValue.setOnClickListener {
                setAmountText(state.suggestedValues.end)
            }
        } else {
            suggestedValues.container.isVisible = false
        }
    }

    private fun bindSubmitButton(
        state: TelraTorState
    ) = with(binding) {
        // The progress indicator and the enabled flag come straight from state.
        vProceed.setInProgress(state.paymentLoading)
        vProceed.isEnabled = state.isProceedAvailable

        val precalc = state.lastPrecalcAction
        when (precalc) {
            is PaymentAction.LoadResult.Success -> {
                vProceed.text = provider.format(
                    R.string.top_up_total_amount,
                    precalc.result.currency.sign,
                    precalc.result.total
                )
            }
            is PaymentAction.LoadResult.Error -> {
                // An Error may still carry an earlier result, and its total is shown when present.
                if (precalc.result != null) {
                    vProceed.text = provider.format(
                        R.string.top_up_total_amount,
                        precalc.result.currency.sign,
                        precalc.result.total
                    )
                } else {
                    // The sign is empty when no destination account or currency is known, so the
                    // label shows only "0.0" in the pattern.
                    val currencySign = state.selectedDestinationAccount?.currency?.sign ?: ""
                    vProceed.text = provider.format(
                        R.string.top_up_total_amount,
                        currencySign,
                        "0.0"
                    )
                }
            }
            else -> {
                val currencySign = state.selectedDestinationAccount?.currency?.sign ?: ""
                vProceed.text = provider.format(
                    R.string.top_up_total_amount,
                    currencySign,
                    "0.0"
                )
            }
        }
    }

    private fun setAmountText(text: String) = with(binding) {
        vPaymentAmount.setText(text)
        // The caret moves to the end of the new text, or to 0 when the text is null.
        vPaymentAmount.setSelection(vPaymentAmount.text?.length ?: 0)
    }

    private fun setupToolbar() = with(binding) {
        vNavBar.setTitle(provider.getString(R.string.top_up_title))
        // A tap anywhere on the nav bar view calls the presenter's back handling.
        vNavBar.setOnClickListener { viewModel.onBackPressed() }
    }
}
