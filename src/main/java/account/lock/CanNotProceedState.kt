/*
 * Pairs the older lock-screen state with an error state that defaults to none.
 */
package account.lock

import com.zallavo.ui.component.ErrorComponent.ErrorState
import app.mvi.ViewState

data class CanNotProceedState(
    val stateV1: CanNotProceedStateOld,
    val error: ErrorState = ErrorState.NoErrorState
) : ViewState
