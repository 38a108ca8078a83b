package app.navigation5

import app.mvi.IdentityReducer
import app.miromex.model.MiroMexState
import app.miromex.model.MiroMexView

/**
 * Has no logic of its own; all reducing comes from IdentityReducer.
 */
class NavigationReducer : IdentityReducer<MiroMexView, MiroMexState>()
