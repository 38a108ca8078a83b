package app.transfer3

import app.mvi.Action

/**
 * What the bank selection flow accepts; every BankSelectionState is one.
 */
sealed interface BankSelectionAction : Action
