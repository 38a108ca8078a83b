/*
 * Pairs the core rate-us state with the widget states of the header, input field and proceed and
 * cancel buttons.
 */
package ratereview.ui

import com.zallavo.ui.component.Header
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.InputField

/**
 * rating and text are delegated to stateV1, so changing them means replacing stateV1; cancelButton
 * defaults to NoState.
 */
data class RateUsViewState(
    val stateV1: RateUsStateOld,
    val header: Header.HeaderState,
    val inputText: InputField.State,
    val proceedButton: Button.State,
    val cancelButton: Button.ViewState = Button.ViewState.NoState
) : RateUsState by stateV1 {
    val saveInProgress: Boolean
        get() = stateV1.saveInProgress

    /**
     * Prints under the name RateUsState with each field spelled out.
     */
    override fun toString(): String {
        return "RateUsState(stateV1=$stateV1, header=$header, inputText=$inputText, " +
            "proceedButton=$proceedButton, cancelButton=$cancelButton)"
    }
}
