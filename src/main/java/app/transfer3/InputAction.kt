/*
 * Receiver input actions: form events, the IBAN save toggle, verification errors, card-number
 * edits and completion signals.
 */
package app.transfer3

sealed class InputAction : ReceiverAction {
  data class BaseInput(val action: FormEvent2) : InputAction()
  data class OnSaveIbanChanged(val isSave: Boolean) : InputAction()
  data class OnVerificationError(val message: String) : InputAction()
  /**
   * Being sealed, PanAction lets card-number actions be matched apart from other inputs.
   */
  sealed class PanAction : InputAction() {
    data class OnPanChanged(val unformattedPan: String) : PanAction()
  }
  data object Done : InputAction()
  data object IbanOk : InputAction()
}
