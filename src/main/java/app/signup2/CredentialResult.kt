/*
 * Defines credential lookup outcomes as events, currently only a missing Google credential.
 */
package app.signup2

import app.mvi.Event

sealed class CredentialResult : Event{

    data object NoGoogleCredential : CredentialResult()

}
