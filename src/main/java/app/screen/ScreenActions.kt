package app.screen

/**
 * Declares nothing itself; it only merges the action interfaces into one type.
 */
interface ScreenActions : FormActions, NavigationActions, ReceiverScreen,
    ConfirmTransferActions, WebBridge, ResidenceAction, TransferActions,
    OptionActions, ScreenTracking
