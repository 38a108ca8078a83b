/*
 * Turns each card-to-card ClickAction into a screen and passes it to AppComponent.navigateTo.
 * Because when is used as an expression, each ClickAction case needs a branch.
 */
package app.wallet.cardtocard

import app.accounts4.ClickAction
import app.di7.AppComponent
import app.navigation.screens.FundsLinkScreen
import app.navigation.screens.ScanQrCodeScreen
import app.navigation.screens.TransfersScreen
import mvi.CommandHandler

class CardToCardCommandHandler(private val router: AppComponent) : CommandHandler<ClickAction> {
    override fun handle(command: ClickAction) = when (command) {
        ClickAction.DismissClick -> router.navigateTo(ScanQrCodeScreen())
        ClickAction.RefreshClick -> router.navigateTo(FundsLinkScreen)
        ClickAction.RetryClick -> router.navigateTo(TransfersScreen(null, isTransfersTab = false));
    }
}
