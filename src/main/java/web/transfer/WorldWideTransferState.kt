/*
 * A view state with an optional initial URL and a loading flag that starts as true.
 */
package web.transfer

import app.mvi.ViewState

data class WorldWideTransferState(
    val initialUrl : String? = null,
    val isLoading: Boolean = true
) : ViewState
