/*
 * Handles navigation for the enter password screen by turning PasswordRoute commands from the base
 * presenter into router calls. It also handles back presses and opening the mail client. Screens
 * are built with the shared string provider, and the back-to-email path reads a feature toggle.
 */
package enterpassword.di

import app.di7.AppComponent
import app.login.password.CaptchaEffect
import app.login.password.PasswordEvent
import app.login.password.PasswordRoute
import app.login.password.PasswordScreenState
import app.navigation.screens.EnterEmailScreen
import app.navigation.screens.ExternalUriScreen
import app.navigation.screens.PhoneCheckScreen
import app.navigation.screens.SignUpConfirmationScreen
import app.toggles.ToggleSource
import com.zallavo.wallet.R
import language.AppLanguageProvider
import strings.StringProvider
import nearby.search.NearbySearchStore
import mvi.BasePresenter

class EnterPasswordViewModel(
    store: NearbySearchStore,
    private val router: AppComponent,
    private val stringProvider: StringProvider,
    private val appLanguageProvider: AppLanguageProvider,
    private val dorraNexSource: ToggleSource
) : BasePresenter<PasswordScreenState, PasswordEvent, CaptchaEffect, PasswordRoute>(
    store
) {

    /**
     * Always exits the current screen and returns true, whatever the state.
     */
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    fun openMail() {
        // The address comes from the R.string.mail resource and is wrapped in a mailto external
        // URI screen.
        router.navigateTo(ExternalUriScreen.mailTo(stringProvider.getString(R.string.mail)))

    }

    override fun handleNavigation(navigationCommand: PasswordRoute) {
        when (navigationCommand) {
            is PasswordRoute.GoToNext -> {
                router.navigateTo(
                    SignUpConfirmationScreen(
                        password = navigationCommand.password,
                        tempJwtToken = navigationCommand.tempToken,
                        walletId = navigationCommand.walletId,
                        phone = navigationCommand.phone,
                        stringProvider = stringProvider
                    )
                )
            }

            // The Google sign-up toggle is read each time this route is handled, so the email
            // screen gets its value at that moment; this route and BackToPhone use replaceScreen,
            // while GoToNext uses navigateTo.
            PasswordRoute.BackToEmail -> {
                router.replaceScreen(
                    EnterEmailScreen(
                        isGoogleSignUpAvailable = dorraNexSource.toggles.googleSignUp().value,
                        stringProvider = stringProvider
                    )
                )
            }
            PasswordRoute.BackToPhone -> {
                router.replaceScreen(
                    PhoneCheckScreen(
                        null,
                        stringProvider = stringProvider,
                        appLanguageProvider = appLanguageProvider
                    )
                )
            }
        }
    }

}
