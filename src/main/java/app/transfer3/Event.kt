/*
 * Closed set of transfer form events, with field changes and focus changes grouped under nested
 * sealed classes so a handler can match a whole group.
 */
package app.transfer3

sealed class Event : TransferEvent2 {
    data object Done : Event()
    /**
     * Wraps a FormEvent2 so it can travel as an Event.
     */
    data class BaseInput(val action: FormEvent2) : Event()

    sealed class CpfChangeEvent : Event() {
        data class OnAccountChanged(val account: String) : CpfChangeEvent()
        data class OnCpfChanged(val cpfNumber: String) : CpfChangeEvent()
    }
    sealed class CpfFocusEvent : Event() {
        data object CpfFocused : CpfFocusEvent()
        data object CpfBlur : CpfFocusEvent()
    }
    data class OnSavePixChanged(val isSave: Boolean) : Event()

    data class OnVerificationError(val message: String) : Event()

}
