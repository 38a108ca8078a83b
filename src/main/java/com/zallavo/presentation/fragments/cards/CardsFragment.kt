/*
 * Shows the cards screen by passing each CardsState to three delegates from the Koin scope (list,
 * history and actions) and setting the error, no-cards, delivery-info and plus views itself. User
 * input becomes messages sent to the view model, and one-off FreezeState events go to the list
 * delegate. As a withdrawal sheet listener, it allows pull-to-refresh only while the sheet is
 * collapsed or hidden, and shows the expanded toolbar when the sheet is expanded. setUpViews adds
 * a global layout listener that gives the history delegate its measured sizes, and onDestroyView
 * removes it and drops pending handler callbacks before the view goes away.
 */
package com.zallavo.presentation.fragments.cards

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.cards3.CardsAction
import app.cards3.CardsAction2
import app.cards3.CardsMessage
import app.cards3.CardsPopupMessage
import app.cards3.CardsState
import app.cards3.ClearMessage
import app.cards3.FreezeState
import app.cards3.FreezeStateResult
import app.cards3.Initialize
import app.cards3.ReloadMessage
import app.cards3.toCardsScreenState
import app.core.fragments.WindowFlagsOptions
import app.core.fragments.withSavedState
import mvi.Presenter
import app.payment.result.WithdrawalSheet
import app.ui.binding2.CardsFragmentBinding
import cards.CardsModule
import cards.CardsPresenter
import cards.toParcelable
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zallavo.presentation.core.views.BaseFragment
import com.zallavo.presentation.core.widgets.GetThePlusView
import cardactions.AccountActionsPresenter as ActionsCardsDelegateView
import cardactions.ActionsCardsModule
import app.cards.history.HistoryCardsController as HistoryCardsDelegateView
import app.cards.history.HistoryCardsModule
import app.listcards.ListCardsView as ListCardsDelegateView
import app.listcards.ListCardsModule
import com.zallavo.wallet.R
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

class CardsFragment :
    BaseFragment<CardsState, CardsMessage, FreezeState, CardsAction, CardsStateParcelable, CardsPresenter, CardsFragmentBinding>(),
    WithdrawalSheet.SheetStateListener {

    /**
     * Resolved by qualifier from the fragment's Koin scope; the trailing lambda names
     * binding.cards as the binding child for this delegate.
     */
    private val listCardsDelegate: ListCardsDelegateView by createViewBindingDelegate(
        getKoinScope().get<ListCardsDelegateView>(qualifier = ListCardsModule.qualifier)
    ) { binding.cards }

    /**
     * Unlike the list and actions delegates, the history delegate is resolved with the fragment
     * itself as a Koin parameter, through createFragmentParameters.
     */
    private val historyCardsDelegate: HistoryCardsDelegateView by createViewBindingDelegate(
        getKoinScope().get<HistoryCardsDelegateView>(
            qualifier = HistoryCardsModule.historyCardsQualifier,
            parameters = { createFragmentParameters(this) }
        )
    ) { binding.history }

    private val actionsCardsDelegate: ActionsCardsDelegateView by createViewBindingDelegate(
        getKoinScope().get<ActionsCardsDelegateView>(qualifier = ActionsCardsModule.qualifier)
    ) { binding.actions }

    // Keeps the history delegate in sync with the measured refresh area and content bottom.
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener =
        ViewTreeObserver.OnGlobalLayoutListener { updateLayoutInsets(this) }

    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        CardsFragmentBinding.inflate(inflater, container, false)

    /**
     * The view model is built with the fragment's state as its Koin parameter, through
     * createParameters.
     */
    override fun createViewModel(): CardsPresenter = getViewModel(parameters = { createParameters(this) })

    /**
     * The list and actions delegates get the whole state, but the history delegate gets only
     * state.history.
     */
    override fun render(state: CardsState) {
        listCardsDelegate.render(state)
        historyCardsDelegate.renderState(state.history)
        actionsCardsDelegate.render(state)

        binding.run {
            errorContainer.isVisible = state.error != null
            errorContainer.error = state.error
            noCardsContainer.bindCardsState(state.listCards.toCardsScreenState())
            cardDeliveryInfo.setDeliveryInfo(state.selectedCard?.deliveryInfo)
            // History is shown only when the selected card has no delivery info, so with no
            // selected card the value is null and history stays visible.
            history.root.isVisible = state.selectedCard?.deliveryInfo == null
            // These two are opposites: a payment account shows the plus view and removes the
            // coordinator, and any other account does the reverse.
            getThePlus.isVisible = state.isPaymentAccount
            coordinator.isGone = state.isPaymentAccount
        }
    }

    override fun setUpViews() {
        binding.run {
            // This registration is paired with the removal in onDestroyView.
            accountsContent.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)

            // Scrolls the history list back to its first item, then tells the delegate to close.
            closeButton.setOnClickListener {
                history.historyView.scrollToPosition(0)
                historyCardsDelegate.close()
            }
            expandedHeader.text = provider.getString(R.string.accounts_expanded_title)

            swipeRefresh.setOnRefreshListener {
                viewModel.dispatch(ReloadMessage)
                // The indicator is hidden after a fixed delay rather than on reload completion.
                mainHandler.postDelayed({ swipeRefresh.isRefreshing = false }, 500)
            }

            // Each control only dispatches a message: issuing cards sends CardsAction2.Initial,
            // activating sends Initialize, and the plus view sends ClearMessage.
            noCardsContainer.onIssueCards = { viewModel.dispatch(CardsAction2.Initial) }
            cardDeliveryInfo.setOnActivateClickListener { viewModel.dispatch(Initialize) }

            getThePlus.bindState(
                GetThePlusView.State(
                    titleText = provider.getString(R.string.cards_available_in_plus),
                    featuresText = provider.getString(R.string.get_plus_level_features),
                    limitsText = provider.getString(R.string.get_plus_limits),
                    accountsText = provider.getString(R.string.get_plus_accounts),
                    cardsText = provider.getString(R.string.get_plus_cards),
                    actionText = provider.getString(R.string.get_plus_action)
                )
            )

            getThePlus.onClick = { viewModel.dispatch(ClearMessage) }
        }
    }

    override fun createPresenter(): Presenter<CardsState, CardsMessage, FreezeState, CardsAction, CardsStateParcelable, CardsPresenter> =
        getKoinScope().get(qualifier = CardsModule.qualifier)

    override fun applyStatusBarStyle() {
        WindowFlagsOptions(statusBarColorRes = R.color.on_primary_secondary, navigationBarColorRes = R.color.surface_variant_1).applyTo(requireActivity().window)
    }

    /**
     * Only FreezeStateResult has a branch, so any other FreezeState event matches nothing and is
     * ignored.
     */
    override fun handleEvent(event: FreezeState) {
        when (event) {
            is FreezeStateResult -> listCardsDelegate.handleEvent(event)
        }
    }

    override fun onSheetStateChanged(state: Int) {
        binding.run {
            // Any other sheet state, such as expanded or dragging, turns pull-to-refresh off.
            swipeRefresh.isEnabled = state == BottomSheetBehavior.STATE_COLLAPSED || state == BottomSheetBehavior.STATE_HIDDEN
            expandedToolbar.isVisible = state == BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onDestroyView() {
        binding.run {
            // Calling remove on a ViewTreeObserver that is no longer alive throws
            // IllegalStateException, so the isAlive check comes first.
            with(accountsContent.viewTreeObserver) {
                if (isAlive) removeOnGlobalLayoutListener(globalLayoutListener)
            }
            swipeRefresh.isRefreshing = false
        }
        // The null token removes every pending callback, including the 500 ms refresh hide, so
        // none of them can touch the binding after the view is destroyed.
        mainHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    /**
     * Together with onResume, this sends PopupDismissed whenever the fragment becomes visible,
     * whether it is shown again after being hidden or resumed while not hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            viewModel.dispatch(CardsPopupMessage.PopupDismissed)
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden) {
            viewModel.dispatch(CardsPopupMessage.PopupDismissed)
        }
    }

    companion object {
        /**
         * The state is stored in its parcelable form as the new fragment's saved state.
         */
        fun createInstance(state: CardsState): CardsFragment =
            CardsFragment().withSavedState(state.toParcelable())

        private fun updateLayoutInsets(fragment: CardsFragment) {
            // Layout callbacks can come in while there is no binding, and then the method returns
            // without doing anything.
            if (fragment.getBindingOrNull() == null) return
            with(fragment) {
                with(binding) {
                    // Passes the refresh area's height and the content's bottom edge, both in
                    // pixels.
                    historyCardsDelegate.updateInsets(swipeRefresh.height, accountsContent.bottom)
                }
            }
        }

        private fun createFragmentParameters(fragment: CardsFragment) = parametersOf(fragment)

        private fun createParameters(fragment: CardsFragment) = parametersOf(fragment.state)
    }
}
