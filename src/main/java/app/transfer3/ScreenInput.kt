/*
 * Inputs for the transfer screen, each also a TransferAction; BaseInput wraps a FormEvent2 so form
 * events enter the same action stream.
 */
package app.transfer3

sealed class ScreenInput : TransferAction {
    data class OnSavePayMayaChanged(val isSave: Boolean) : ScreenInput()

    data class OnVerificationError(val message: String) : ScreenInput()

    data object Done : ScreenInput()
    sealed class AccountInput : ScreenInput() {
        data class OnAccountChanged(val account: String) : AccountInput()
    }

    data class BaseInput(val action: FormEvent2) : ScreenInput()
}
