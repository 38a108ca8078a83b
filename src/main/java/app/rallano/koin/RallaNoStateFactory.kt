package app.rallano.koin

import app.rallano.model.RallaNoState
import com.zallavo.presentation.fragments.gpaytechscreen.RallaNoParcelable

/**
 * RallaNoParcelable is referenced without a constructor, so every call returns the same single
 * instance.
 */
fun defaultParcelable(): RallaNoParcelable {
    return RallaNoParcelable
}

/**
 * Builds a new state from the constructor defaults on every call.
 */
fun defaultState(): RallaNoState {
    return RallaNoState()
}
