/*
 * Turns navigation actions from the confirmation store into router calls, and leaves the screen on
 * back. The store goes straight to BasePresenter. This class only reacts to the NavigationAction
 * values it receives in handleNavigation.
 */
package app.cyvirix

import mvi.BasePresenter
import app.di7.AppComponent
import app.navigation.screens.CountryOfResidenceScreen
import app.navigation.screens.ExternalUriScreen
import app.navigation.screens.PhoneCheckScreen
import app.navigation.screens.RegisterPassCodeScreen
import language.AppLanguageProvider
import strings.StringProvider
import app.signin2.ConfirmCodeResult
import app.signin2.ConfirmationAction
import app.signin2.NavigationAction
import app.signin2.CyviRixState
import signin.confirmation.CyviRixStore

internal class CyviRixPresenter(
    private val router: AppComponent,
    private val stringProvider: StringProvider,
    store: CyviRixStore,
    private val appLanguageProvider: AppLanguageProvider
) : BasePresenter<
    CyviRixState,
    ConfirmationAction,
    ConfirmCodeResult,
    NavigationAction>(
    store
) {

    /**
     * Returning true marks the back press as handled, so the host does not process it again after
     * router.exit() has left the screen.
     */
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    /**
     * The when is an expression with no else branch, so every NavigationAction subtype needs a
     * branch here or the code won't compile. BackToPhoneCheck uses replaceScreen rather than
     * navigateTo, so back from the phone check screen does not return to this confirmation screen.
     */
    override fun handleNavigation(navigationCommand: NavigationAction) = when (navigationCommand) {
        is NavigationAction.GoToRegisterPassCode -> {
            router.navigateTo(navigationCommand.let {
                // The pass-code screen opens in sign-in mode (registration false, authorization
                // true) and passes on the serialized next action.
                RegisterPassCodeScreen(
                    it.walletId,
                    it.restApiToken,
                    isRegistrationFlow = false,
                    isAuthorizationFlow = true,
                    serializedNextAction = it.serializedNextAction,
                    stringProvider = stringProvider
                )
            })
        }
        is NavigationAction.BackToPhoneCheck ->
            router.replaceScreen(
                PhoneCheckScreen(navigationCommand.serializedNextAction,
                    stringProvider,
                    appLanguageProvider
                )
            )

        is NavigationAction.GoToIdentification ->
            router.navigateTo(navigationCommand.let {
                // Identification starts at country-of-residence selection and reuses the wallet id
                // and REST token from the action.
                CountryOfResidenceScreen(stringProvider, it.walletId, it.restApiToken)
            }
            )

        is NavigationAction.MailTo -> {
            // The mail address opens in an external mail client through a mailto URI screen rather
            // than inside the app.
            router.navigateTo(ExternalUriScreen.mailTo(navigationCommand.mail))
        }
    }
}
