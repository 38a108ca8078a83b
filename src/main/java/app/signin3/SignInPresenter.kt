/*
 * Presenter for the sign-in screen: the sign-in store drives state, and each navigation command
 * becomes a router call. The confirmation and forgotten-password steps push a screen, and the
 * expired-password and home cases replace the current one. The support case resets the stack to a
 * new root.
 */
package app.signin3

import com.zallavo.wallet.R
import mvi.BasePresenter
import app.forgotpassword.FendaTorOldState
import account.lock.BlockReason
import app.signin.SignInStore
import signin.ResetPasswordResult
import signin.SignInIntent
import signin.SignInNavigation
import signin.SignInState
import strings.StringProvider
import app.signin2.CyviRixStateOld
import app.di7.AppComponent
import app.passwordreset.state.ChangeExpiredPasswordState
import app.navigation.screens.CanNotProceedScreen
import app.navigation.screens.ChangeExpiredPasswordScreen
import app.navigation.screens.FendaTorScreen
import app.navigation.screens.JalroTiaScreen
import app.navigation.screens.TextScreen

class SignInPresenter(
    private val router: AppComponent,
    private val stringResources: StringProvider,
    store: SignInStore
) : BasePresenter<SignInState, SignInIntent, ResetPasswordResult, SignInNavigation>(store) {

    /**
     * Exits through the router and reports the back press as handled.
     */
    override fun onBackPressed(): Boolean {
        router.exit()
        return true
    }

    /**
     * This when is the function's expression and has no else branch, so it must cover every
     * SignInNavigation case. A new command fails to compile until it is handled here.
     */
    override fun handleNavigation(navigationCommand: SignInNavigation) = when (navigationCommand) {
        is SignInNavigation.GoToConfirmation -> {
            // Pushes the confirmation screen, copying the credentials, temporary token and next
            // action from the command so the flow can continue there.
            router.navigateTo(
                JalroTiaScreen(
                    CyviRixStateOld(
                        phoneNumber = navigationCommand.phoneNumber,
                        password = navigationCommand.password,
                        walletId = navigationCommand.walletId,
                        tempJwtToken = navigationCommand.tempJwtToken,
                        serializedNextAction = navigationCommand.serializedNextAction
                    ), stringResources
                )
            )
        }
        is SignInNavigation.GoToExpiredPasswordResetConfirmation -> {
            // Replaces the screen instead of pushing it, so going back from the password change
            // does not return to sign-in.
            router.replaceScreen(
                ChangeExpiredPasswordScreen(
                    ChangeExpiredPasswordState(
                        passwordResetToken = navigationCommand.passwordResetToken,
                        requestId = navigationCommand.requestId,
                        phoneNumber = navigationCommand.phone
                    ), stringResources
                )

            )
        }
        is SignInNavigation.GoToForgetPasswordResetConfirmation -> {
            // Pushes the forgotten-password confirmation screen. The delivery channel is passed
            // beside the state, not inside it.
            router.navigateTo(
                FendaTorScreen(
                    state = FendaTorOldState(
                        requestId = navigationCommand.requestId,
                        confirmationId = navigationCommand.confirmationId,
                        destination = navigationCommand.destination
                    ),
                    channel = navigationCommand.channel,
                    stringProvider = stringResources
                )
            )
        }
        is SignInNavigation.GoToSupport -> {
            // Clears the back stack and shows the blocked screen with a temporary reset-password
            // block. No data is read from the command.
            router.newRootScreen(CanNotProceedScreen(BlockReason.RESET_PASSWORD_TEMPORARY_BLOCK))
        }
        SignInNavigation.GoToHome -> {
            // Replaces sign-in with a text screen built from the document_refresh_required string.
            router.replaceScreen(
                TextScreen(stringResources.getString(R.string.document_refresh_required))
            )
        }
    }
}
