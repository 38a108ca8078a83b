/*
 * Sealed wallet action root; every implementation must sit in this module and package.
 */
package app.accounts4

import app.mvi.Action

sealed interface WalletEvent : Action
