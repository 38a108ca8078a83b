/*
 * Computes the next CardDetailsState for each CardDetailsUpdate and returns it as a new value
 * built with copy. Screen-level updates set the loading, actionLoading and error fields. Per-card
 * updates find one widget in items by its type and sensitiveDataLoading flag and put a replacement
 * at the same index, moving it between the no-sensitive-data, loading and loaded forms. Every path
 * that changes items or the concealment setting ends in applyBalanceConcealment, so replaced
 * widgets pick up the state's current balance concealment value.
 */
package app.carddetails

import app.cards.details.CardDetailsState
import app.cards.details.CardDetailsUpdate
import app.cards.details.CardDetailsUpdate.ActionResult.ActionFailed
import app.cards.details.CardDetailsUpdate.ActionResult.ActionLoading
import app.cards.details.CardDetailsUpdate.ActionResult.ActionSuccess
import app.cards.details.CardDetailsUpdate.BalanceClick
import app.cards.details.CardDetailsUpdate.BalanceConcealmentUpdate
import app.cards.details.CardDetailsUpdate.CardsLoaded
import app.cards.details.CardDetailsUpdate.ContactSupportClick
import app.cards.details.CardDetailsUpdate.CopyPanClick
import app.cards.details.CardDetailsUpdate.Failed
import app.cards.details.CardDetailsUpdate.FragmentPauseEvent
import app.cards.details.CardDetailsUpdate.HideDetailsClick
import app.cards.details.CardDetailsUpdate.LoadingState
import app.cards.details.CardDetailsUpdate.OperationClick
import app.cards.details.CardDetailsUpdate.ScreenInit
import app.cards.details.CardDetailsUpdate.LoadState.LoadFailed
import app.cards.details.CardDetailsUpdate.LoadState.LoadInProgress
import app.cards.details.CardDetailsUpdate.LoadState.LoadSuccess
import app.cards.details.CardDetailsUpdate.ShowDetailsClick
import app.mvi.Reducer
import card.ui.CardWidgetState
import card.ui.CardWidgetState.ProductState.NoSensitiveDataState

class CardDetailsReducer :
    Reducer<CardDetailsState, CardDetailsUpdate> {

    override fun reduce(action: CardDetailsUpdate, state: CardDetailsState): CardDetailsState {

        return when (action) {

            is LoadingState -> {
                // Items and error are left as they are, so a reload keeps the previous content and
                // any previous error.
                state.copy(
                    loading = true
                )
            }

            is CardsLoaded -> {
                // The new items are passed through applyBalanceConcealment because they arrive
                // with their own concealment values, which are overwritten with the state's
                // setting.
                state.copy(
                    loading = false,
                    items = action.cardDetails,
                    error = null
                ).applyBalanceConcealment()
            }

            is Failed -> {
                // Items are kept, so a failed reload leaves the last loaded cards in place
                // alongside the error.
                state.copy(
                    loading = false,
                    error = action.error
                )
            }

            is ActionLoading -> state.copy(actionLoading = true)
            is ActionSuccess,
            is ActionFailed -> state.copy(
                actionLoading = false
            )

            is ShowDetailsClick,
            is CopyPanClick,
            is BalanceClick,
            is ScreenInit,
            is ContactSupportClick,
            is OperationClick -> state

            is LoadInProgress -> {
                // Marks the first card without sensitive data as loading; the success and failure
                // branches below then look for that flag.
                state.markFlagged()
            }

            is LoadSuccess -> {
                state.replacePending(action)
            }

            is LoadFailed -> {
                state.applyPendingResult()
            }

            is BalanceConcealmentUpdate -> {
                state.copy(balanceConcealmentState = action.state).applyBalanceConcealment()
            }

            is FragmentPauseEvent -> {
                state.resetPendingItem()
            }

            is HideDetailsClick -> {
                state.resolveFirstFailure()
            }
        }
    }

    /**
     * Reverses a pending or completed sensitive data load on the first matching card. A card still
     * loading just has its flag cleared, while a loaded card is turned back with
     * toNoSensitiveData; if neither exists the state is returned unchanged.
     */
    private fun CardDetailsState.resetPendingItem(): CardDetailsState {
        val item = items.firstOrNull {
            it is NoSensitiveDataState && it.sensitiveDataLoading ||
                    it is CardWidgetState.ProductState.LoadedState
        } as? CardWidgetState.ProductState
            ?: return this
        val index = items.indexOf(item)
        val updated = items.toMutableList().apply {
            // The predicate above only admits these two types, so the else branch is not reached.
            this[index] = when (item) {
                is NoSensitiveDataState -> item.copy(sensitiveDataLoading = false)
                is CardWidgetState.ProductState.LoadedState -> item.toNoSensitiveData()
                else -> error("Unexpected case")
            }

        }
        return copy(items = updated).applyBalanceConcealment()
    }

    /**
     * Requires at least one NoSensitiveDataState in items, because first throws
     * NoSuchElementException otherwise. With items [A, B] both lacking sensitive data, only A
     * becomes loading.
     */
    private fun CardDetailsState.markFlagged(): CardDetailsState {
        val item = items
            .first { it is NoSensitiveDataState }
            .let { it as NoSensitiveDataState }

        val index = items.indexOf(item)
        val updated = items.toMutableList()
            .apply {
                this[index] = item.copy(
                    sensitiveDataLoading = true
                )
            }
        return this
            .copy(
                items = updated
            )
            .applyBalanceConcealment()
    }

    /**
     * Converts the first loading card with item.toLoaded(); when no card is loading, for example
     * after a pause cleared the flag, the state comes back unchanged.
     */
    private fun CardDetailsState.applyPendingResult(): CardDetailsState {
        val item = items
            .firstOrNull {
                it is NoSensitiveDataState && it.sensitiveDataLoading
            }
            as? NoSensitiveDataState
            ?: return this

        val index = items.indexOf(item)
        val updated = items.toMutableList()
            .apply {
                this[index] = item.toLoaded()
            }

        return this
            .copy(items = updated)
            .applyBalanceConcealment()
    }

    /**
     * Uses first, so it throws NoSuchElementException when no LoadedState is present; otherwise
     * only the first loaded card is converted back.
     */
    private fun CardDetailsState.resolveFirstFailure(): CardDetailsState {
        val item = items
            .first {
                it is CardWidgetState.ProductState.LoadedState
            }
            .let { it as CardWidgetState.ProductState.LoadedState }
        val index = items.indexOf(item)
        val updated = items.toMutableList()
            .apply {
                this[index] = item.toNoSensitiveData()
            }
        return this
            .copy(
                items = updated
            )
            .applyBalanceConcealment()
    }

    /**
     * Swaps the first loading card for the item carried by the action. For items [A loading, B],
     * the result is [action.item, B]; with no loading card the update is ignored and the same
     * state is returned.
     */
    private fun CardDetailsState.replacePending(
        action: LoadSuccess
    ): CardDetailsState {
        val item = items
            .firstOrNull {
                it is NoSensitiveDataState && it.sensitiveDataLoading
            } ?: return this
        val index = items.indexOf(item)
        val updated = items.toMutableList()
            .apply {
                this[index] = action.item
            }
        return this
            .copy(
                items = updated
            )
            .applyBalanceConcealment()
    }

    // Propagates the state's balance concealment setting to every item that shows a balance.
    private fun CardDetailsState.applyBalanceConcealment(): CardDetailsState {
        // Builds a new list even when nothing changes, and widget types other than these three
        // pass through untouched.
        val updatedItems = items.map { item ->
            when (item) {
                is NoSensitiveDataState ->
                    item.copy(balanceConcealmentState = balanceConcealmentState)

                is CardWidgetState.ProductState.LoadedState ->
                    item.copy(balanceConcealmentState = balanceConcealmentState)

                is CardWidgetState.TopUnavailableState ->
                    item.copy(balanceConcealmentState = balanceConcealmentState)

                else -> item
            }
        }
        return copy(items = updatedItems)
    }
}
