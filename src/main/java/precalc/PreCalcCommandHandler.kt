/*
 * Maps operation-details navigation to the router. GoToTransactionsDetails opens the operation
 * details screen with transaction parameters built from the command's id.
 */
package precalc

import app.di7.AppComponent
import app.navigation.screens.OperationDetailsScreen
import app.operations.ui.OperationDetailsState
import app.transfer.calc.OperationDetailsNavigation
import mvi.CommandHandler

class PreCalcCommandHandler(private val router: AppComponent) :
    CommandHandler<OperationDetailsNavigation> {

    override fun handle(command: OperationDetailsNavigation) {
        when (command) {
            is OperationDetailsNavigation.GoToTransactionsDetails -> router.navigate(
                OperationDetailsScreen(
                    OperationDetailsState.OperationParams.TransactionsOperationParams(command.id)
                )
            )
        }
    }
}
