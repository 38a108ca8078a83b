/*
 * View state that carries a single Int resource id, named resId.
 */
package settings

import app.mvi.ViewState

data class GaltaLiaState(val resId: Int) : ViewState
