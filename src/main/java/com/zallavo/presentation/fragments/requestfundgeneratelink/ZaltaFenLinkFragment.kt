/*
 * Builds the payment-request link screen, where the user picks a source account in a pager, types
 * an amount and a comment, and taps share. Every edit, selection and tap is dispatched to the view
 * model as a ZaltaFenAction. The view model answers with a new ZaltaFenState for render or a
 * ZaltaFenEffect for handleEvent. render redraws every widget from the state each time, so the
 * text fields detach their watchers while they are written.
 */
package com.zallavo.presentation.fragments.requestfundgeneratelink

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.wallet.R
import app.ui.binding2.ZaltaFenLinkBinding
import app.core.fragments.WindowFlagsOptions
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.setTextIfChanged
import app.core.fragments.withSavedState
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import payment.providers.ui.PaymentProviderAdapter
import app.payments3.RefreshMode
import mvi.Presenter
import zaltafen.ZaltaFenLinkModule
import zaltafen.ZaltaFenLinkPresenter
import app.zaltafen.model.ZaltaFenAction
import app.zaltafen.model.ZaltaFenCommand
import app.zaltafen.model.ZaltaFenEffect
import app.zaltafen.model.ZaltaFenState
import ui.text.SimpleTextWatcher
import app.ui.widgets.addDecimalFilter

/**
 * Text-input fragment that renders ZaltaFenState and sends every user edit back as a
 * ZaltaFenAction.
 */
class ZaltaFenLinkFragment :
    BaseFragment<ZaltaFenState, ZaltaFenAction, ZaltaFenEffect, ZaltaFenCommand, ZaltaFenLinkParcelable, ZaltaFenLinkPresenter, ZaltaFenLinkBinding>() {

    companion object {
        /**
         * Passes the field-less ZaltaFenLinkParcelable singleton to withSavedState, so the screen
         * carries no per-instance data.
         */
        fun create(): ZaltaFenLinkFragment {
            return ZaltaFenLinkFragment().withSavedState(ZaltaFenLinkParcelable)
        }
    }

    /**
     * Resolves the presenter from the fragment's Koin scope, using the binding registered under
     * ZaltaFenLinkModule.qualifier.
     */
    override fun createPresenter(): Presenter<ZaltaFenState, ZaltaFenAction, ZaltaFenEffect, ZaltaFenCommand, ZaltaFenLinkParcelable, ZaltaFenLinkPresenter> =
        getKoinScope().get(qualifier = ZaltaFenLinkModule.qualifier)

    /**
     * Koin builds the view model with the fragment's current state supplied as its parameter.
     */
    override fun createViewModel(): ZaltaFenLinkPresenter =
        getViewModel(parameters = { parametersOf(state) })

    override fun applyStatusBarStyle() {
        WindowFlagsOptions(
            statusBarColorRes = R.color.surface,
            navigationBarColorRes = R.color.background,
        ).applyTo(requireActivity().window)
    }

    /**
     * Sends the full current text of the amount field on each change, not just the edited part.
     * The watcher stays attached except while bindAmount writes the field.
     */
    private val amountWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            viewModel.dispatch(ZaltaFenAction.OnAmountChanged(s.toString()))
        }
    }

    /**
     * Follows the same pattern as amountWatcher, for the comment field; it is detached only inside
     * bindComment.
     */
    private val commentWatcher = object : SimpleTextWatcher() {
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            viewModel.dispatch(ZaltaFenAction.OnCommentChanged(s.toString()))
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ZaltaFenLinkBinding {
        return ZaltaFenLinkBinding.inflate(inflater, container, false)
    }

    override fun setUpViews() {
        view?.applyImeAndNavInsets()
        setupToolbar()
        binding.swipeToRefreshContainer.setOnRefreshListener {
            viewModel.dispatch(ZaltaFenAction.Close)
        }
        binding.explanation.setText(provider.getString(R.string.request_funds_link_explanation))
        binding.paymentAmountContainer.hint = provider.getString(R.string.request_funds_link_amount_hint)
        binding.paymentAmount.addDecimalFilter()
        binding.paymentCommentContainer.hint = provider.getString(R.string.request_funds_link_comment_hint)
        binding.proceedButton.text = provider.getString(R.string.request_funds_link_share)
        binding.proceedButton.setOnClickListener { viewModel.dispatch(ZaltaFenAction.Generate) }
        // The pager reports a page index, and getOrNull turns an index outside state.accounts into
        // a null selection instead of throwing. The lambda reads state when it is called, so it
        // always uses the latest list.
        binding.sourcePager.bindAdapter(
            { viewModel.dispatch(ZaltaFenAction.OnAccountSelected(state.accounts.getOrNull(it as Int))) },
            PaymentProviderAdapter(),
        )
    }

    private fun setupToolbar() {
        binding.navBar.setTitle(provider.getString(R.string.request_funds_link_title))
        binding.navBar.setOnClickListener {
            viewModel.onBackPressed()
        }
    }

    override fun handleEvent(event: ZaltaFenEffect) {
        when (event) {
            is ZaltaFenEffect.GenerationError -> showError(event.uiError)
        }
    }

    override fun render(state: ZaltaFenState) {
        // FULL shows the blocking overlay, REFRESH shows only the pull-to-refresh spinner, and
        // NONE hides both; the two indicators are never shown together.
        when (state.progressType) {
            RefreshMode.NONE -> {
                binding.overlayProgress.progressView.isVisible = false
                binding.swipeToRefreshContainer.isRefreshing = false
            }
            RefreshMode.FULL -> {
                binding.overlayProgress.progressView.isVisible = true
                binding.swipeToRefreshContainer.isRefreshing = false
            }
            RefreshMode.REFRESH -> {
                binding.overlayProgress.progressView.isVisible = false
                binding.swipeToRefreshContainer.isRefreshing = true
            }
        }
        // The container is visible exactly when initError is non-null, and it receives that value
        // on every render.
        binding.builtinErrorContainer.isVisible = state.initError != null
        binding.builtinErrorContainer.error = state.initError
        binding.proceedButton.setInProgress(state.paymentLinkGenerationInProgress)
        // indexOfFirst gives -1 when nothing is selected or no account matches. maxOf clamps that
        // to 0, so with accounts A and B and no selection the pager shows A.
        val selectedIndex = state.accounts.indexOfFirst { state.selectedAccount?.currency?.accountId == it.id }
        binding.sourcePager.setItems(
            sourceData = state.accounts,
            position = maxOf(0, selectedIndex),
        )
        bindSuggestions(state)
        bindAmount(state)
        bindComment(state)
    }

    private fun bindSuggestions(state: ZaltaFenState) {
        // The suggestion is picked by matching its currency to the selected account's currency; if
        // nothing matches, the chip row is hidden.
        val suggested =
            state.suggestedValues.firstOrNull { it.currency == state.selectedAccount?.currency }
        if (suggested != null) {
            binding.suggestedValues.container.isVisible = true
            binding.suggestedValues.startValue.text = provider.format(
                R.string.suggested_value_pattern,
                suggested.currency.sign,
                suggested.start,
            )
            binding.suggestedValues.centerValue.text = provider.format(
                R.string.suggested_value_pattern,
                suggested.currency.sign,
                suggested.center,
            )
            binding.suggestedValues.endValue.text = provider.format(
                R.string.suggested_value_pattern,
                suggested.currency.sign,
                suggested.end,
            )
            // Writes a chip value into the amount field and moves the cursor to the end.
            // amountWatcher is attached at this point, so the value is dispatched as
            // OnAmountChanged, just like typed input.
            val setAmount: (value: String) -> Unit = {
                binding.paymentAmount.setText(it)
                binding.paymentAmount.setSelection(binding.paymentAmount.text?.length ?: 0)
            }
            // The listeners are replaced on every render, so a click always uses the suggestion
            // from the latest state.
            binding.suggestedValues.startValue.setOnClickListener {
                setAmount(suggested.start)
            }
            binding.suggestedValues.centerValue.setOnClickListener {
                setAmount(suggested.center)
            }
            binding.suggestedValues.endValue.setOnClickListener {
                setAmount(suggested.end)
            }
        } else {
            binding.suggestedValues.container.isGone = true
        }
    }

    private fun bindAmount(state: ZaltaFenState) {
        // Detaching first keeps the state's own value from being dispatched back as a user edit
        // and triggering another render. Reattaching afterwards lets typing keep reporting.
        binding.paymentAmount.removeTextChangedListener(amountWatcher)
        binding.paymentAmount.setTextIfChanged(state.enteredAmount.orEmpty())
        binding.paymentAmount.addTextChangedListener(amountWatcher)
    }

    private fun bindComment(state: ZaltaFenState) {
        // Mirrors bindAmount for the comment field.
        binding.paymentComment.removeTextChangedListener(commentWatcher)
        binding.paymentComment.setTextIfChanged(state.paymentComment.orEmpty())
        binding.paymentComment.addTextChangedListener(commentWatcher)
    }
}
