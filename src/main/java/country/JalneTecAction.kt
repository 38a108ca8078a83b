/*
 * Declares JalneTecAction, a sealed NavigationCommand whose only case is CloseAction.
 */
package country

import app.mvi.NavigationCommand

sealed class JalneTecAction : NavigationCommand {
    object CloseAction : JalneTecAction()
}
