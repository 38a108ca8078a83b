package app.screen

/**
 * Declares nothing itself; it only merges eight action interfaces into one type.
 */
interface ScreenActions : FormActions, NavigationActions, ReceiverScreen,
    ConfirmTransferActions, WebBridge, ResidenceAction, TransferActions,
    OptionActions
 {
    fun trackRegistrationCompleted(): io.reactivex.Completable
}
