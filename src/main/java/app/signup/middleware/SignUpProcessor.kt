/*
 * Confirms a sign-up SMS code, registers the wallet and chooses the next screen. bind submits a
 * typed or SMS-delivered code once its text is five characters long. It also emits each code
 * observed by createWalletRepository as a CodeReceivedFromSms action. runSubmit chains code
 * confirmation, wallet registration and the invite lookup in checkUserThenPay, emitting progress
 * actions as it goes. Failures are reported through handleSignUpError and successful lookups
 * through emitPaymentNavigation, both only via the events and navigationCommands consumers.
 */
package app.signup.middleware

import app.error.ErrorHandler
import app.mvi.LoggingMiddleware
import app.payments3.CodedException
import app.screen.PersonalInfoSource
import app.screen.ScreenActions
import app.verify.NextAction
import app.verify.SignUpConfirmationState
import app.verify.VerifyEvent
import app.verify.VerifyOutcome
import com.zallavo.ui.widget.toText
import kyc.IdentificationRepository
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import java.util.Date
import java.util.concurrent.TimeUnit
import signup.SignUpRepository
import schedulers.SchedulersProvider
import app.sms2.SmsVerification
import app.sms2.InviteInfo

class SignUpProcessor(
    private val signUpRepository: SignUpRepository,
    private val createWalletRepository: SmsVerification,
    private val registrationAnalyticsProvider: PersonalInfoSource,
    private val appErrorHandler: ErrorHandler,
    private val identificationRepository: IdentificationRepository,
    private val analyticsCleverTap: ScreenActions,
    private val schedulersProvider: SchedulersProvider,
) : LoggingMiddleware<SignUpConfirmationState, VerifyEvent, VerifyOutcome, NextAction>() {

    override fun bind(
        states: Observable<SignUpConfirmationState>,
        actions: Observable<VerifyEvent>,
        events: Consumer<VerifyOutcome>,
        navigationCommands: Consumer<NextAction>
    ): Observable<VerifyEvent> {
        // Debounce on the io scheduler collapses changes within 100 ms into one, and the state is
        // read after that. So a code typed as 1234 then 5 is checked once with five characters,
        // and shorter states are filtered out. switchMap disposes a running submit when a newer
        // five-character code arrives.
        val onInputChangeSubmit = Observable.merge(
            actions.ofType(VerifyEvent.OnInputChanged::class.java),
            actions.ofType(VerifyEvent.CodeReceivedFromSms::class.java)
        )
            .debounce(100, TimeUnit.MILLISECONDS, schedulersProvider.io())
            .withLatestFrom(states) { _, state -> state }
            .filter { it.inputCode.toText().length == 5 }
            .switchMap { state -> runSubmit(navigationCommands, events, state) }

        val onReceivedSms = createWalletRepository.observeSmsCodes()
            .map { smsCode ->
                VerifyEvent.CodeReceivedFromSms(smsCode)
            }

        return Observable.merge(
            onInputChangeSubmit,
            onReceivedSms
        )
    }

    /**
     * Emits Waiting.Started on subscription, then Idle after the whole chain succeeds. On any
     * failure it emits Retry and then Cancelled 300 ms later, so this stream never errors.
     */
    private fun runSubmit(
        navigationCommands: Consumer<NextAction>,
        events: Consumer<VerifyOutcome>,
        state: SignUpConfirmationState
    ): Observable<VerifyEvent> {
        // andThen passes the confirmed apiToken on after registerWallet, which uses the names,
        // citizenship and residence held by signUpRepository. doOnError sits before
        // onErrorResumeNext, so the error is reported before it is replaced by the retry actions.
        return createWalletRepository.confirmSmsCode(
            tempToken = state.tempJwtToken,
            code = state.inputCode.toText(),
            walletId = state.walletId
        )
            .flatMap { apiToken ->
                identificationRepository.registerWallet(
                    state.walletId,
                    apiToken,
                    signUpRepository.citizenship,
                    signUpRepository.residence,
                    signUpRepository.firstName,
                    signUpRepository.lastName
                ).andThen(Single.just(apiToken))
            }
            .flatMap { apiToken ->
                checkUserThenPay(navigationCommands, state, apiToken)
            }
            .doOnError { handleSignUpError(events, navigationCommands, it) }
            .map<VerifyEvent> { VerifyEvent.Idle }.toObservable()
            .onErrorResumeNext(
                Observable.merge(
                    Observable.just(VerifyEvent.Retrying.Retry),
                    Observable
                        .timer(300, TimeUnit.MILLISECONDS)
                        .map { VerifyEvent.Retrying.Cancelled }
                )
            ).startWith(VerifyEvent.Waiting.Started)
    }

    /**
     * Logs the SMS confirmation and fetches invite info with the new token. When the result holds
     * no value, registration completion is tracked before the navigation in doOnSuccess.
     */
    private fun checkUserThenPay(
        navigationCommands: Consumer<NextAction>,
        state: SignUpConfirmationState,
        apiToken: String
    ): Single<*> {
        registrationAnalyticsProvider.logSmsConfirm()

        return createWalletRepository.getInviteInfo(apiToken)
            .flatMap { option ->
                if (option.valueOrNull == null) {
                    analyticsCleverTap.trackRegistrationCompleted().andThen(Single.just(option))
                } else {
                    Single.just(option)
                }
            }
            .doOnSuccess { option ->
                emitPaymentNavigation(
                    option.value,
                    navigationCommands,
                    state,
                    apiToken
                )
            }
    }

    private fun handleSignUpError(
        events: Consumer<VerifyOutcome>,
        navigationCommands: Consumer<NextAction>,
        error: Throwable
    ) {
        // Codes listed in retryableErrorCodes end the flow with Done and send the user back to the
        // phone check with signUpRepository.serverId. Any other error, coded or not, becomes
        // ConfirmCodeFailed carrying appErrorHandler's result.
        if (error is CodedException && retryableErrorCodes.contains(error.code)) {
            events.accept(VerifyOutcome.Done)
            navigationCommands.accept(NextAction.BackToPhoneCheck(signUpRepository.serverId))
        } else {
            events.accept(VerifyOutcome.ConfirmCodeFailed(appErrorHandler.handle(error)))
        }
    }

    private fun emitPaymentNavigation(
        paymentResponse: InviteInfo?,
        navigationCommands: Consumer<NextAction>,
        state: SignUpConfirmationState,
        apiToken: String
    ) {
        // A missing response, or one without an amount, leads to GoToNext. Only a non-null amount,
        // usable directly in the else branch, leads to the notification screen with the stored
        // personal data.
        if (paymentResponse?.amount == null) {
            navigationCommands.accept(
                NextAction.GoToNext(
                    walletId = state.walletId,
                    restApiToken = apiToken,
                    serializedNextAction = signUpRepository.serverId
                )
            )
        } else {
            registrationAnalyticsProvider.logHasDalviRel()
            navigationCommands.accept(
                NextAction.GoToDalviRelNotification(
                    walletId = state.walletId,
                    restApiToken = apiToken,
                    name = paymentResponse.name,
                    amount = paymentResponse.amount,
                    citizenship = signUpRepository.citizenship,
                    firstName = signUpRepository.firstName,
                    lastName = signUpRepository.lastName,
                    birth = signUpRepository.birthDate,
                    serializedNextAction = signUpRepository.serverId
                )
            )
        }
    }
}
