/*
 * Routes sign-up email navigation through the router. A back press exits, and the Back navigation
 * event opens a CreatePasswordScreen built with the StringProvider.
 */
package enteremail.di

import app.navigation.screens.CreatePasswordScreen
import mvi.BasePresenter
import strings.StringProvider
import app.di7.AppComponent
import app.signup2.CredentialResult
import app.signup2.EnterEmailState
import app.signup2.Navigation
import app.signup2.SignUpEvent
import signup.SignUpStore

class EnterEmailPresenter(
    store: SignUpStore,
    private val router: AppComponent,
    private val stringProvider: StringProvider,
) : BasePresenter<EnterEmailState, SignUpEvent, CredentialResult, Navigation>(store) {

    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    override fun handleNavigation(navigationCommand: Navigation) {
        when (navigationCommand) {
            // Back is the only branch listed, and it pushes the password screen instead of
            // exiting.
            Navigation.Back -> router.navigateTo(CreatePasswordScreen(stringProvider))
        }
    }


}
