/*
 * View state with one flag, navigateToRoot, which defaults to false.
 */
package rateus

import app.mvi.ViewState

data class RateUsSuccessState(
    val navigateToRoot: Boolean = false,
) : ViewState
