/*
 * A view state that also carries a full-screen error component state.
 */
package app.error

import com.zallavo.ui.component.ErrorComponent
import app.mvi.ViewState

interface ErrorScreenState : ViewState {

    val fullScreenError: ErrorComponent.ErrorState
}
