/*
 * Presenter for the password reset success screen. It turns each NavigationAction from the
 * EditorStore into a router call, building the target screens from the action's wallet id and auth
 * token.
 */
package app.passwordreset

import app.di.editor.EditorStore
import app.di7.AppComponent
import app.navigation.screens.CountryOfResidenceScreen
import app.navigation.screens.RegisterPassCodeScreen
import app.navigation.screens.SplashScreen
import newpassword.state.NavigationAction
import newpassword.state.SetNewPasswordSuccessState
import newpassword.state.TokenFetchResult
import newpassword.state.TokenParseResult
import mvi.BasePresenter
import strings.StringProvider

class SetNewPasswordSuccessViewModel(
    private val appRouter: AppComponent,
    store: EditorStore,
    private val stringProvider: StringProvider
) : BasePresenter<SetNewPasswordSuccessState, TokenFetchResult, TokenParseResult, NavigationAction>(store) {

    /**
     * The when covers three actions. Two push a new screen onto the current stack, while
     * NavigateBack replaces the root.
     */
    override fun handleNavigation(navigationCommand: NavigationAction) {
        when (navigationCommand) {
            is NavigationAction.NavigateToSetupPasscode -> appRouter.navigateTo(
                RegisterPassCodeScreen(
                    navigationCommand.walletId,
                    navigationCommand.authToken,
                    false,
                    false,
                    null,
                    stringProvider
                )
            )
            is NavigationAction.NavigateToSetIndent -> appRouter.navigateTo(
                CountryOfResidenceScreen(
                    stringProvider = stringProvider,
                    walletId = navigationCommand.walletId,
                    restApiToken = navigationCommand.authToken
                )
            )
            // Back does not pop the stack: it clears it and makes SplashScreen the new root.
            NavigationAction.NavigateBack -> appRouter.newRootScreen(SplashScreen(false, null))
        }
    }
}
