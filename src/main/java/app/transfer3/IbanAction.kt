/*
 * Actions for the IBAN input: a new component state, or an empty action marked ErrorSafe.
 */
package app.transfer3

import com.zallavo.ui.component.InputIbanComponent
import app.error.ErrorSafe
import app.mvi.Action

sealed interface IbanAction : Action {
    data class OnInputIbanChanged(val state: InputIbanComponent.State) : IbanAction
    object EmptyIbanAction : IbanAction, ErrorSafe

}
