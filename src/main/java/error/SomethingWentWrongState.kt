/*
 * View state for an error screen, holding only a title resource id.
 */
package error

import app.mvi.ViewState

data class SomethingWentWrongState(
    val errorTitleRes: Int
) : ViewState
