/*
 * Actions for the transfer form; since the hierarchy is sealed, including nested AccountEvent, a
 * when over it can check every case.
 */
package app.transfer3

sealed class TransferAction2 : TransferEvent3 {
    data class BaseInput(val action: FormEvent2) : TransferAction2()
    data object Done : TransferAction2()
    sealed class AccountEvent : TransferAction2() {
        data class OnAccountChanged(val account: String) : AccountEvent()
    }

    data class OnSaveMobileMoneyChanged(val isSave: Boolean) : TransferAction2()
    data class OnVerificationError(val message: String) : TransferAction2()
}
