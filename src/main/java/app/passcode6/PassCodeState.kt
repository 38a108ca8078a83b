/*
 * Read-only view state contract implemented by both RegisterPassCodeState and
 * RegisterPassCodeStateOld, where step is the top-level enum.
 */
package app.passcode6

import app.mvi.ViewState

interface PassCodeState : ViewState {
    val restApiToken: String
    val step: PassCodeStep
    val isRegistrationFlow: Boolean
    val walletId: String
    val serializedNextAction: String?
    val passCodeFirst: String
    val passCodeSecond: String
}
