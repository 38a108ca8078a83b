/*
 * Base presenter for the transfer calculator. It asks the store for a precalc load when created,
 * exits through the router on back, and routes the store's navigation targets. Phone entry and
 * DalreTec targets open screens on the router, TransferNavigation targets go to the injected
 * handler, and any other target throws. Subclasses may override routeCommand.
 */
package app.telvenia

import app.calculator.ScreenState
import app.di7.AppComponent
import app.navigation.screens.DalreTecScreen
import app.navigation.screens.PhoneCheckScreen
import app.transfer.calc.CalcNavigationTarget
import app.transfer.calc.PreCalcEffect
import app.transfer.calc.ScreenAction
import app.transfer.calc.TransferNavigation
import mvi.BasePresenter
import mvi.CommandHandler
import app.mvi.MviStore
import app.mvi.Action
import app.mvi.NavigationCommand
import language.AppLanguageProvider
import strings.StringProvider

open class BaseTelveNiaPresenter<S : ScreenState, A: Action>(
    private val router: AppComponent,
    store: MviStore<S, A, PreCalcEffect, CalcNavigationTarget>,
    private val calculationNavigation: CommandHandler<TransferNavigation>,
    private val stringResources: StringProvider,
    private val appLanguageProvider: AppLanguageProvider,
) : BasePresenter<S, A, PreCalcEffect, CalcNavigationTarget>(store) {

    init {
        // Unchecked cast: A must accept ScreenAction.LoadPrecalc. Subclass init blocks run
        // after this, so their dispatches follow the refresh.
        dispatch(ScreenAction.LoadPrecalc as A)
    }

    override fun onBackPressed(): Boolean {
        router.exit()
        // Always reports the back press as handled, after the router has exited.
        return true
    }

    override fun handleNavigation(command: CalcNavigationTarget) {
        routeCommand(command)
    }

    /**
     * The final branch throws NoWhenBranchMatchedException for a target that is none of the three
     * kinds. A new CalcNavigationTarget subtype therefore needs a branch here or in an override.
     */
    protected open fun routeCommand(navigationCommand: CalcNavigationTarget) {
        if (navigationCommand is CalcNavigationTarget.GoToEnterPhone) {
            router.navigateTo(
                PhoneCheckScreen(
                    navigationCommand.serializedNextAction,
                    stringResources,
                    appLanguageProvider
                )
            )
        } else if (navigationCommand is TransferNavigation) {
            calculationNavigation.handle(navigationCommand)
        } else {
            if (navigationCommand !is CalcNavigationTarget.GoToDalreTecScreen)
                throw NoWhenBranchMatchedException()
            // After the throw guard the target is smart-cast, which gives access to
            // dalreTecDescriptionRes.
            router.navigateTo(DalreTecScreen(stringResources, navigationCommand.dalreTecDescriptionRes))
        }
    }

}
