package app.transfer3

import com.zallavo.ui.component.InputIbanComponent
import app.error.ErrorSafe
import app.mvi.Action as Action2

/**
 * EmptyIbanAction is the only member marked ErrorSafe.
 */
sealed interface IbanAction : Action2 {
    data class OnInputIbanChanged(val state: InputIbanComponent.State) : IbanAction
    object EmptyIbanAction : IbanAction, ErrorSafe

}
