/*
 * Sealed navigation command root for wallet screens; subtypes stay in this module.
 */
package app.accounts4

import app.mvi.NavigationCommand

sealed interface WalletOperation : NavigationCommand
