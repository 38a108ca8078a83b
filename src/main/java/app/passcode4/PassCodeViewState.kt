/*
 * Passcode view state contract: current step plus three passcode strings.
 */
package app.passcode4

import app.mvi.ViewState

interface PassCodeViewState : ViewState {
    val step: ChangePassCodeStep
    val currentPassCode: String
    val firstPassCode: String
    val secondPassCode: String
}
