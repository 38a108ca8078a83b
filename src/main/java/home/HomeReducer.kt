/*
 * Computes each new PaymentMethodSelectionState from a PaymentMethodEvent without side effects.
 * reduce dispatches on the event: five events return the state unchanged, load results set
 * progress and error, and three events rebuild the item list. Rebuilds go through list helpers
 * that copy the list and either replace the first item of one kind or insert a new one before the
 * first item with a higher order. The nearby enabled flag and ad state stay in the state so any
 * rebuild can recreate the nearby item.
 */
package home

import app.mvi.Reducer
import app.payments2.ListItem
import app.payments2.PaymentMethod
import nearby.ads.AdState
import paymentmethod.PaymentMethodEvent
import paymentmethod.PaymentMethodSelectionState

class HomeReducer : Reducer<PaymentMethodSelectionState, PaymentMethodEvent> {

    /**
     * Stores the new enabled flag and, using the stored ad state, adds, refreshes or removes the
     * nearby item; inside with, this is the Boolean isEnabled.
     */
    private fun reduceMessagesToggled(
        state: PaymentMethodSelectionState,
        action: PaymentMethodEvent.NearbyMessagesStateReceived
    ): PaymentMethodSelectionState =
        with(action.featureState.isEnabled) {
            state.copy(
                items = state.items.updateNearbyItem(
                    this,
                    state.nearbyUserAdState
                ),
                nearbyMessagesEnabled = this
            )
        }

    /**
     * Builds the list for a successful load: filters methods by wallet currency, refreshes the
     * separator, spacer and nearby item, then swaps in the provider items.
     */
    private fun reduceItemsLoaded(
        state: PaymentMethodSelectionState,
        action: PaymentMethodEvent.Succeeded
    ): List<ListItem> {
        // Declared as Collection so the filtered List can be assigned back.
        var methods: Collection<PaymentMethod> = action.list

        val walletAccount = state.walletAccount

        // With a wallet account, only methods matching its currency are shown
        if (walletAccount != null) {
            // A method passes if any of its restrictions has the wallet currency, so one with no
            // restrictions is dropped; if none pass, mergeItems still removes the old provider
            // items.
            methods = methods.filter { method ->
                method.restrictions.any { it.currency == walletAccount.currency }
            }
        }

        val paymentProviderItems = methods.map { method ->
            ListItem.PaymentProviderItem(
                paymentProvider = method
            )
        }

        val items = state.items
        // The one-element list makes the replacement non-null, so the first existing SeparatorItem
        // is replaced in place or one is inserted by order.
        val updatedItems = items.replaceItems(mutableListOf(ListItem.SeparatorItem))
        return updatedItems.spaceItems()
            .updateNearbyItem(
                state.nearbyMessagesEnabled,
                state.nearbyUserAdState
            )
            .mergeItems(paymentProviderItems)
    }

    private fun List<ListItem>.replaceItems(item: MutableList<ListItem>): MutableList<ListItem> {
        val items = this.toMutableList()
        val replaceable = items.filterIsInstance<ListItem.SeparatorItem>().firstOrNull()
        val replacement = item.firstOrNull()
        if (replaceable != null && replacement != null) {
            items[items.indexOf(replaceable)] = replacement
        } else if (replaceable != null) {
            items.remove(replaceable)
        } else if (replacement != null) {
            val index = items.indexOfFirst { it.order > replacement.order }
                .takeIf { it != -1 }
                ?: items.size
            items.add(index, replacement)
        }
        return items
    }

    private fun List<ListItem>.spaceItems(): List<ListItem> {
        val items = this.toMutableList()
        val spaceableItem = items.filterIsInstance<ListItem.SpacerItem>().firstOrNull()
        val spacer = ListItem.SpacerItem
        // spacer always refers to the SpacerItem object, so the first existing spacer is replaced
        // in place, or a spacer is inserted before the first item with a higher order.
        if (spaceableItem != null && spacer != null) {
            items[items.indexOf(spaceableItem)] = spacer
        } else if (spaceableItem != null) {
            items.remove(spaceableItem)
        } else if (spacer != null) {
            val index = items.indexOfFirst { it.order > spacer.order }
                .takeIf { it != -1 }
                ?: items.size
            items.add(index, spacer)
        }
        return items
    }

    /**
     * Stores the received ad state and rebuilds the nearby item with it, keeping the current
     * enabled flag.
     */
    private fun reduceNearbyAdLoaded(
        state: PaymentMethodSelectionState,
        action: PaymentMethodEvent.UserAdStateReceived
    ): PaymentMethodSelectionState =
        with(action.state) {
            val items = state.items
            val updatedItems = items.updateNearbyItem(
                state.nearbyMessagesEnabled,
                this
            )
            state.copy(
                items = updatedItems,
                nearbyUserAdState = this
            )
        }

    override fun reduce(action: PaymentMethodEvent, state: PaymentMethodSelectionState): PaymentMethodSelectionState =
        when (action) {
            PaymentMethodEvent.Refresh,
            is PaymentMethodEvent.OnPaymentProviderSelect,
            PaymentMethodEvent.Opened,
            is PaymentMethodEvent.OnAdvertisingToggle,
            PaymentMethodEvent.Closed -> state

            is PaymentMethodEvent.Succeeded -> state.copy(
                initialized = true,
                items = reduceItemsLoaded(state, action),
                inProgress = false,
                error = null
            )

            is PaymentMethodEvent.Failed -> state.copy(
                inProgress = false,
                error = action.error
            )

            // Retry only sets inProgress; the previous error stays until a Succeeded or Failed
            // event replaces it.
            PaymentMethodEvent.Retry -> state.copy(
                inProgress = true
            )

            is PaymentMethodEvent.UserAdStateReceived -> reduceNearbyAdLoaded(state, action)
            is PaymentMethodEvent.NearbyMessagesStateReceived -> reduceMessagesToggled(state, action)
        }

    /**
     * The nearby item exists only while messages are enabled: an existing one is replaced or
     * removed, a missing one inserted. Example: with item orders 1, 4, 7 and a new item of order
     * 5, indexOfFirst returns 2, so it lands before 7; with orders 1 and 4 it is appended.
     */
    private fun List<ListItem>.updateNearbyItem(
        nearbyMessagesEnabled: Boolean,
        nearbyUserAdState: AdState
    ): List<ListItem> {
        val items = this.toMutableList()
        val updateItem = items.filterIsInstance<ListItem.NearbyUserAdStateItem>().firstOrNull()
        val newItem = ListItem.NearbyUserAdStateItem(
            state = nearbyUserAdState
        ).takeIf { nearbyMessagesEnabled }
        if (updateItem != null && newItem != null) {
            items[items.indexOf(updateItem)] = newItem
        } else if (updateItem != null) {
            items.remove(updateItem)
        } else if (newItem != null) {
            // Insert before the first item with a higher order, or append
            val index = items.indexOfFirst { it.order > newItem.order }
                .takeIf { it != -1 }
                ?: items.size
            items.add(index, newItem)
        }
        return items.toList()
    }

    /**
     * Removes every PaymentProviderItem, then inserts the new ones as one block before the first
     * remaining item whose order exceeds the last new item's order, or at the end. Example:
     * remaining orders 1, 3, 5 and a last provider order of 2 give index 1.
     */
    private fun List<ListItem>.mergeItems(items: Collection<ListItem.PaymentProviderItem>): List<ListItem> {
        val conversationItems = this.toMutableList()
        conversationItems.removeAll { it.isConversationItem }
        if (items.isNotEmpty()) {
            val index = conversationItems.indexOfFirst { it.order > items.last().order }
                .takeIf { it != -1 }
                ?: conversationItems.size
            conversationItems.addAll(index, items)
        }
        return conversationItems.toList()
    }

    private val ListItem.isConversationItem: Boolean
        get() = when (this) {
            is ListItem.PaymentProviderItem -> true
            else -> false
        }
}
