/*
 * Turns back presses and navigation commands of the change pre-calculation dialog into router
 * calls on AppComponent. Every path calls exit first. For an error or full-identification command
 * it then opens the next screen, so the dialog is closed before that screen is opened.
 */
package precalc.change

import app.converter.mvi.ConverterStore
import app.di7.AppComponent
import app.mvi.Event
import payment.changeprecalc.ChangeAction
import payment.changeprecalc.ChangePreCalcState
import app.navigation.screens.LimitsVerificationScreen
import app.navigation.screens.DorviLixScreen
import mvi.BasePresenter
import strings.StringProvider
import payment.changeprecalc.ChangePreCalcNavigationCommand

class ChangePreCalcPresenter(
    store: ConverterStore,
    private val router: AppComponent,
    private val stringProvider: StringProvider,
) : BasePresenter<ChangePreCalcState, ChangeAction, Event, ChangePreCalcNavigationCommand>(store) {

    /**
     * Closes the screen through the router and returns true to report the back press as handled.
     */
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    override fun handleNavigation(command: ChangePreCalcNavigationCommand) {
        navigate(command)
    }

    protected fun navigate(navigationCommand: ChangePreCalcNavigationCommand) {
        when (navigationCommand) {

            is ChangePreCalcNavigationCommand.ErrorNavigationCommand -> {
                router.exit()
                // The amount carried by the error command goes to the limits screen along with the
                // string provider.
                router.navigateTo(LimitsVerificationScreen(
                    amount = navigationCommand.amount,
                    stringProvider = stringProvider
                ))
            }

            ChangePreCalcNavigationCommand.FullIdentNavigationCommand -> {
                router.exit()
                router.navigateTo(DorviLixScreen())
            }

            // This command only closes the dialog and opens no follow-up screen.
            ChangePreCalcNavigationCommand.DataNavigationCommand -> {
                router.exit()
            }

        }
    }
}
