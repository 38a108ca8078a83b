/*
 * Fragment that lists payment methods and forwards the user's actions to a Koin-provided presenter
 * as PaymentMethodEvent values. setUpViews wires the list, toolbar and pull-to-refresh to small
 * handlers, and each handler dispatches one event. render then redraws the error, placeholder,
 * loading overlay and list from each PaymentMethodSelectionState. The single
 * NearbyAdvertisingAction is passed on to the host activity.
 */
package com.zallavo.presentation.fragments.paymentmethodselection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding2.PaymentMethodSelectionBinding
import com.zallavo.presentation.activities.main.MainActivity
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.wallet.R
import app.core.fragments.applyImeAndNavInsets
import app.core.fragments.withSavedState
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.payments2.ListItem
import paymentmethod.NearbyAdvertisingAction
import paymentmethod.PaymentMethodEffect
import paymentmethod.PaymentMethodEvent
import paymentmethod.PaymentMethodSelectionState
import paymentmethods.PaymentMethodsAdapter
import mvi.Presenter
import app.paymentmethod.PaymentMethodSelectionModule
import app.paymentmethod.PaymentMethodSelectionPresenter
import app.paymentmethod.toParcelable

class PaymentMethodSelectionFragment :
    BaseFragment<
        PaymentMethodSelectionState,
        PaymentMethodEvent,
        NearbyAdvertisingAction,
        PaymentMethodEffect,
        PaymentMethodSelectionStateParcelable,
        PaymentMethodSelectionPresenter,
        PaymentMethodSelectionBinding
    >() {

    companion object {

        /**
         * Attaches the parcelable form of the given state to the new fragment, so the screen
         * starts from that state.
         */
        fun newInstance(state: PaymentMethodSelectionState) =
            PaymentMethodSelectionFragment().withSavedState(state.toParcelable())
    }

    // Set in setUpViews and cleared in onDestroyView; while it is null, render skips the list
    // update.
    private var adapter: PaymentMethodsAdapter? = null

    private fun setUpToolbar() {
        binding.navigationBar.apply {
            setTitle(provider.getString(R.string.top_up_title))
            setOnClickListener(::handleBackClick)
        }
    }

    private fun handleBackClick(view: View) {
        viewModel.onBackPressed()
    }

    // Only list items the adapter reports reach this method; an advertising state item does
    // nothing here, and its switch reports through handleAdvertisingToggle instead.
    private fun handleListItem(item: ListItem) {
        when (item) {
            ListItem.SpacerItem -> viewModel.dispatch(PaymentMethodEvent.Closed)

            ListItem.SeparatorItem -> viewModel.dispatch(PaymentMethodEvent.Opened)

            is ListItem.NearbyUserAdStateItem -> Unit

            is ListItem.PaymentProviderItem -> {
                viewModel.dispatch(PaymentMethodEvent.OnPaymentProviderSelect(item.paymentProvider))
            }
        }
    }

    private fun handleAdvertisingToggle(checked: Boolean) {
        viewModel.dispatch(PaymentMethodEvent.OnAdvertisingToggle(checked))
    }

    private fun handleRefresh() {
        viewModel.dispatch(PaymentMethodEvent.Refresh)
        // The swipe spinner is hidden right after dispatching; loading progress is shown by
        // loadingOverlay, which render drives from state.inProgress.
        binding.refreshContainer.isRefreshing = false
    }

    override fun setUpViews() {
        // The list needs a layout manager before it can lay out rows from the adapter attached
        // next.
        binding.paymentMethodsList.layoutManager = LinearLayoutManager(requireActivity())
        adapter = PaymentMethodsAdapter(::handleListItem, ::handleAdvertisingToggle).also(
            binding.paymentMethodsList::setAdapter,
        )
        binding.container.applyImeAndNavInsets()
        setUpToolbar()
        binding.placeholderText.text = provider.getString(R.string.no_data_placeholder)
        binding.refreshContainer.setOnRefreshListener(::handleRefresh)
    }

    override fun createPresenter(): Presenter<
        PaymentMethodSelectionState,
        PaymentMethodEvent,
        NearbyAdvertisingAction,
        PaymentMethodEffect,
        PaymentMethodSelectionStateParcelable,
        PaymentMethodSelectionPresenter
    > = get(
        qualifier = PaymentMethodSelectionModule.paymentMethodSelectionQualifier,
    )

    // If the host is not a MainActivity, the safe cast gives null and the request is dropped.
    override fun handleEvent(event: NearbyAdvertisingAction) {
        when (event) {
            is NearbyAdvertisingAction.NearbyAdvertisingRequestReceived -> (activity as? MainActivity)
                ?.forwardRequest(event.request)
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ) = PaymentMethodSelectionBinding.inflate(inflater, container, false)

    // Koin hands the current state to the presenter as a constructor parameter.
    override fun createViewModel() = viewModel<PaymentMethodSelectionPresenter> { parametersOf(state) }.value

    override fun render(state: PaymentMethodSelectionState) {
        with(binding) {
            errorLayout.isVisible = state.error != null
            // The placeholder shows only when nothing is loading and the list is empty; with no
            // items and inProgress true, only the overlay shows.
            placeholder.isVisible = state.itemsOrEmpty.isEmpty() && !state.inProgress
            loadingOverlay.loadingWithOverlay = state.inProgress
        }

        adapter?.setItems(state.itemsOrEmpty)
        binding.errorLayout.error = state.error
    }

    // Drops the adapter, which holds callbacks into this fragment, so it does not outlive the
    // view.
    override fun onDestroyView() {
        adapter = null
        super.onDestroyView()
    }
}
