/*
 * Converts receipt UI state to and from its parcelable mirror, item by item, so the state can be
 * written to a Parcel and rebuilt. The state-level functions map the item list in order through
 * the per-item functions, which pair each item kind with one parcelable kind and back. An empty
 * list stays empty.
 */
package com.zallavo.ui.component

import com.zallavo.ui.widget.toState
import com.zallavo.ui.widget.toStateParcelable

/**
 * The when has no else, so adding an item kind breaks compilation here until it gets a parcelable
 * branch; note that isLoading is stored as loading.
 */
fun ReceiptComponent.ReceiptItem.toItemParcelable(): ReceiptComponent.ItemParcelable =
    when (this) {
        // LabelItem is an object, so it is matched by equality rather than with is, and it maps to
        // the Label singleton.
        ReceiptComponent.ReceiptItem.LabelItem -> ReceiptComponent.ItemParcelable.Label
        is ReceiptComponent.ReceiptItem.ActionItem -> ReceiptComponent.ItemParcelable.Action(button = button.toStateParcelable())
        is ReceiptComponent.ReceiptItem.AdditionalActionItem -> ReceiptComponent.ItemParcelable.AdditionalAction(button = button.toStateParcelable())
        is ReceiptComponent.ReceiptItem.PropertyItem -> ReceiptComponent.ItemParcelable.Property(
            itemId = itemId,
            label = label,
            value = value,
            loading = isLoading,
        )
        is ReceiptComponent.ReceiptItem.TitleItem -> ReceiptComponent.ItemParcelable.Title(
            itemId = itemId,
            value = value,
        )
        is ReceiptComponent.ReceiptItem.DateTimeItem -> ReceiptComponent.ItemParcelable.DateTime(
            value = value,
            loading = isLoading,
        )
    }

fun ReceiptComponent.ReceiptState.toStateParcelable(): ReceiptComponent.StateParcelable =
    ReceiptComponent.StateParcelable(items = items.map { it.toItemParcelable() })

/**
 * This is the inverse of toItemParcelable: each branch must restore the fields the other side
 * wrote, so a field added on one side must be added on both or it is lost on a round trip.
 */
fun ReceiptComponent.ItemParcelable.toItemState(): ReceiptComponent.ReceiptItem =
    when (this) {
        ReceiptComponent.ItemParcelable.Label -> ReceiptComponent.ReceiptItem.LabelItem
        is ReceiptComponent.ItemParcelable.Action -> ReceiptComponent.ReceiptItem.ActionItem(
            button = button.toState(),
        )
        is ReceiptComponent.ItemParcelable.AdditionalAction -> ReceiptComponent.ReceiptItem.AdditionalActionItem(
            button = button.toState(),
        )
        is ReceiptComponent.ItemParcelable.Property -> ReceiptComponent.ReceiptItem.PropertyItem(
            itemId = itemId,
            label = label,
            value = value,
            isLoading = loading,
        )
        is ReceiptComponent.ItemParcelable.Title -> ReceiptComponent.ReceiptItem.TitleItem(
            itemId = itemId,
            value = value,
        )
        is ReceiptComponent.ItemParcelable.DateTime -> ReceiptComponent.ReceiptItem.DateTimeItem(
            value = value,
            isLoading = loading,
        )
    }

fun ReceiptComponent.StateParcelable.toState(): ReceiptComponent.ReceiptState =
    ReceiptComponent.ReceiptState(items = items.map { it.toItemState() })
