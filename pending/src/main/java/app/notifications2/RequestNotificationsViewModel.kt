package app.notifications2

import app.navigation.screens.PhoneCheckScreen as NotificationsScreen
import app.navigation.screens.SwitchToDashboardCommand
import app.permissions.contract.ScreenAction
import app.permissions.contract.ScreenEffect
import app.mvi.NavigationCommand
import mvi.BasePresenter
import language.AppLanguageProvider
import strings.StringProvider
import routing.AppRouter
import screen.ScreenStore

class RequestNotificationsViewModel(
    private val appRouter: AppRouter,
    private val stringProvider: StringProvider,
    private val appLanguageProvider: AppLanguageProvider,
    store: ScreenStore
) : BasePresenter(store) {

    /**
     * Dispatched during construction, so the store receives Init before any user action.
     */
    init {
        dispatch(ScreenAction.Init)
    }

    /**
     * Returning true consumes the back press; the store decides what Back does through the Back
     * action.
     */
    override fun onBackPressed(): Boolean {
        dispatch(ScreenAction.Back)
        return true
    }

    override fun handleNavigation(command: NavigationCommand) {
        // Only ScreenEffect commands may reach this method; any other NavigationCommand fails the
        // cast.
        navigate(command as ScreenEffect)
    }

    protected fun navigate(navigationCommand: ScreenEffect) {
        when (navigationCommand) {
            is ScreenEffect.Proceed -> appRouter.navigateTo(
                NotificationsScreen(
                    navigationCommand.value,
                    stringProvider,
                    appLanguageProvider
                )
            )
            is ScreenEffect.Close -> appRouter.newRoot(SwitchToDashboardCommand(true))
        }
    }

}
