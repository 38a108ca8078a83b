/*
 * Presents the repeat pre-calculation screen on top of a RepeatPrecalcStore. It requests the
 * calculation load as soon as it is constructed. It then routes each navigation command either to
 * the injected transfer-navigation handler or to the app router, which opens the support chat.
 */
package app.precalc

import app.transfer.calc.PreCalcNavigationEffect
import app.transfer.calc.PreCalcSupportNavigation
import app.transfer.calc.PreCalcViewEvent
import app.transfer.calc.RepeatPreCalcState
import app.transfer.calc.ScreenAction
import app.transfer.calc.TransferNavigation
import app.di7.AppComponent
import mvi.BasePresenter
import mvi.CommandHandler
import app.navigation.screens.ChatExecutorScreen
import app.di8.RepeatPrecalcStore

class CalculationPresenter(
    store: RepeatPrecalcStore,
    private val router: AppComponent,
    private val calculationNavigation: CommandHandler<TransferNavigation>
) : BasePresenter<RepeatPreCalcState, PreCalcViewEvent, PreCalcNavigationEffect, PreCalcSupportNavigation>(store) {

    init {
        dispatch(ScreenAction.LoadPrecalc)
    }

    override fun onBackPressed(): Boolean {
        router.exit()
        // Returning true tells the caller the back press was consumed once the router has exited.
        return true
    }

    override fun handleNavigation(navigationCommand: PreCalcSupportNavigation) {
        when (val command = navigationCommand) {
            is TransferNavigation -> calculationNavigation.handle(command)
            is PreCalcSupportNavigation.GoToSupport -> router.navigateTo(ChatExecutorScreen())
        }
    }
}
