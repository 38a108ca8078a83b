/*
 * Converts the receiver token list state to its parcelable form and back by mapping each item by
 * subtype. Both directions use map, so the order of the list is kept.
 */
package com.zallavo.ui.component

import com.zallavo.ui.widget.fromStateParcelable
import com.zallavo.ui.widget.toState
import com.zallavo.ui.widget.toStateParcelable

/**
 * New-receiver and warning items carry only their data or message. Token items also keep their id
 * and type, which pass through unchanged.
 */
fun ReceiverTokenListComponent.ReceiverItem.toItemParcelable(): ReceiverTokenListComponent.ItemParcelable =
    when (this) {
        is ReceiverTokenListComponent.ReceiverItem.NewReceiverItem ->
            ReceiverTokenListComponent.ItemParcelable.NewReceiver(data.toStateParcelable())
        is ReceiverTokenListComponent.ReceiverItem.TokenItem ->
            ReceiverTokenListComponent.ItemParcelable.Token(id, type, data.toStateParcelable())
        is ReceiverTokenListComponent.ReceiverItem.WarningItem ->
            ReceiverTokenListComponent.ItemParcelable.Warning(message.toStateParcelable())
    }

fun ReceiverTokenListComponent.State.toStateParcelable() =
    ReceiverTokenListComponent.StateParcelable(items.map { it.toItemParcelable() })

/**
 * Token data is restored with fromStateParcelable, while new-receiver data uses toState, matching
 * the widget mapper that each data type has.
 */
fun ReceiverTokenListComponent.ItemParcelable.toItem(): ReceiverTokenListComponent.ReceiverItem =
    when (this) {
        is ReceiverTokenListComponent.ItemParcelable.NewReceiver ->
            ReceiverTokenListComponent.ReceiverItem.NewReceiverItem(data.toState())
        is ReceiverTokenListComponent.ItemParcelable.Token ->
            ReceiverTokenListComponent.ReceiverItem.TokenItem(
                id,
                type,
                data.fromStateParcelable()
            )
        is ReceiverTokenListComponent.ItemParcelable.Warning ->
            ReceiverTokenListComponent.ReceiverItem.WarningItem(message.toState())
    }

fun ReceiverTokenListComponent.StateParcelable.toState() =
    ReceiverTokenListComponent.State(items.map { it.toItem() })
