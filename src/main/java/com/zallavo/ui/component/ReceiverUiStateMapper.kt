/*
 * Converts the receiver form state, including its middle-name screening step, to parcelable form
 * and back. Each field goes through the widget mapper for its own type, and the sealed screening
 * state is mapped variant by variant.
 */
package com.zallavo.ui.component

import com.zallavo.ui.widget.fromStateParcelable
import com.zallavo.ui.widget.toState
import com.zallavo.ui.widget.toStateParcelable

fun ReceiverUiState.toParcelable(): ReceiverUiStateParcelable =
    ReceiverUiStateParcelable(
        name = this.name.toStateParcelable(),
        lastName = this.lastName.toStateParcelable(),
        saveToken = this.saveToken.toStateParcelable(),
        screening = this.screening.toScreeningParcelable(),
        proceedButton = this.proceedButton.toStateParcelable()
    )

/**
 * NotNeeded carries nothing and maps object to object. NeededMiddleName keeps its message, the
 * middle-name input and the not-applicable control.
 */
fun MiddleNameScreening.toScreeningParcelable(): ScreeningStateParcelable =
    when (this) {
        MiddleNameScreening.NotNeeded -> ScreeningStateParcelable.NotNeeded
        is MiddleNameScreening.NeededMiddleName ->
            ScreeningStateParcelable.NeededMiddleName(
                message.toStateParcelable(),
                inputMiddleName.toStateParcelable(),
                middleNameIsNotApplicable.toStateParcelable()
            )
    }

/**
 * The name fields are input states restored with fromStateParcelable, while the save-token and
 * proceed-button states use toState.
 */
fun ReceiverUiStateParcelable.toState(): ReceiverUiState =
    ReceiverUiState(
        name = this.name.fromStateParcelable(),
        lastName = this.lastName.fromStateParcelable(),
        saveToken = this.saveToken.toState(),
        screening = this.screening.toScreeningState(),
        proceedButton = this.proceedButton.toState()
    )

fun ScreeningStateParcelable.toScreeningState(): MiddleNameScreening =
    when (this) {
        ScreeningStateParcelable.NotNeeded -> MiddleNameScreening.NotNeeded
        is ScreeningStateParcelable.NeededMiddleName ->
            MiddleNameScreening.NeededMiddleName(
                message.toState(),
                inputMiddleName.fromStateParcelable(),
                middleNameIsNotApplicable.toState()
            )
    }
