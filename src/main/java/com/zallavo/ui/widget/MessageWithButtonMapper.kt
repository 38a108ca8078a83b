/*
 * Converts the message view state to a Parcelable and back, with an explicit empty case so that a
 * hidden message also survives the round trip. Title and text are copied directly, while the
 * button goes through its own converters.
 */
package com.zallavo.ui.widget

fun MessageWithButton.ViewState.Exists.toExistsParcelable() =
    MessageWithButton.OptionalParcelable.Exists(state.toStateParcelable())

/**
 * Hidden becomes Empty; Exists is wrapped together with its converted State.
 */
fun MessageWithButton.ViewState.toParcelable(): MessageWithButton.OptionalParcelable =
    when (this) {
        MessageWithButton.ViewState.Hidden -> MessageWithButton.OptionalParcelable.Empty
        is MessageWithButton.ViewState.Exists -> this.toExistsParcelable()
    }

fun MessageWithButton.State.toStateParcelable(): MessageWithButton.StateParcelable {
    return MessageWithButton.StateParcelable(
        title = this.title,
        text = this.text,
        button = this.button.toStateParcelable()
    )
}

fun MessageWithButton.OptionalParcelable.Exists.fromExistsParcelable() =
    MessageWithButton.ViewState.Exists(state.fromStateParcelable())

fun MessageWithButton.OptionalParcelable.fromParcelable(): MessageWithButton.ViewState =
    when (this) {
        MessageWithButton.OptionalParcelable.Empty -> MessageWithButton.ViewState.Hidden
        is MessageWithButton.OptionalParcelable.Exists -> this.fromExistsParcelable()
    }

/**
 * Restores the button through toState, the counterpart of the button's toStateParcelable call used
 * when saving.
 */
fun MessageWithButton.StateParcelable.fromStateParcelable(): MessageWithButton.State {
    return MessageWithButton.State(
        title = this.title,
        text = this.text,
        button = this.button.toState()
    )
}
