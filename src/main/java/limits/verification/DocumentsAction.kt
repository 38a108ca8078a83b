/*
 * Navigation results of the documents prompt: dismissed or confirmed.
 */
package limits.verification

import app.mvi.NavigationCommand

sealed class DocumentsAction : NavigationCommand {
    object Dismissed : DocumentsAction()

    object Confirmed : DocumentsAction()
}
