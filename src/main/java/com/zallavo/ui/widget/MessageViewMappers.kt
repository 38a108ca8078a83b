/*
 * Converts each MessageView message variant to its parcelable counterpart and back, so that the
 * message being shown can be saved and restored. Most variants carry only the message and the
 * close flag. Variants with an action button go through the Button optional mappers
 * (toExistsParcelable, toExistsState), and the radio-select variant goes through the RadioGroup
 * mappers for its items. Both functions are when expressions with is-checks and no else branch, so
 * a new variant added to either sealed type fails to compile until it is mapped here.
 */
package com.zallavo.ui.widget

/**
 * The names are not symmetric: the state MessageTextInfo becomes the parcelable Warning, and the
 * other variants lose their State suffix (InfoState becomes Info, BlockingState becomes Blocking).
 * RadioSelect carries linkText and error alongside the group.
 */
fun MessageView.State.toStateParcelable(): MessageView.StateParcelable = when (this) {
    is MessageView.State.MessageTextInfo -> MessageView.StateParcelable.Warning(
        message = message,
        showClose = showClose,
    )

    is MessageView.State.InfoState -> MessageView.StateParcelable.Info(
        message = message,
        showClose = showClose,
    )

    is MessageView.State.BlockingState -> MessageView.StateParcelable.Blocking(
        message = message,
        action = action.toExistsParcelable(),
        showClose = showClose,
    )

    is MessageView.State.InfoWithActionState -> MessageView.StateParcelable.InfoWithAction(
        message = message,
        action = action.toExistsParcelable(),
    )

    is MessageView.State.RadioSelectState -> MessageView.StateParcelable.RadioSelect(
        message = message,
        linkText = linkText,
        radioGroup = radioGroup.toStateParcelable(),
        error = error,
    )

    is MessageView.State.KycMessageState -> MessageView.StateParcelable.KycMessage(
        message = message,
        linkText = linkText,
        showClose = showClose
    )

    is MessageView.State.RussianBanksState -> MessageView.StateParcelable.RussianBanks(
        message = message,
        action = action.toExistsParcelable(),
        showClose = showClose
    )

    is MessageView.State.PromoState -> MessageView.StateParcelable.Promo(
        message = message,
        showClose = showClose
    )

    is MessageView.State.DeliveryTimeState -> MessageView.StateParcelable.DeliveryTime(
        message = message,
        showClose = showClose
    )

    is MessageView.State.SanctionsInfoState -> MessageView.StateParcelable.SanctionsInfo(
        message = message,
        showClose = showClose
    )
}

/**
 * Reverses toStateParcelable: Warning is rebuilt as MessageTextInfo, and each action button is
 * rebuilt with toExistsState, which yields Button.ViewState.Existing rather than the general
 * optional state.
 */
fun MessageView.StateParcelable.toState(): MessageView.State = when (this) {
    is MessageView.StateParcelable.Warning -> MessageView.State.MessageTextInfo(
        message = message,
        showClose = showClose,
    )

    is MessageView.StateParcelable.Info -> MessageView.State.InfoState(
        message = message,
        showClose = showClose,
    )

    is MessageView.StateParcelable.Blocking -> MessageView.State.BlockingState(
        message = message,
        action = action.toExistsState(),
        showClose = showClose,
    )

    is MessageView.StateParcelable.InfoWithAction -> MessageView.State.InfoWithActionState(
        message = message,
        action = action.toExistsState(),
    )

    is MessageView.StateParcelable.RadioSelect -> MessageView.State.RadioSelectState(
        message = message,
        linkText = linkText,
        radioGroup = radioGroup.toState(),
        error = error,
    )

    is MessageView.StateParcelable.KycMessage -> MessageView.State.KycMessageState(
        message = message,
        linkText = linkText
    )

    is MessageView.StateParcelable.RussianBanks -> MessageView.State.RussianBanksState(
        message = message,
        action = action.toExistsState()
    )

    is MessageView.StateParcelable.Promo -> MessageView.State.PromoState(
        message = message,
        showClose = showClose
    )

    is MessageView.StateParcelable.DeliveryTime -> MessageView.State.DeliveryTimeState(
        message = message,
        showClose = showClose
    )

    is MessageView.StateParcelable.SanctionsInfo -> MessageView.State.SanctionsInfoState(
        message = message,
        showClose = showClose
    )
}
