/*
 * Applies the forbidden-bank guard effects of BankGuardEffects to the receiver card screen.
 */
package app.receiver2

import forbiddenbank.ForbiddenBankNoticeRepository
import app.mvi.Event
import app.receiver.state.ReceiverCardState
import app.transfer3.DetailsAction
import app.transfer3.NavigationCommand
import app.transfer3.TransferContinuation

/**
 * Receiver payment screen.
 *
 * @param repository forbidden-bank notice repository
 */
class ReceiverDefaultScreen(
    repository: ForbiddenBankNoticeRepository
) : BankGuardEffects<ReceiverCardState, DetailsAction, NavigationCommand, Event>(repository) {

    /**
     * The navigation command supplied to the guard base class is always Back here.
     */
    override fun navigationCommands(): NavigationCommand {
        return TransferContinuation.Back
    }
}
