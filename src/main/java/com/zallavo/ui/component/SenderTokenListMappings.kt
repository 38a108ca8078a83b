/*
 * Converts the sender token list and each of its items to and from parcelable forms. The list
 * functions map item by item, so order and length are kept and an empty list stays empty. Each
 * item goes through an exhaustive when over its sealed type. Token items keep their id and type
 * next to the converted data, Blik and Sofort items copy title, subtitle and visibility flag, and
 * warning items convert only their message.
 */
package com.zallavo.ui.component

import com.zallavo.ui.widget.toStateParcelable
import com.zallavo.ui.widget.fromStateParcelable
import com.zallavo.ui.widget.toState

@Suppress("CyclomaticComplexMethod")
fun SenderTokenListComponent.SenderItem.toItemParcelable() = when (this) {
    is SenderTokenListComponent.SenderItem.NewSenderItem -> SenderTokenListComponent.ItemParcelable.NewSender(
        data = data.toStateParcelable()
    )

    is SenderTokenListComponent.SenderItem.TokenItem -> SenderTokenListComponent.ItemParcelable.Token(
        id = id,
        data = data.toStateParcelable(),
        type = type
    )

    is SenderTokenListComponent.SenderItem.BlikItem -> SenderTokenListComponent.ItemParcelable.Blik(
        title = title,
        subtitle = subtitle,
        isSubtitleVisible = isSubtitleVisible
    )

    is SenderTokenListComponent.SenderItem.SofortItem -> SenderTokenListComponent.ItemParcelable.Sofort(
        title = title,
        subtitle = subtitle,
        isSubtitleVisible = isSubtitleVisible
    )

    is SenderTokenListComponent.SenderItem.WarningItem -> SenderTokenListComponent.ItemParcelable.Warning(
        message = message.toStateParcelable()
    )
}

fun SenderTokenListComponent.State.toStateParcelable() =
    SenderTokenListComponent.StateParcelable(
        items = items.map { it.toItemParcelable() }
    )

@Suppress("CyclomaticComplexMethod")
fun SenderTokenListComponent.ItemParcelable.fromItemParcelable() = when (this) {
    is SenderTokenListComponent.ItemParcelable.NewSender -> SenderTokenListComponent.SenderItem.NewSenderItem(
        data = data.toState()
    )

    is SenderTokenListComponent.ItemParcelable.Token -> SenderTokenListComponent.SenderItem.TokenItem(
        id = id,
        type = type,
        data = data.fromStateParcelable()
    )

    is SenderTokenListComponent.ItemParcelable.Blik -> SenderTokenListComponent.SenderItem.BlikItem(
        title = title,
        subtitle = subtitle,
        isSubtitleVisible = isSubtitleVisible
    )

    is SenderTokenListComponent.ItemParcelable.Sofort -> SenderTokenListComponent.SenderItem.SofortItem(
        title = title,
        subtitle = subtitle,
        isSubtitleVisible = isSubtitleVisible
    )

    is SenderTokenListComponent.ItemParcelable.Warning -> SenderTokenListComponent.SenderItem.WarningItem(
        message = message.toState()
    )
}

fun SenderTokenListComponent.StateParcelable.fromStateParcelable() =
    SenderTokenListComponent.State(items.map { it.fromItemParcelable() })
