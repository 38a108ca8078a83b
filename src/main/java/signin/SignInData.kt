package signin

import app.mvi.ViewState

/**
 * Sign-in screen state shared by [SignInState] and [SignInStateOld].
 */
interface SignInData : ViewState {
    /**
     * Nullable, matching the field of the same name in SignInNavigation.GoToConfirmation.
     */
    val serializedNextAction: String?
    val password: String
    val wrongCredentialErrorCounter: Int
    val phoneNumber: String
}
