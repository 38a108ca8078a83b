/*
 * Turns Google sign-up clicks into sign-up actions. For each click it loads Google credentials and
 * validates the lowercased email. On success it stores that email, tracks the sign-up, stores the
 * names if both are Latin-only and non-empty, and emits RetrieveGoogleIdData. Load failures go to
 * the error handler and become failure or dialog-closed actions, so the stream keeps running.
 */
package app.signup

import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.NoCredentialException
import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.payments3.EmailRules
import strings.StringProvider
import app.screen.WalletController
import signup.SignUpRepository
import app.signup2.CredentialResult
import app.signup2.EnterEmailState
import app.signup2.Navigation
import app.signup2.SignUpEvent
import com.zallavo.wallet.R
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import java.util.Locale

internal class SignUpFeatureBase<A: SignUpEvent, E: CredentialResult, NC: Navigation>(
	private val stringProvider: StringProvider,
	private val signUpRepository: SignUpRepository,
	private val amplitude: WalletController,
	private val errorHandler: ErrorHandler
): LoggingMiddleware<EnterEmailState, A, E, NC>() {

	/**
	 * Read once at construction. filterLatinOnly accepts a name only if every one of its
	 * characters appears in this array.
	 */
	private val allowedChars: CharArray = stringProvider.getString(R.string.latin_only).toCharArray()

	@Suppress("UNCHECKED_CAST")
	override fun bind(states: Observable<EnterEmailState>, actions: Observable<A>, events: Consumer<E>, navigationCommands: Consumer<NC>): Observable<A> {
		// flatMapSingle does not cancel an earlier load when a new click arrives. The merged
		// stream holds SignUpEvent values, so it is cast unchecked to Observable<A>.
		return Observable
			.merge(listOf(actions.ofType(SignUpEvent.GoogleSignUpClicked::class.java).withLatestFrom(states) { _, state -> state }.flatMapSingle { state ->
				signUpRepository.loadGoogleSignUp()
					.map { credentials ->
						val email = credentials.email.lowercase(Locale.ROOT)
						if (EmailRules.Validator.isValid(email)) {
							signUpRepository.setEmail(email)
							amplitude.trackSignUp()
							// save names only for latin only
							val firstName = credentials.firstName.filterLatinOnly()
							val lastName = credentials.lastName.filterLatinOnly()
							if (!firstName.isNullOrEmpty() && !lastName.isNullOrEmpty()) {
								signUpRepository.setName(firstName, lastName)
							}
							// Carries the email in its original casing, while the repository
							// received the lowercased form. Either name may be null here.
							SignUpEvent.RetrieveGoogleIdData(credentials.email, firstName, lastName)
						} else SignUpEvent.EmailCheckFailed(stringProvider.getString(R.string.sign_up_wrong_mail_format))
					}
					.onErrorReturn { e ->
						errorHandler.handle(e)
						when (e) {
							is NoCredentialException -> {
								// Only this error case also sends an event. Its failure action
								// carries no message, unlike the general error case.
								events.accept(CredentialResult.NoGoogleCredential as E) //TODO avoid this cast somehow
								SignUpEvent.GoogleSignUpFailed(null)
							}
							is GetCredentialCancellationException -> SignUpEvent.CredentialDialogClosed
							else -> SignUpEvent.GoogleSignUpFailed(stringProvider.getString(R.string.general_error))
						}
					}
			})) as Observable<A>
	}

	/**
	 * Returns the string unchanged when all of its characters are allowed, otherwise null. Null
	 * input gives null. An empty string passes, because all() is true for no characters, but the
	 * caller's isNullOrEmpty check still rejects it.
	 */
	private fun String?.filterLatinOnly(): String? {
		return takeIf { it?.all { c -> c in allowedChars } ?: false }
	}
}
