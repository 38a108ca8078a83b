/*
 * Presents the forgot-password confirmation step. It passes the VerificationStore to BasePresenter
 * and turns each ConfirmationNavigation command into a router call. Two commands open follow-up
 * screens built from the command's request data, while sign-in and the back press both leave
 * through router.exit. The reset-link case navigates first and then feeds a next-step event back
 * into the store.
 */
package fendator

import app.di7.AppComponent
import app.forgotpassword.ConfirmationAction
import app.forgotpassword.ConfirmationEvent
import app.forgotpassword.ConfirmationNavigation
import app.forgotpassword.ConfirmationResult
import app.forgotpassword.FendaTorOldState
import app.forgotpassword.FendaTorState
import mvi.BasePresenter
import app.navigation.screens.ExternalUriScreen
import app.navigation.screens.FendaTorScreen
import app.navigation.screens.ForgotPasswordMailSentScreen
import app.navigation.screens.PasswordRestorationScreen
import app.zenralor.state.PasswordRestorationStateOld
import strings.StringProvider
import app.verification.sms.VerificationStore
import com.zallavo.wallet.R

@Suppress("LeakingThis")
class FendaTorPresenter
@Suppress("MemberVisibilityCanBePrivate")
constructor(
    private val router: AppComponent,
    private val stringProvider: StringProvider,
    store: VerificationStore,
) : BasePresenter<
    FendaTorState,
    ConfirmationAction,
    ConfirmationResult,
    ConfirmationNavigation>(store) {

    // Returns true after exiting, to report the back press as handled so nothing else processes
    // it.
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    override fun handleNavigation(navigationCommand: ConfirmationNavigation) {
        when (navigationCommand) {

            ConfirmationNavigation.GoBack ->
                router.navigateTo(
                    ExternalUriScreen.mailTo(
                        stringProvider.getString(R.string.mail)
                    )
                )

            is ConfirmationNavigation.GoToForgetPasswordResetConfirmation -> {
                // Opens a new confirmation screen from a fresh FendaTorOldState that holds only
                // the request, confirmation and destination values, passing the channel and string
                // provider alongside.
                router.navigateTo(
                    FendaTorScreen(
                        state = FendaTorOldState(
                            requestId = navigationCommand.requestId,
                            confirmationId = navigationCommand.confirmationId,
                            destination = navigationCommand.destination,
                        ),
                        channel = navigationCommand.channel,
                        stringProvider = stringProvider
                    )
                )
            }

            is ConfirmationNavigation.GoToPasswordRestoration -> {
                // startSingle is fixed to false, and the command's reset token and request id seed
                // the restoration state.
                router.navigateTo(
                    PasswordRestorationScreen(
                        state = PasswordRestorationStateOld(
                            startSingle = false,
                            passwordResetToken = navigationCommand.token,
                            requestId = navigationCommand.requestId,
                        ),
                        stringProvider = stringProvider
                    )
                )
            }

            // Makes the same router call as onBackPressed.
            ConfirmationNavigation.GoToSignIn -> {
                router.exit()
            }

            is ConfirmationNavigation.ShowResetLinkSent ->
                router.navigateTo(ForgotPasswordMailSentScreen(navigationCommand.destination)).also {
                    // The also block runs after navigateTo returns, so the next-step event reaches
                    // the store only once the mail-sent screen has been requested.
                    dispatch(ConfirmationEvent.ConfirmationStepEvent.ConfirmationStepEventNext)
                }
        }
    }
}
