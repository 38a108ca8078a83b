/*
 * Shows a card's details as a list and turns user actions into CardDetailsUpdate values sent to
 * the presenter through viewModel.dispatch. The factory attaches the initial state as a
 * parcelable, and createViewModel hands the fragment's state to the Koin-built
 * CardDetailsPresenter. setUpViews wires the refresh, toolbar and adapter callbacks. render pushes
 * each new CardDetailsState into the views and adapter, and handleEvent answers one-off effects
 * with toasts, errors or a clipboard copy. The adapter reference exists only from setUpViews until
 * onDestroyView.
 */
package com.zallavo.presentation.fragments.carddetails

import android.content.ClipData
import android.content.ClipboardManager
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.getSystemService
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import app.carddetails2.CardDetailsAdapter
import app.carddetails2.CardDetailsTopInteractionListener
import app.carddetails2.CardDetailsTopInteractionListener.CardDetailsTopInteraction
import carddetails.CardDetailsModule
import carddetails.CardDetailsPresenter
import carddetails.toParcelable
import app.cards.details.CardDetailsEffect
import app.cards.details.CardDetailsState
import app.cards.details.CardDetailsUpdate
import app.cards.details.CardNavigationEvent
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.wallet.R
import app.ui.binding2.CardDetailsBinding2
import app.core.fragments.WindowFlagsOptions
import app.core.fragments.applyStatusAndNavInsets
import app.core.fragments.showToast
import app.core.fragments.withSavedState
import mvi.Presenter
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

internal class CardDetailsFragment : BaseFragment<
    CardDetailsState,
    CardDetailsUpdate,
    CardDetailsEffect,
    CardNavigationEvent,
    CardDetailsParcelable,
    CardDetailsPresenter,
    CardDetailsBinding2
>() {

    // Kept so that render can replace the list items; it is null before setUpViews and after
    // onDestroyView, and render then skips the item update.
    private var adapter: CardDetailsAdapter? = null

    companion object Companion {
        fun create(state: CardDetailsState): CardDetailsFragment {
            // The state is converted to CardDetailsParcelable and attached through withSavedState,
            // so the fragment starts from it.
            return CardDetailsFragment().withSavedState(state.toParcelable())
        }
    }

    private fun setupToolbar() {
        binding.navBar.setTitle(provider.getString(R.string.card_details_title))
        // A click anywhere on the nav bar, not only on a back icon, is routed to the presenter's
        // back handling.
        binding.navBar.setOnClickListener { viewModel.onBackPressed() }
    }

    override fun setUpViews() {
        view?.applyStatusAndNavInsets()

        setupToolbar()

        val viewBinding = binding
        // Pull-to-refresh reloads the screen; the spinner is hidden right away.
        viewBinding.swipeRefresh.setOnRefreshListener {
            viewModel.dispatch(CardDetailsUpdate.ScreenInit)
            viewBinding.swipeRefresh.isRefreshing = false
        }
        with(viewBinding.recyclerView) {
            layoutManager = LinearLayoutManager(requireActivity())
            // With no item animator, list changes from render are applied without animation.
            itemAnimator = null
            // The three callbacks map operation taps, contact-support taps and top-card
            // interactions to their updates.
            this@CardDetailsFragment.adapter = CardDetailsAdapter(
                { item -> viewModel.dispatch(CardDetailsUpdate.OperationClick(item)) },
                { viewModel.dispatch(CardDetailsUpdate.ContactSupportClick) },
                object : CardDetailsTopInteractionListener {

                    override fun onInteraction(interaction: CardDetailsTopInteraction) {
                        // Each top-card interaction maps to exactly one update; only the copy
                        // action carries data, the PAN to copy.
                        val action = when (interaction) {
                            is CardDetailsTopInteraction.CopyPanClick -> {
                                CardDetailsUpdate.CopyPanClick(interaction.pan)
                            }

                            is CardDetailsTopInteraction.ShowCvvClick -> CardDetailsUpdate.ShowDetailsClick
                            is CardDetailsTopInteraction.HideCvvClick -> CardDetailsUpdate.HideDetailsClick
                            is CardDetailsTopInteraction.ShowBalanceClick -> CardDetailsUpdate.BalanceClick.ShowBalanceClick
                            is CardDetailsTopInteraction.HideBalanceClick -> CardDetailsUpdate.BalanceClick.HideBalanceClick
                        }
                        viewModel.dispatch(action)
                    }
                }
            )
            adapter = this@CardDetailsFragment.adapter
        }
    }

    override fun createPresenter(): Presenter<CardDetailsState, CardDetailsUpdate, CardDetailsEffect, CardNavigationEvent, CardDetailsParcelable, CardDetailsPresenter> {
        // The presenter is resolved from the fragment's Koin scope by the card-details qualifier,
        // with no parameters.
        return getKoinScope().get(Presenter::class, CardDetailsModule.cardDetailsQualifier, null)
    }

    override fun applyStatusBarStyle() {
        // Both bars use the surface colour, and the window is marked as secured.
        WindowFlagsOptions(
            statusBarColorRes = R.color.surface,
            navigationBarColorRes = R.color.surface,
            isSecured = true,
        )
            .applyTo(window = requireActivity().window)
    }

    override fun handleEvent(event: CardDetailsEffect) {
        // The base class handles the effect first; the cases below add screen-specific handling.
        super.handleEvent(event)

        when (event) {
            is CardDetailsEffect.SendCardDetailsCompleted -> {
                showToast(message = provider.getString(R.string.card_details_sent_successful))
            }

            is CardDetailsEffect.SendCardDetailsFailed -> {
                showError(error = event.error)
            }

            is CardDetailsEffect.CopyRequest -> {
                // If the clipboard service is unavailable, nothing is copied, but the success
                // toast is still shown.
                requireContext().getSystemService<ClipboardManager>()?.apply {
                    setPrimaryClip(ClipData.newPlainText("Zallavo data", event.content))
                }
                showToast(message = provider.getString(R.string.card_details_pan_copied))
            }

            is CardDetailsEffect.ShowSensitiveDataFailed -> {
                showError(error = event.error)
            }
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): CardDetailsBinding2 = CardDetailsBinding2.inflate(inflater, container, false)

    override fun createViewModel(): CardDetailsPresenter {
        // The fragment's state property is passed as the Koin parameter used to build the
        // presenter.
        return getViewModel(
            parameters = { parametersOf(state) }
        )
    }

    override fun render(state: CardDetailsState) {
        with(binding) {
            // The error layout and the list are mutually exclusive: a non-null error shows the
            // error and hides the list.
            errorLayout.isVisible = state.error != null
            errorLayout.error = state.error
            recyclerView.isVisible = state.error == null
            loadingOverlay.loadingWithOverlay = state.loading && state.actionLoading
            adapter?.items = state.items
        }
    }

    override fun onDestroyView() {
        // Dropping the reference before the base cleanup keeps the adapter and its callbacks from
        // outliving the view.
        adapter = null
        super.onDestroyView()
    }

    override fun onPause() {
        // The pause update is dispatched before the base onPause runs.
        viewModel.dispatch(action = CardDetailsUpdate.FragmentPauseEvent)
        super.onPause()
    }
}
