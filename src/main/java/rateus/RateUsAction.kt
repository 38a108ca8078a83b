/*
 * Defines RateUsAction, an Action whose only case is RateUsDismiss.
 */
package rateus

import app.mvi.Action

sealed class RateUsAction : Action {
    object RateUsDismiss : RateUsAction()
}
