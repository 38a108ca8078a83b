/*
 * Drives the request-notifications screen: it reports a screen view when created and turns back
 * presses into an action for the store. Effects coming from the store are mapped to router
 * navigation, either to phone check with the serialized next action or to notification permission
 * settings.
 */
package app.notifications2

import app.navigation.screens.PhoneCheckScreen
import app.navigation.screens.ShowNotificationsCommand
import app.permissions.contract.RequestNotificationsState
import app.permissions.contract.ScreenAction
import app.permissions.contract.ScreenEffect
import app.mvi.NavigationCommand
import mvi.BasePresenter
import language.AppLanguageProvider
import strings.StringProvider
import app.di7.AppComponent as AppRouter
import screen.ScreenStore

internal class RequestNotificationsViewModel(
    private val appRouter: AppRouter,
    private val stringProvider: StringProvider,
    private val appLanguageProvider: AppLanguageProvider,
    store: ScreenStore
) : BasePresenter<RequestNotificationsState, ScreenAction, Nothing, ScreenEffect>(store) {

    init {
        // Dispatched in init, so each new instance reports one view.
        dispatch(ScreenAction.OnScreenViewedAction)
    }

    /**
     * Returning true consumes the back press; leaving the screen is left to the dispatched action.
     */
    override fun onBackPressed(): Boolean {
        dispatch(ScreenAction.NavigateToDashboardAction)
        return true
    }

    override fun handleNavigation(command: ScreenEffect) {
        navigate(command as ScreenEffect)
    }

    protected fun navigate(navigationCommand: ScreenEffect) {
        // The login effect carries its serialized next action into PhoneCheckScreen together with
        // the string and language providers; the settings effect passes true to
        // ShowNotificationsCommand.
        when (navigationCommand) {
            is ScreenEffect.NavigateToLoginEffect -> appRouter.navigateTo(
                PhoneCheckScreen(
                    navigationCommand.serializedNextAction,
                    stringProvider,
                    appLanguageProvider
                )
            )
            ScreenEffect.GoToPermissionsSettingsEffect -> appRouter.navigateTo(ShowNotificationsCommand(true))
        }
    }

}
