/*
 * Reduces web transfer commands into state. Each command yields either a copy of the state with
 * one field changed or the same state unchanged.
 */
package app.store2

import web.transfer.WebTransferCommand
import web.transfer.WorldWideTransferState

class Reducer :
    app.mvi.Reducer<WorldWideTransferState, WebTransferCommand> {

    override fun reduce(action: WebTransferCommand, state: WorldWideTransferState): WorldWideTransferState {
        // The when is used as an expression, so it must cover every command; a new command type
        // needs a branch here before this compiles.
        return when (action) {
            is WebTransferCommand.OnGetInitialUrl -> {
                state.copy(initialUrl = action.url)
            }
            WebTransferCommand.Reset -> {
                // Reset only clears isLoading; initialUrl keeps its value.
                state.copy(isLoading = false)
            }
            WebTransferCommand.Idle -> {
                state
            }
        }
    }
}
