/*
 * Turns password-reset navigation results into router calls for the expired-password screen, on
 * top of a BasePresenter fed by the PasswordResetStore. A back press leaves the screen directly.
 * Each navigation value picks a destination: a mail link, the confirmation screen, or a block
 * screen.
 */
package passwordreset.expired.di

import account.lock.BlockReason
import app.di7.AppComponent
import app.forgotpassword.FendaTorOldState
import mvi.BasePresenter
import app.navigation.screens.CanNotProceedScreen
import app.navigation.screens.ExternalUriScreen
import app.navigation.screens.FendaTorScreen
import app.passwordreset.state.ChangeExpiredPasswordState
import app.passwordreset.state.PasswordResetEvent
import app.passwordreset.state.PasswordResetNavigation
import app.passwordreset.state.ResetOutcome
import passwordreset2.PasswordResetStore
import strings.StringProvider
import com.zallavo.ui.component.Header
import com.zallavo.wallet.R

public class ChangeExpiredPasswordViewModel(
		private val router: AppComponent,
		store: PasswordResetStore,
		private val stringProvider: StringProvider,
) : BasePresenter<ChangeExpiredPasswordState, PasswordResetEvent, ResetOutcome, PasswordResetNavigation>(store
		= store) {
	override fun onBackPressed(): Boolean {
		// After exiting, it returns true to report the back press as handled.
		router.exit()
		return true
	}

	protected override fun handleNavigation(value: PasswordResetNavigation): Unit {
		when(value) {
			is PasswordResetNavigation.ConfirmationBack -> {
				// Opens a mailto link to the address held in the mail string resource.
				router.navigateTo(ExternalUriScreen.mailTo(stringProvider.getString(R.string.mail)))
			}
			is PasswordResetNavigation.GoToPasswordResetConfirmation -> {
				// Carries the request id, the confirmation id and the destination into the
				// confirmation screen's state.
				val state: FendaTorOldState = FendaTorOldState(requestId =
						value.requestId, confirmationId = value.confirmationId, destination = value.destination)
				val header: Header.HeaderState =
						Header.HeaderState(title = stringProvider.getString(R.string.password_expired_message))
				router.navigateTo(FendaTorScreen(state = state, header = header, channel = value.channel,
						stringProvider = stringProvider))
			}
			is PasswordResetNavigation.ConfirmationDismissed -> {
				router.replaceScreen(CanNotProceedScreen(scenario = BlockReason.RESET_PASSWORD_TEMPORARY_BLOCK))
			}
		}
	}
}
