/*
 * Converts card entry state to and from its parcelable form, and the two functions form a round
 * trip. Payment system and unformatted PAN are copied unchanged, while each nested input,
 * checkbox, warning and button is converted by its own widget mapping.
 */
package com.zallavo.ui.component

import com.zallavo.ui.widget.toStateParcelable
import com.zallavo.ui.widget.fromStateParcelable
import com.zallavo.ui.widget.toState

/**
 * The warning is optional, and a null warning stays null through the safe call instead of being
 * converted.
 */
fun InputCardComponent.State.toStateParcelable() = InputCardComponent.StateParcelable(
    paymentSystem = paymentSystem,
    unformattedPan = unformattedPan,
    inputCard = inputCard.toStateParcelable(),
    inputDate = inputDate.toStateParcelable(),
    inputCvv = inputCvv.toStateParcelable(),
    inputName = inputName.toStateParcelable(),
    inputLastName = inputLastName.toStateParcelable(),
    saveCard = saveCard.toStateParcelable(),
    warning = warning?.toStateParcelable(),
    proceedButton = proceedButton.toStateParcelable()
)

/**
 * The input fields come back through fromStateParcelable, while saveCard, warning and
 * proceedButton come back through toState; a new field needs the reverse call that exists for its
 * widget type.
 */
fun InputCardComponent.StateParcelable.fromStateParcelable() = InputCardComponent.State(
    paymentSystem = paymentSystem,
    unformattedPan = unformattedPan,
    inputCard = inputCard.fromStateParcelable(),
    inputDate = inputDate.fromStateParcelable(),
    inputCvv = inputCvv.fromStateParcelable(),
    inputName = inputName.fromStateParcelable(),
    inputLastName = inputLastName.fromStateParcelable(),
    saveCard = saveCard.toState(),
    warning = warning?.toState(),
    proceedButton = proceedButton.toState()
)
