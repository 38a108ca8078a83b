/*
 * Presenter shared by change-password confirmation screens. It works with a store typed by a
 * confirmation state and an action, exits through the router on back, and turns each
 * ConfirmCodeRoute the store emits into a screen change.
 */
package beldaria

import com.zallavo.wallet.R
import changepassword.confirm.ConfirmCodeAction
import changepassword.confirm.ConfirmCodeError
import changepassword.confirm.ConfirmCodeRoute
import changepassword.confirm.ConfirmationState
import app.mvi.MviStore
import app.di7.AppComponent
import mvi.BasePresenter
import app.navigation.screens.ChangePasswordSuccessScreen
import app.navigation.screens.DashboardScreen
import app.navigation.screens.ExternalUriScreen
import strings.StringProvider

internal open class BaseChangePasswordPresenter<S : ConfirmationState, A : ConfirmCodeAction>(
    private val router: AppComponent,
    private val stringProvider: StringProvider,
    store: MviStore<S, A, ConfirmCodeError, ConfirmCodeRoute>,
) : BasePresenter<S, A, ConfirmCodeError, ConfirmCodeRoute>(store = store) {

    /**
     * Exits through the router and then always returns true.
     */
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    /**
     * ToSupport opens a mail link built from the R.string.mail resource, which is read when the
     * route arrives. ToHelp goes to the dashboard through newRootScreen rather than navigateTo.
     */
    override fun handleNavigation(navigationCommand: ConfirmCodeRoute) {
        when (navigationCommand) {
            ConfirmCodeRoute.ToBack -> router.navigateTo(ChangePasswordSuccessScreen())
            ConfirmCodeRoute.ToSupport -> router.navigateTo(ExternalUriScreen.mailTo(stringProvider.getString(R.string.mail)))
            ConfirmCodeRoute.ToHelp -> router.newRootScreen(DashboardScreen())
        }
    }
}
