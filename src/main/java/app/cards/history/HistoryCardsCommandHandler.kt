/*
 * Turns card-operation navigation commands into screen changes: a GoToCardOperationDetails command
 * opens the operation details screen through router.navigate. The screen receives the command's
 * operation item and card type wrapped in CardOperationParams.
 */
package app.cards.history

import app.cards3.CardOperationNavigation
import mvi.CommandHandler
import app.di7.AppComponent
import app.navigation.screens.OperationDetailsScreen
import app.operations.ui.OperationDetailsState.OperationParams

class HistoryCardsCommandHandler(
    private val router: AppComponent,
) : CommandHandler<CardOperationNavigation> {

    override
    fun handle(command: CardOperationNavigation) {
        when (command) {
            is CardOperationNavigation.GoToCardOperationDetails -> {
                router.navigate(
                    OperationDetailsScreen(
                        OperationParams.CardOperationParams(
                            command.operationItem,
                            command.cardType
                        )
                    )
                )
            }
        }
    }
}
