package mailconfirm

import app.mvi.ViewState

/**
 * Shared read model of the confirmation screen, implemented by both state classes in this package.
 */
interface ConfirmationState : ViewState {
    val sendConfirmationInProgress: Boolean
    val code: String
    val codeCheckInProgress: Boolean
    val hashId: String
    val mail: String?
    val getMailInProgress: Boolean
    val resendTimer: Long?

    // True while any of the screen's requests is running
    fun isLoading(): Boolean =
        sendConfirmationInProgress || getMailInProgress || codeCheckInProgress
}
