/*
 * Maps the FendaVex component state to a parcelable variant and back, one variant per state kind,
 * so a saved state restores as the same kind of state.
 */
package com.zallavo.ui.component

import com.zallavo.ui.widget.fromStateParcelable
import com.zallavo.ui.widget.toState
import com.zallavo.ui.widget.toStateParcelable

fun FendaVexComponent.State.toStateParcelable(): FendaVexComponent.StateParcelable =
    when (this) {
        // Hidden carries no data and maps to the Empty object. WithButton pairs with Accepted,
        // WithInputField with Failure, and WithImage with FailureSorryBox.
        FendaVexComponent.State.Hidden -> FendaVexComponent.StateParcelable.Empty
        is FendaVexComponent.State.WithButton ->
            FendaVexComponent.StateParcelable.Accepted(title, action.toStateParcelable(), status)
        is FendaVexComponent.State.WithInputField ->
            FendaVexComponent.StateParcelable.Failure(
                title,
                action.toStateParcelable(),
                hint,
                inputState.toStateParcelable()
            )
        is FendaVexComponent.State.WithImage ->
            FendaVexComponent.StateParcelable.FailureSorryBox(title = title, text = text)
    }

fun FendaVexComponent.StateParcelable.toState(): FendaVexComponent.State =
    when (this) {
        // Reverses the mapping above. The action and the input field go back through the widget
        // mappers, so a Failure restores its typed input state as well.
        FendaVexComponent.StateParcelable.Empty -> FendaVexComponent.State.Hidden
        is FendaVexComponent.StateParcelable.Accepted ->
            FendaVexComponent.State.WithButton(title, action.toState(), status)
        is FendaVexComponent.StateParcelable.Failure ->
            FendaVexComponent.State.WithInputField(
                title,
                action.toState(),
                hint,
                inputState.fromStateParcelable()
            )
        is FendaVexComponent.StateParcelable.FailureSorryBox ->
            FendaVexComponent.State.WithImage(title, text)
    }
