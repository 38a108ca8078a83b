/*
 * Shows a refreshable list of card payment methods for one payment flow and turns user input into
 * view model actions. The fragment is built by newInstance, which stores the state as a parcelable
 * saved state. A Koin-provided presenter and view model are wired through the base class.
 * setUpViews must create the list adapter before render runs. Each rendered state then sets the
 * title, the loading overlay, the list items and the error view.
 */
package com.zallavo.presentation.fragments.jalvalor

import app.paymentmethods.ui.PaymentMethodsAdapter
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import jalvalor.di.JalvaLorModule
import jalvalor.di.JalvaLorViewModel
import jalvalor.di.toParcelable
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.wallet.R
import app.ui.binding2.JalvaLorBinding
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import app.payments3.Flow
import cardpaymentmethodsmvi.JalvaLorAction as CardPaymentMethodsAction
import cardpaymentmethodsmvi.JalvaLorNavigation as CardPaymentMethodsNavigation
import cardpaymentmethodsmvi.JalvaLorUiState as CardPaymentMethodsUiState
import app.paymentmethods.model.PaymentMethodItem
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import mvi.Presenter

class JalvaLorFragment : BaseFragment<CardPaymentMethodsUiState, CardPaymentMethodsAction, app.mvi.Event, CardPaymentMethodsNavigation, JalvaLorStateParcelable, JalvaLorViewModel, JalvaLorBinding>() {
    /**
     * Created in setUpViews, so render throws if it is called before the views are set up.
     */
    private lateinit var adapter: PaymentMethodsAdapter

    private fun bindClicks() {
        binding.navBar.setOnClickListener { onBackClick() }
    }

    override fun setUpViews() {
        view?.applyImeAndNavInsets()

        bindClicks()

        with(binding) {
            swipeRefresh.setOnRefreshListener { onRefreshRequested() }
            // Row taps reach onMethodSelected, which dispatches a Select action with the tapped
            // method.
            adapter = PaymentMethodsAdapter(::onMethodSelected)
            contentList.layoutManager = LinearLayoutManager(requireContext())
            contentList.adapter = adapter
        }
    }

    override fun createPresenter(): Presenter<CardPaymentMethodsUiState, CardPaymentMethodsAction, app.mvi.Event, CardPaymentMethodsNavigation, JalvaLorStateParcelable, JalvaLorViewModel> {
        return getKoinScope().get(qualifier = JalvaLorModule.qualifier)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): JalvaLorBinding {
        return JalvaLorBinding.inflate(inflater, container, false)
    }

    override fun createViewModel(): JalvaLorViewModel {
        // The lazy delegate is read at once, so the view model is resolved here, with the
        // fragment's state passed as its Koin parameter.
        val viewModel by viewModel<JalvaLorViewModel> { parametersOf(state) }
        return viewModel
    }

    companion object {
        fun newInstance(state: CardPaymentMethodsUiState): JalvaLorFragment {
            // The UI state is converted to its parcelable form so it can be held in the fragment's
            // saved state.
            return JalvaLorFragment().withSavedState(state.toParcelable())
        }
    }

    override fun render(state: CardPaymentMethodsUiState) {
        with(binding) {
            // As an expression, the when must cover every Flow subtype. A top-up flow marked as
            // wallet withdrawal gets the withdrawal title, and EmptyFlow also falls back to that
            // title.
            navBar.setTitle(provider.getString(
                when (state.flow) {
                    is Flow.TopUpFlow -> if (state.flow.isWalletWithdrawalFlow) R.string.card_payment_methods_title_withdrawal else R.string.card_payment_methods_title_top_up
                    is Flow.CardIssueFlow.CscIssueFlow -> R.string.card_payment_methods_title_issue_csc
                    is Flow.CardIssueFlow.HostIssueFlow -> R.string.card_payment_methods_title_issue_host
                    is Flow.CardIssueFlow.PlasticHostIssueFlow -> R.string.card_payment_methods_title_issue_plastic_host
                    is Flow.EmptyFlow -> R.string.card_payment_methods_title_withdrawal
                }
            ))
            loadingOverlay.loadingWithOverlay = state.isLoading
            adapter.setItems(state.methods)
            // The error layout is visible only while the state carries an error.
            errorLayout.isVisible = state.error != null
            errorLayout.error = state.error
        }
    }

    private fun onBackClick() {
        viewModel.onBackPressed()
    }

    private fun onRefreshRequested() {
        viewModel.dispatch(CardPaymentMethodsAction.Load)
        // The pull spinner is cleared at once, and progress is shown by the loading overlay driven
        // by isLoading.
        binding.swipeRefresh.isRefreshing = false
    }

    private fun onMethodSelected(item: PaymentMethodItem.PaymentMethod) {
        viewModel.dispatch(CardPaymentMethodsAction.Select(item))
    }
}
