/*
 * Wraps WebPageStateOld and, at construction, derives the header and error UI state from it; the
 * getters forward to stateV1.
 */
package webpage.state

import app.error.toUiState
import app.mvi.ViewState
import com.zallavo.ui.component.ErrorComponent
import com.zallavo.ui.component.Header

/**
 * A null title gives an empty header. copy(stateV1 = …) does not recompute header or errorState,
 * because copy passes the existing values.
 */
data class WebPageState(
    val stateV1: WebPageStateOld,
    val header: Header.HeaderState = Header.HeaderState(stateV1.title ?: ""),
    val errorState: ErrorComponent.ErrorState = stateV1.error.toUiState()
) : ViewState {

    val initialUrl get() = stateV1.initialUrl

    val overrideUrl get() = stateV1.overrideUrl

    val isHideNavBar get() = stateV1.hideNavBar

    val isFollowAppDarkModeSettings get() = stateV1.followAppDarkModeSettings

}
