/*
 * Middleware for the email step with two paths. Both read the latest email text from state, run
 * checkEmail on ResidenceForm, navigate Back once it completes, and then emit Initialized. The
 * proceed-click path first checks the lowercased email. If it is valid, it stores the text as
 * typed. If not, it emits EmailCheckFailed with a localized message. The Google ID path skips
 * validation and delays the check by one second.
 */
package app.signup

import app.mvi.LoggingMiddleware
import app.payments3.EmailRules
import strings.StringProvider
import app.screen.ResidenceForm
import signup.SignUpRepository
import app.signup2.CredentialResult
import app.signup2.EnterEmailState
import app.signup2.Navigation
import app.signup2.SignUpEvent
import com.zallavo.wallet.R
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import java.util.Locale
import java.util.concurrent.TimeUnit

internal class SignUpFeature constructor(
	private val stringProvider: StringProvider,
	private val signUpRepository: SignUpRepository,
	private val analytics: ResidenceForm
): LoggingMiddleware<EnterEmailState, SignUpEvent, CredentialResult, Navigation>() {

	override fun bind(states: Observable<EnterEmailState>, actions: Observable<SignUpEvent>, events: Consumer<CredentialResult>, navigationCommands: Consumer<Navigation>): Observable<SignUpEvent> {
		// switchMap drops a check that is still running when a new action of the same type
		// arrives, so only the latest click or retrieval can navigate.
		return Observable.merge(
			actions.ofType(SignUpEvent.ProceedClick::class.java).withLatestFrom(states) { _, state -> state.emailInput.text }.switchMap { email ->
				if (EmailRules.Validator.isValid(email.lowercase(Locale.ROOT))) {
					// The stored email keeps the user's casing; only the validation uses the
					// lowercased form.
					signUpRepository.setEmail(email)
					// Navigation and Initialized happen only after checkEmail completes. An error
					// skips both and ends the merged stream with that error.
					analytics.checkEmail(email).doOnComplete { navigationCommands.accept(Navigation.Back) }.andThen(Observable.just<SignUpEvent>(SignUpEvent.Initialized))
				} else {
					Observable.just(SignUpEvent.EmailCheckFailed(stringProvider.getString(R.string.sign_up_wrong_mail_format)))
				}
			},
			actions.ofType(SignUpEvent.RetrieveGoogleIdData::class.java).withLatestFrom(states) { _, state -> state }.switchMap { state ->
				analytics.checkEmail(state.emailInput.text).delay(1, TimeUnit.SECONDS).doOnComplete { navigationCommands.accept(Navigation.Back) }.andThen(Observable.just<SignUpEvent>(SignUpEvent.Initialized))
			}
		)
	}

	companion object
}
