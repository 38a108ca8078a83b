package app.navigation5

import app.mvi.IdentityReducer
import miromex.MiroMexState
import miromex.MiroMexView

/**
 * Has no logic of its own; all reducing comes from IdentityReducer.
 */
class NavigationReducer : IdentityReducer<MiroMexView, MiroMexState>()
