/*
 * Defines ProceedAction, an Action whose single case is OnProceedClick.
 */
package country

import app.mvi.Action

sealed class ProceedAction : Action {
    data object OnProceedClick : ProceedAction()
}
