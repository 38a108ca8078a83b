package app.prisalio

import app.obsabex.FendaVexState
import com.zallavo.presentation.fragments.paymentresultv2.fendavex.FendaVexStateParcelable
import com.zallavo.ui.widget.fromStateParcelable
import com.zallavo.ui.widget.toState as toButtonState
import com.zallavo.ui.widget.toStateParcelable as toButtonStateParcelable
import com.zallavo.ui.widget.toStateParcelable

/**
 * Every field of FendaVexState must be copied here, or it is dropped in the parcelable form.
 */
fun FendaVexState.toFendaVexParcelable() =
    FendaVexStateParcelable(
        inputState = input.toStateParcelable(),
        buttonState = button.toButtonStateParcelable(),
        transactionId = transactionId
    )

/**
 * Inverse of toFendaVexParcelable; transactionId passes through unchanged both ways.
 */
fun FendaVexStateParcelable.toState() =
    FendaVexState(
        input = inputState.fromStateParcelable(),
        button = buttonState.toButtonState(),
        transactionId = transactionId
    )
