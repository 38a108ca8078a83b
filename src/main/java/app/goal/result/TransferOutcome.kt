/*
 * Navigation commands marking a transfer as started or finished, held as singletons.
 */
package app.goal.result

import app.mvi.NavigationCommand

sealed class TransferOutcome : NavigationCommand {
    object StartedOutcome : TransferOutcome()
    object FinishedOutcome : TransferOutcome()
}
