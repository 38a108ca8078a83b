/*
 * Turns a wallet operation details command into navigation. For GoToWalletOperationDetails, the
 * router opens the operation details screen with wallet operation params built from the command's
 * id.
 */
package app.wallet.transactions

import app.accounts4.WalletOperationDetails
import app.di7.AppComponent
import app.navigation.screens.OperationDetailsScreen
import app.operations.ui.OperationDetailsState
import mvi.CommandHandler

class TransactionsCommandHandler(
    private val router: AppComponent
) : CommandHandler<WalletOperationDetails> {

    override fun handle(command: WalletOperationDetails) {
        when (command) {
            is WalletOperationDetails.GoToWalletOperationDetails ->
                router.navigateTo(
                    OperationDetailsScreen(
                        OperationDetailsState.OperationParams.WalletOperationParams(command.id)
                    )
                )
        }
    }
}
