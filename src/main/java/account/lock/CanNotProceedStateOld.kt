/*
 * Holds a single BlockReason as the scenario of a view state.
 */
package account.lock

import app.mvi.ViewState

data class CanNotProceedStateOld(
    val scenario: BlockReason
) : ViewState
