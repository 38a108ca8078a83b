/*
 * Drives the code-entry screens' reducers and effects with scripted input and checks the states,
 * actions, results and navigation they produce. The SMS-code reducer is folded over sequences of
 * keypad, resend and timer events. The reset effects are bound to Rx subjects with a ResetApi stub
 * that answers by the code typed or by the status it is given. Strings and errors are proxied or
 * stubbed so that each outcome can be compared as plain text.
 */
package rules

import app.effects2.CheckStatusEffect
import app.effects2.PasswordResetEffect
import app.error.ErrorHandler
import app.error.ErrorMessage
import app.forgotpassword.ConfirmationAction
import app.forgotpassword.ConfirmationEvent
import app.forgotpassword.ConfirmationNavigation
import app.forgotpassword.ConfirmationResult
import app.forgotpassword.FendaTorOldState
import app.password.PasswordResetApi
import app.payments3.CodedException
import app.payments3.PasswordResetConfirmation
import app.payments3.PasswordResetStatus
import app.verify.ResendAction
import changepassword.confirm.BeldaRiaState
import changepassword.confirm.BeldaRiaStateOld
import changepassword.confirm.ConfirmCodeAction
import changepassword.confirm.ConfirmCodeEvent
import com.zallavo.ui.component.Header
import com.zallavo.ui.widget.Button
import com.zallavo.wallet.R
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import jalrotia.ConfirmationReducer
import jalrotia.ConfirmationStateReducer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import strings.StringProvider
import java.lang.reflect.Proxy

/** The codes typed on the keypads: the password change's SMS code (JalroTia) with its resend button, the password reset's code (FendaTor) and what its answers lead to. */
class CodeEntryRulesTest {
    /**
     * Every string request returns its first argument as text, so a resource id comes back as its
     * number written out, and expected titles are built from R.string ids.
     */
    private val strings = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(StringProvider::class.java)) { _, _, args -> "${args!![0]}" } as StringProvider

    @Test
    fun theSmsCodeTakesFiveDigitsAndTheResendButtonWaitsForTheRequestThenForTheTimer() {
        val reducer = ConfirmationReducer(ConfirmationStateReducer(), strings)
        // Folds the actions over the state in order, each through reducer.reduce, and returns the
        // final state.
        fun BeldaRiaState.after(vararg actions: ConfirmCodeAction) = actions.fold(this) { s, a -> reducer.reduce(a, s) }
        fun BeldaRiaState.squares() = inputCode.squares.map { it.text }
        // The flow starts with confirmation id conf-1, an empty code and empty help texts.
        val start = BeldaRiaState(BeldaRiaStateOld("conf-1"), Header.HeaderState(), ifCodeNotReceived = "", helpEmail = "")

        // Each of the six characters becomes one digit click.
        val typed = start.after(*"123456".map { ConfirmCodeEvent.OnDigitClick(it) }.toTypedArray())
        assertEquals("12345", typed.code) // a sixth digit is dropped
        assertEquals(listOf('1', '2', '3', '4', '5'), typed.squares())
        // The help key works as backspace: two presses take 12345 down to 123 and empty the last
        // two squares.
        val erased = typed.after(ConfirmCodeEvent.OnHelpClick, ConfirmCodeEvent.OnHelpClick)
        assertEquals("123", erased.code)
        assertEquals(listOf('1', '2', '3', null, null), erased.squares())
        assertEquals("", start.after(ConfirmCodeEvent.OnHelpClick).code) // nothing to erase
        assertEquals("54321", erased.after(ConfirmCodeEvent.CodeReceivedFromSms("54321")).code) // the SMS's code replaces what was typed

        // a resend: the squares lock and the button spins, even once the countdown has started
        val resending = erased.after(ConfirmCodeEvent.OnResendClick, ConfirmCodeEvent.ResendTimerUpdate(30))
        assertEquals(ResendAction.Send(Button.State()), resending.resend)
        assertTrue(resending.inputCode.squares.none { it.isEnabled })
        // the new code's id: the input starts again and the button counts down
        val resent = resending.after(ConfirmCodeEvent.ResendCodeReceived("conf-2"))
        assertEquals(listOf("conf-2", ""), listOf(resent.confirmationId, resent.code))
        // The timer value of 30, received while the request was running, is the one the button now
        // shows.
        assertEquals(ResendAction.Timer(30), resent.resend)
        assertTrue(resent.inputCode.squares.all { it.isEnabled && it.text == null })
        // the countdown over: the button asks to send the code again
        assertEquals(ResendAction.Send(Button.State(title = "${R.string.sms_confirmation_resend_code_button}", loading = false)),
            resent.after(ConfirmCodeEvent.ResendTimerUpdate(null)).resend)
        // Going back while a resend is running clears the in-progress flag.
        assertFalse(resending.after(ConfirmCodeEvent.OnBackClick).stateV1.inProgress)
    }

    /**
     * Every error, whatever the handlers passed in, becomes "handled: " followed by its message.
     * This shows which error reached the handler.
     */
    private val errors = object : ErrorHandler {
        override fun handle(
            throwable: Throwable, notifyDispatcher: Boolean,
            noConnectionHandler: ((com.zallavo.domain.providers.connectivity.NoConnectionException) -> ErrorMessage)?,
            apiErrorHandler: ((app.payments3.ServiceException) -> ErrorMessage)?,
            otherErrorHandler: ((Throwable) -> ErrorMessage?)?,
        ) = ErrorMessage.create("handled: ${throwable.message}")
    }

    /** The reset API: the code check answers by the code typed, the status and the request as given. */
    private class ResetApi(val status: PasswordResetStatus.Status2 = PasswordResetStatus.Status2.CONFIRMED) : PasswordResetApi {
        /**
         * Records each code check as request/confirmation/code, so a test can see whether a check
         * was sent and with which ids.
         */
        val checked = mutableListOf<String>()
        override fun confirmReset(requestId: String, confirmationId: String) = Single.never<String>()
        override fun verifyResetCode(requestId: String, confirmationId: String, code: String): Single<String> {
            checked += "$requestId/$confirmationId/$code"
            // Each code picks one outcome: 11111 gives a token, 22222, 33333 and 44444 give coded
            // errors, and any other code gives an uncoded error.
            return when (code) {
                "11111" -> Single.just("token-1")
                "22222" -> Single.error(CodedException("MAX_ATTEMPTS_REACHED", "too many"))
                "33333" -> Single.error(CodedException("PASSWORD_RESET_REQUEST_STATUS_WRONG", "done"))
                "44444" -> Single.error(CodedException("CODE_WRONG", "wrong"))
                else -> Single.error(IllegalStateException("refused"))
            }
        }
        /**
         * The reopened request carries the new confirmation id conf-2 and the EMAIL channel; the
         * check below expects both in its navigation.
         */
        override fun getResetRequest(passwordResetRequestId: String) =
            Single.just(PasswordResetConfirmation(passwordResetRequestId, "conf-2", "+48 *** 11", PasswordResetConfirmation.Channel.EMAIL))
        /**
         * The status is the one given to the constructor, so one stub serves both the confirmed
         * and the active case.
         */
        override fun getResetStatus(passwordResetRequestId: String) = Single.just(PasswordResetStatus(passwordResetRequestId, "conf-1", status, 0, 3))
        override fun observeResets() = Observable.never<String>()
    }

    @Test
    fun aResetCodeIsCheckedOnceFiveDigitsLongAndAnEndedRequestOrAWrongCodeAfterThreeFailuresSendsBackToSignIn() {
        val api = ResetApi()
        // The state subject keeps the latest state for the effect, and digit clicks arrive through
        // the action subject.
        val states = BehaviorSubject.create<FendaTorOldState>(); val actions = PublishSubject.create<ConfirmationAction>()
        val events = mutableListOf<ConfirmationResult>(); val opened = mutableListOf<ConfirmationNavigation>()
        val out = PasswordResetEffect<FendaTorOldState, ConfirmationAction>(api, errors).bind(states, actions, Consumer { events += it }, Consumer { opened += it }).test()
        // Notes how many actions are already out and empties the lists. It pushes the state with
        // the full code before the digit click that triggers the effect, then returns only what
        // came after.
        fun type(code: String, attempts: Int = 0): Triple<List<ConfirmationAction>, List<ConfirmationResult>, List<ConfirmationNavigation>> {
            val n = out.values().size; events.clear(); opened.clear()
            states.onNext(FendaTorOldState("req-1", "conf-1", "+48 *** 11", code = code, attempts = attempts))
            actions.onNext(ConfirmationEvent.OnDigitClick(code.lastOrNull() ?: '0'))
            return Triple(out.values().drop(n), events.toList(), opened.toList())
        }
        // Each code that is sent first dismisses a shown error; every failure then also starts the
        // retry timer.
        val dismiss = ConfirmationEvent.ConfirmationErrorEvent.ConfirmationErrorDismiss
        val retry = ConfirmationEvent.ConfirmationTimerEvent.ConfirmationTimerStart

        assertEquals(Triple(emptyList<ConfirmationAction>(), emptyList<ConfirmationResult>(), emptyList<ConfirmationNavigation>()), type("1111"))
        assertEquals(emptyList<String>(), api.checked) // four digits: nothing is sent
        // Five digits send the check with req-1 and conf-1, and the token is passed on for the
        // status check.
        assertEquals(Triple(listOf(dismiss, ConfirmationEvent.CheckConfirmation("token-1")), emptyList<ConfirmationResult>(), emptyList<ConfirmationNavigation>()), type("11111"))
        assertEquals(listOf("req-1/conf-1/11111"), api.checked)
        // the request can't go on: back to sign-in, a wrong state told as done
        assertEquals(Triple(listOf(dismiss, retry), listOf(ConfirmationResult.FatalErrorOnConfirmation(ErrorMessage.create("handled: too many"))), listOf(ConfirmationNavigation.GoToSignIn)), type("22222"))
        // PASSWORD_RESET_REQUEST_STATUS_WRONG is reported as success, and the flow still goes back
        // to sign-in.
        assertEquals(Triple(listOf(dismiss, retry), listOf(ConfirmationResult.ConfirmationSuccess), listOf(ConfirmationNavigation.GoToSignIn)), type("33333"))
        // another refusal: a new try until three have failed
        assertEquals(Triple(listOf(dismiss, retry), listOf(ConfirmationResult.ConfirmCodeFailed(ErrorMessage.create("handled: wrong"))), emptyList<ConfirmationNavigation>()), type("44444", attempts = 2))
        // With attempts at 3, an uncoded refusal is reported as success and leads to sign-in.
        assertEquals(Triple(listOf(dismiss, retry), listOf(ConfirmationResult.ConfirmationSuccess), listOf(ConfirmationNavigation.GoToSignIn)), type("55555", attempts = 3))
    }

    @Test
    fun aVerifiedResetGoesOnToTheNewPasswordOnlyOnceConfirmedElseReopensTheRequestsConfirmation() {
        // Binds the status effect to a state that holds token-1, sends one CheckConfirmation, and
        // returns the emitted actions with the navigation.
        fun check(api: ResetApi): Pair<List<ConfirmationAction>, List<ConfirmationNavigation>> {
            val opened = mutableListOf<ConfirmationNavigation>(); val actions = PublishSubject.create<ConfirmationAction>()
            val out = CheckStatusEffect<FendaTorOldState, ConfirmationAction>(api, errors)
                .bind(BehaviorSubject.createDefault(FendaTorOldState("req-1", "conf-1", "+48 *** 11", token = "token-1")), actions, Consumer { }, Consumer { opened += it }).test()
            actions.onNext(ConfirmationEvent.CheckConfirmation("token-1"))
            return out.values() to opened
        }
        // A CONFIRMED status restarts the screen and opens the new-password step with the request
        // id and the token.
        assertEquals(listOf(ConfirmationEvent.OnStart) to listOf(ConfirmationNavigation.GoToPasswordRestoration("req-1", "token-1")), check(ResetApi()))
        // An ACTIVE status fetches the request again and opens its confirmation with conf-2, the
        // masked phone and the EMAIL channel.
        assertEquals(
            listOf(ConfirmationEvent.OnSubmitClick) to listOf(ConfirmationNavigation.GoToForgetPasswordResetConfirmation("req-1", "conf-2", "+48 *** 11", PasswordResetConfirmation.Channel.EMAIL)),
            check(ResetApi(PasswordResetStatus.Status2.ACTIVE)),
        )
    }

    @Test
    fun aStatusCheckThatFailsOnceLeavesTheNextCheckHandled() {
        // The counter makes only the first status call fail; every later call answers CONFIRMED.
        var fails = 1
        // Delegation to a ResetApi keeps every other method as the stub defines it, and only the
        // status call is overridden.
        val api = object : PasswordResetApi by ResetApi() {
            override fun getResetStatus(passwordResetRequestId: String): Single<PasswordResetStatus> =
                if (fails-- > 0) Single.error(IllegalStateException("offline")) else Single.just(PasswordResetStatus(passwordResetRequestId, "conf-1", PasswordResetStatus.Status2.CONFIRMED, 0, 3))
        }
        val opened = mutableListOf<ConfirmationNavigation>(); val actions = PublishSubject.create<ConfirmationAction>()
        val out = CheckStatusEffect<FendaTorOldState, ConfirmationAction>(api, errors)
            .bind(BehaviorSubject.createDefault(FendaTorOldState("req-1", "conf-1", "+48 *** 11", token = "token-1")), actions, Consumer { }, Consumer { opened += it }).test()
        actions.onNext(ConfirmationEvent.CheckConfirmation("token-1"))
        actions.onNext(ConfirmationEvent.CheckConfirmation("token-1")) // the second try, once the network is back
        // The failed call did not end the stream, so the second check can still run.
        out.assertNotComplete()
        // The failure produces the retry timer and the success produces OnStart, in the order the
        // checks were sent.
        assertEquals(listOf(ConfirmationEvent.ConfirmationTimerEvent.ConfirmationTimerStart, ConfirmationEvent.OnStart), out.values())
        // Only the successful check navigates.
        assertEquals(listOf(ConfirmationNavigation.GoToPasswordRestoration("req-1", "token-1")), opened)
    }
}
