package app.receiver2

import app.repositories.PixRepository
import app.receiver.state.WbankScreenState
import app.transfer3.TransferCommand
import app.transfer3.TransferContinuation

/**
 * Receiver payment screen.
 *
 * @param repository Pix repository
 */
class ReceiverDefaultScreen(
    repository: PixRepository
) : ReceiverPixContract<WbankScreenState>(repository) {

    /**
     * This screen always navigates back with TransferContinuation.Back.
     */
    override fun getBackCommand(): TransferCommand {
        return TransferContinuation.Back
    }
}
