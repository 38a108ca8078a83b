/*
 * Common view state contract that exposes the current pass code.
 */
package fc0

import app.mvi.ViewState

interface PassCodeState : ViewState {
    val passCode: String
}
