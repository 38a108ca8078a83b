/*
 * Tests how backend payment states become PaymentStatus values, how ACS form bodies are encoded,
 * and how two polling effects, the result texts and the result reducers behave. A fake
 * StringProvider renders each string as its resource id plus its arguments, so expected texts are
 * built from R ids. poll and resultPolling install a TestScheduler as the computation scheduler
 * through RxJavaPlugins. Each binds its reactor to a BehaviorSubject state with a proxy API whose
 * fetchPayment answer is computed from the virtual second. Each then advances virtual time and
 * returns the statuses and navigation seen. @After resets the plugins after each test, so the
 * handler stays within one test.
 */
package rules

import app.error.ErrorHandler
import app.error.ErrorMessage
import app.lorlavex.api.LorlaVexApi
import app.payment.flow.PaymentResultV2State
import app.payment.flow.PaymentResultV2StateOld
import app.payment.flow.ReceiptButtonState
import app.payment.flow.ScreenEvent
import app.payment.flow.TransferResult
import app.payment2.PaymentStatusReactor
import app.analytics.rx.PaymentStatusEffects
import app.payment5.Payment
import app.payment5.PaymentMethod2
import app.payment5.PaymentStatus
import app.payment5.Provider
import app.payment5.ProviderInfo
import app.payments3.Currency2
import app.payments3.OtpChannel
import app.payments3.PaymentState
import app.payments3.RateType
import app.payments3.StringAmount
import app.payments3.TransactionType
import app.topup.gateway.GatewayEffect
import app.topup.gateway.GatewayEvent
import app.topup.gateway.GatewayState
import app.topup.gateway.PaymentWebData
import app.transaction.reducer.PaymentReducer
import app.transaction.reducer.PaymentResultMessages
import app.transaction.reducer.TransactionStatusReducer
import com.google.gson.GsonBuilder
import com.zallavo.data.sources.rest.payments.PaymentStateDto
import com.zallavo.presentation.fragments.topupgateway.formatJsonAsQuery
import com.zallavo.presentation.fragments.topupgateway.toAcsFormBody
import com.zallavo.ui.component.LimitsComponent
import com.zallavo.ui.component.ProcessingButton
import com.zallavo.ui.component.ProcessingView
import com.zallavo.ui.component.TransactionNumberComponent.TransactionNumberState
import com.zallavo.wallet.R
import io.reactivex.Single
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import payments2.PaymentType
import strings.StringProvider
import transfer2.TransferLimit
import java.lang.reflect.Proxy
import java.util.Date
import java.util.concurrent.TimeUnit

/** A payment's state as the backend sends it, its polling on the 3-D Secure / redirect page, and the result screen's texts. */
class PaymentStatusRulesTest {

    /** A string is its resource id and its arguments. */
    private val strings = object : StringProvider {
        // Each string is its resource id as text; formatString appends each argument after a
        // space, so formatString(id, "T7", x) gives the id, then T7, then x.
        override fun getString(id: Int) = "$id"
        override fun getPluralString(id: Int, quantity: Int) = "$id/$quantity"
        override fun formatString(id: Int, vararg args: Any?) = "$id" + args.joinToString("") { " $it" }
        // Format arguments are dropped here, so a formatted plural reads the same as an
        // unformatted one.
        override fun getPluralStringFormatted(id: Int, quantity: Int, vararg formatArgs: Any?) = "$id/$quantity"
        override fun getCurrencyDisplayName(currencyName: String) = currencyName
        // Gives the amount's value unchanged, ignoring fractionDigits.
        override fun formatCurrency(amount: StringAmount, fractionDigits: Int?) = amount.value
    }

    /**
     * The custom deserializer is registered for RedirectDataDto; the tests feed its payload both
     * as an object and as a plain string.
     */
    private val gson = GsonBuilder().registerTypeAdapter(PaymentStateDto.RedirectDataDto::class.java, PaymentStateDto.RedirectDataDto.Deserializer()).create()
    /**
     * A null extras is written into the template as the literal null, so "stateExtras":null is
     * what gets parsed; isFinal defaults to false.
     */
    private fun state(code: String, extras: String? = null, isFinal: Boolean = false) =
        gson.fromJson("""{"code":"$code","isFinal":$isFinal,"text":{"en":"t"},"stateExtras":$extras}""", PaymentStateDto::class.java).toState()

    /**
     * Each assertion pins one mapping from backend code and extras to a PaymentStatus: an unknown
     * non-final code becomes Timeout, and an ACS or redirect code whose data is missing becomes
     * InProgress carrying its state.
     */
    @Test
    fun aStateThatLacksItsDataReadsAsInProgressAndARedirectTakesItsShapeFromItsType() {
        assertEquals(PaymentStatus.Timeout, state("UNKNOWN", isFinal = false))
        assertEquals(PaymentStatus.Error(true, "51"), state("ERROR_GENERAL", """{"reasonCode":"51"}""", isFinal = true))
        // The ACS extras use the keys baseUrl, PaReq, MD and termUrl, while the expected Acs takes
        // them in the order base, term, PaReq, MD.
        assertEquals(PaymentStatus.Acs("https://acs", "https://term", "pa", "md", false),
            state("ACS_CHECK_REQUIRED", """{"acsUrl":{"baseUrl":"https://acs","PaReq":"pa","MD":"md","termUrl":"https://term"}}"""))
        assertEquals(PaymentStatus.InProgress(false, PaymentState.ACS_CHECK_REQUIRED), state("ACS_CHECK_REQUIRED", "{}"))
        assertEquals(PaymentStatus.InProgress(false, PaymentState.REDIRECT_REQUIRED), state("REDIRECT_REQUIRED"))
        // a 3-D Secure 2 pre-check without its frame waits as an unknown state
        assertEquals(PaymentStatus.InProgress(false, PaymentState.UNKNOWN), state("THREEDS2_PRECHECK_REQUIRED", "{}"))
        // a confirmation is asked even when the backend names neither its id nor its channel
        assertEquals(PaymentStatus.ConfirmationRequired("", OtpChannel.UNKNOWN, false), state("CONFIRMATION_REQUIRED"))
        assertEquals(PaymentStatus.ConfirmationRequired("c1", OtpChannel.BLIK_OTP, false),
            state("CONFIRMATION_REQUIRED", """{"confirmationId":"c1","confirmationType":"BLIK_OTP"}"""))
        // Wraps the given JSON under redirectData, so only the redirect's type and payload change
        // between cases.
        fun redirect(data: String) = state("REDIRECT_REQUIRED", """{"redirectData":$data}""")
        assertEquals(PaymentStatus.RedirectRequiredBlik("https://blik", "GET", false), redirect("""{"type":"BLIK_IN","payload":{"url":"https://blik","method":"GET"}}"""))
        // Without a body, a card redirect is expected to carry an empty map, not null.
        assertEquals(PaymentStatus.RedirectRequiredCard("https://bank", "POST", emptyMap(), false), redirect("""{"type":"CARD_IN","payload":{"url":"https://bank","method":"POST"}}"""))
        assertEquals(PaymentStatus.RedirectRequiredCard("https://bank", "POST", mapOf("a" to "1"), false),
            redirect("""{"type":"CARD_IN","payload":{"url":"https://bank","method":"POST","body":{"a":"1"}}}"""))
        assertEquals(PaymentStatus.RedirectRequiredJcc(false), redirect("""{"type":"JCC_CARD_IN"}"""))
        // JCC_CARD_IN is expected to split on aesKey: without it the result is a plain
        // RedirectRequiredJcc; with it, the encrypted form holding the key and the string payload.
        assertEquals(PaymentStatus.RedirectRequiredJccEncrypted("k", "enc", false), redirect("""{"type":"JCC_CARD_IN","aesKey":"k","payload":"enc"}"""))
    }

    /**
     * Values are form-encoded: ':' becomes %3A, '/' %2F, '?' %3F, '=' %3D, '&' %26, '+' %2B and a
     * space '+'. The fields come out in the order TermUrl, PaReq, MD, and an empty JSON object
     * gives an empty query.
     */
    @Test
    fun anAcsPageIsPostedWithItsValuesEncodedAndAJsonBodyAsAQuery() {
        assertEquals("TermUrl=https%3A%2F%2Fapp%2Fback%3Fa%3D1&PaReq=p+q%2B&MD=m%26d",
            PaymentWebData.Acs("https://acs", "https://app/back?a=1", "p q+", "m&d").toAcsFormBody())
        assertEquals("a=1&b=x+y", """{"a":"1","b":"x y"}""".formatJsonAsQuery())
        assertEquals("", "{}".formatJsonAsQuery())
    }

    /**
     * A fixed gateway state; its payment hash p1, default rate type, no receipt and empty extra
     * reappear in every expected GatewayEffect.
     */
    private class Gateway(override val webData: PaymentWebData) : GatewayState {
        override val paymentIdHash = "p1"
        override val refreshType = RateType.DEFAULT
        override val hasReceipt = false
        override val extra: TransferResult = TransferResult.Empty
    }

    /**
     * Removes the computation scheduler handler that poll and resultPolling install.
     */
    @After
    fun resetRx() = RxJavaPlugins.reset()

    /** Polls a payment shown on [webData] whose status at each second is [statusAt]; gives the statuses received and the navigation, after [seconds]. */
    private fun poll(webData: PaymentWebData, seconds: Long, errors: MutableList<Throwable> = mutableListOf(), statusAt: (Long) -> Single<PaymentStatus>):
            Pair<List<PaymentStatus>, List<GatewayEffect>> {
        // From here the computation scheduler is the virtual clock, so work the reactor puts on it
        // runs only when advanceTimeBy moves time.
        val clock = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        // lastSyncTime reads the virtual clock in milliseconds; any other method throws
        // UnsupportedOperationException naming it.
        val api = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(LorlaVexApi::class.java)) { _, m, _ ->
            when (m.name) {
                "lastSyncTime" -> clock.now(TimeUnit.MILLISECONDS)
                "fetchPayment" -> Single.defer { statusAt(clock.now(TimeUnit.SECONDS)) } // a call made again on each subscription, as the backend's is
                else -> throw UnsupportedOperationException(m.name)
            }
        } as LorlaVexApi
        val handler = object : ErrorHandler {
            override fun handle(throwable: Throwable, notifyDispatcher: Boolean, noConnectionHandler: ((com.zallavo.domain.providers.connectivity.NoConnectionException) -> ErrorMessage)?,
                                apiErrorHandler: ((app.payments3.ServiceException) -> ErrorMessage)?, otherErrorHandler: ((Throwable) -> ErrorMessage?)?): ErrorMessage {
                // Records each error so a test can count failed fetches; the message returned is
                // fixed.
                errors += throwable; return ErrorMessage.create("e")
            }
        }
        val nav = mutableListOf<GatewayEffect>()
        val actions = PublishSubject.create<GatewayEvent>()
        // The state comes from a BehaviorSubject holding one Gateway, the third argument ignores
        // its input, and navigation effects are collected in nav; test() subscribes at once.
        val out = PaymentStatusReactor<Gateway>(api, handler).bind(BehaviorSubject.createDefault(Gateway(webData)), actions, {}, { nav += it }).test()
        // Sent before time moves, so the polling the test observes begins at virtual second 0.
        actions.onNext(GatewayEvent.OnPaymentGatewayReaction)
        // Advancing the whole span at once runs every task that falls due, in time order.
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS)
        out.assertNoErrors()
        // Only StatusReceived events are kept; other events from the reactor are dropped.
        return out.values().filterIsInstance<GatewayEvent.StatusReceived>().map { it.status } to nav
    }

    @Test
    fun pollingStopsAtAFinalStatusOrAChangedChallengeAndAPendingOneTimesOutAfterThirtySeconds() {
        val acs = PaymentWebData.Acs("https://acs", "https://term", "pa", "md")
        val pending = PaymentStatus.InProgress(false, PaymentState.PAYMENT_IN_PROGRESS)
        // A status that stays pending for all 60 s.
        val (waited, timedOut) = poll(acs, 60) { Single.just(pending) }
        assertEquals(List(31) { pending } + PaymentStatus.Timeout, waited) // seen at 0..30 s, at 31 s it has lasted too long
        assertEquals(listOf(GatewayEffect.GoToTimeout("p1", PaymentStatus.Timeout, TransferResult.Empty, RateType.DEFAULT, false)), timedOut)
        // the challenge shown is not pending: it may last; a new challenge asks for 3-D Secure again
        val same = PaymentStatus.Acs("https://acs", "https://term", "pa", "md", false)
        val next = same.copy(paReq = "pa2")
        // Seconds 0 to 39 read the challenge already shown, and second 40 reads one with paReq
        // pa2. Polling is expected to stop there, giving 41 statuses in all.
        val (challenged, repeat) = poll(acs, 60) { s -> Single.just(if (s < 40) same else next) }
        assertEquals(List(40) { same } + next, challenged)
        assertEquals(listOf(GatewayEffect.Repeat3ds("p1", next, TransferResult.Empty, RateType.DEFAULT, false)), repeat)
        // a failed fetch is reported and read as still in progress; a final status ends the polling with the result
        val errors = mutableListOf<Throwable>()
        val paid = PaymentStatus.Paid(true)
        val external = PaymentWebData.External("https://bank", isExternalRedirectStatus = true)
        // Seconds 0 and 1 fail and second 2 reads Paid. Two errors are expected to be recorded,
        // each failed read shows as the pending status, and nothing is read after Paid although 60
        // s pass.
        val (read, result) = poll(external, 60, errors) { s -> if (s < 2) Single.error(IllegalStateException("down")) else Single.just(paid) }
        assertEquals(listOf(pending, pending, paid), read)
        assertEquals(2, errors.size)
        assertEquals(listOf(GatewayEffect.GoToResult("p1", TransferResult.Empty, RateType.DEFAULT, false)), result)
    }

    @Test
    fun aFailedPaymentsTextsFollowItsReasonCodeAndAPayoutsFailureAddsTheRefundNote() {
        // The reason code picks the title: 4010105 gives the insufficient-funds title, an unlisted
        // 999 with the last flag false gives the aft title, and no code with the flag true gives
        // the oct title.
        assertEquals("${R.string.payment_result_failure_insufficient_funds_title}", PaymentResultMessages.getErrorTitle(strings, "4010105", false))
        assertEquals("${R.string.payment_result_failure_aft_title}", PaymentResultMessages.getErrorTitle(strings, "999", false))
        assertEquals("${R.string.payment_result_failure_oct_title}", PaymentResultMessages.getErrorTitle(strings, null, true))
        // The fake formatString shows how the message is built: the declined text formatted with
        // the transaction id T7 and the 3-D Secure failure text chosen for 10310.
        assertEquals("${R.string.payment_result_failure_declined_transfer} T7 ${R.string.payment_result_failure_3ds_check_failed_text}",
            PaymentResultMessages.buildErrorMessage(strings, "T7", "10310", false))
        // With the flag true, a newline and the refund note follow the text; this holds for an
        // empty id with no code and for a null id with code 10306.
        assertEquals("${R.string.payment_result_failure_oct_text}\n${R.string.payment_result_failure_oct_refund}",
            PaymentResultMessages.buildErrorMessage(strings, "", null, true))
        assertEquals("${R.string.payment_result_failure_aml_rejected_text}\n${R.string.payment_result_failure_oct_refund}",
            PaymentResultMessages.buildErrorMessage(strings, null, "10306", true))
        // Only some codes change the button: 4010201 gets its own text, while 4010105 gets the
        // generic one.
        assertEquals("${R.string.payment_result_failure_refer_card_issuer_error_done_text}", PaymentResultMessages.getErrorButtonText(strings, "4010201"))
        assertEquals("${R.string.payment_result_failure_button}", PaymentResultMessages.getErrorButtonText(strings, "4010105"))
    }

    /** The result screen's polling of payment p1 (not a card-to-card one), read at each second as [statusAt]; the statuses it shows and its navigation after [seconds]. */
    private fun resultPolling(seconds: Long, start: PaymentStatus = PaymentStatus.InProgress(false, PaymentState.PAYMENT_IN_PROGRESS), statusAt: (Long) -> Single<PaymentStatus>):
            Pair<List<ScreenEvent.StatusReceived>, List<Any>> {
        // Installs the virtual clock as the computation scheduler, as poll does.
        val clock = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        val eur = Currency2.StandardCurrency.EuroCurrency
        // The loaded payment's second field, T-7, is the transaction number the expected
        // StatusReceived events carry.
        val order = Payment("p1", "T-7", Date(0), TransactionType.values().first(), PaymentStatus.Paid(true), StringAmount("1", eur), StringAmount("1", eur), StringAmount("0", eur),
            Provider(ProviderInfo("a", null), PaymentMethod2.OtherMethod), Provider(ProviderInfo("b", null), PaymentMethod2.OtherMethod), emptyList(), null, null, PaymentType.C2C)
        val api = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(LorlaVexApi::class.java)) { _, m, _ ->
            when (m.name) {
                "lastSyncTime" -> clock.now(TimeUnit.MILLISECONDS)
                "fetchPayment" -> Single.defer { statusAt(clock.now(TimeUnit.SECONDS)) }
                "fetchAppUser" -> Single.just(order)
                "fetchConversation" -> Single.just(app.payment5.PaymentResultPresentation())
                else -> throw UnsupportedOperationException(m.name)
            }
        } as LorlaVexApi
        // Maps every error to the same message and records nothing; tests here judge a refused
        // read only by the statuses shown.
        val handler = object : ErrorHandler {
            override fun handle(throwable: Throwable, notifyDispatcher: Boolean, noConnectionHandler: ((com.zallavo.domain.providers.connectivity.NoConnectionException) -> ErrorMessage)?,
                                apiErrorHandler: ((app.payments3.ServiceException) -> ErrorMessage)?, otherErrorHandler: ((Throwable) -> ErrorMessage?)?) = ErrorMessage.create("e")
        }
        val nav = mutableListOf<Any>()
        // No action is ever sent on the PublishSubject, so polling is expected to start from the
        // bound state alone, whose status is start.
        val out = PaymentStatusEffects<PaymentResultV2StateOld, app.mvi.Action, app.mvi.NavigationCommand>(api, handler)
            .bind(BehaviorSubject.createDefault(PaymentResultV2StateOld("p1", status = start)), PublishSubject.create(), {}, { nav += it }).test()
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS)
        out.assertNoErrors()
        return out.values().filterIsInstance<ScreenEvent.StatusReceived>() to nav
    }

    /**
     * Pending until second 2, then an error: the expected events are one pending status and the
     * error naming transaction T-7.
     */
    @Test
    fun theResultScreenPollsUntilAFinalStatusNamesAnErrorsTransactionSendsAChallengeToItsPageAndEndsOnAnAcceptedOne() {
        val pending = PaymentStatus.InProgress(false, PaymentState.PAYMENT_IN_PROGRESS)
        val error = PaymentStatus.Error(true, "4010105")
        assertEquals(listOf(ScreenEvent.StatusReceived(pending), ScreenEvent.StatusReceived(error, "T-7")),
            resultPolling(10) { s -> Single.just(if (s < 2) pending else error) }.first)
        // a read the backend refuses keeps the status shown; a paid one ends the polling
        val paid = PaymentStatus.Paid(true)
        assertEquals(listOf(ScreenEvent.StatusReceived(pending), ScreenEvent.StatusReceived(paid)),
            resultPolling(10) { s -> if (s < 2) Single.error(app.payments3.CodedException("NOT_FOUND", "no")) else Single.just(paid) }.first)
        // accepted but not yet paid: the polling ends on the accepted result (a timeout), with its transaction's number
        assertEquals(listOf(ScreenEvent.StatusReceived(PaymentStatus.Timeout, "T-7")), resultPolling(10) { Single.just(PaymentStatus.Accepted(false)) }.first)
        // A challenge read in the first second is expected to be shown and sent on as
        // GoToNextPaymentStep, with payment id p1 and the same Acs.
        val acs = PaymentStatus.Acs("https://acs", "https://term", "pa", "md", false)
        val (challenged, nav) = resultPolling(1) { Single.just(acs) }
        assertEquals(listOf(ScreenEvent.StatusReceived(acs)), challenged)
        assertEquals(listOf(app.payment.flow.NavigationCommand.GoToNextPaymentStep("p1", acs, TransferResult.Empty, RateType.DEFAULT, false)), nav)
        assertEquals(emptyList<Any>(), resultPolling(10, start = paid) { Single.just(pending) }.first) // a final payment is not read again
    }

    /**
     * Each lambda writes its inputs into its text, so an assertion shows which values reached it;
     * for example errorSubtitle("T9", "4010105", _) gives "error T9 4010105".
     */
    private val texts = TransactionStatusReducer.Strings(
        inProgressTitle = "wait", inProgressSubtitle = { "wait ${it::class.simpleName}" },
        errorTitle = { code, _ -> "error $code" }, errorSubtitle = { id, code, _ -> "error $id $code" },
        successTitle = "paid", successSubtitle = { "paid" },
        acceptedTitle = "accepted", acceptedSubtitle = { "accepted" },
        doneErrorTitle = { "done $it" }, doneSuccessTitle = "done", doneAcceptedTitle = "done accepted",
        secondaryButtonAcceptedTitle = "later", additionalButtonErrorTitle = "contact",
        limitsTitle = "limits", limitsSubtitle = "", limitsValue = { LimitsComponent.Value("", 0..0) }, increaseLimits = "",
        rateText = { "" }, rateButton = "", receiptText = "receipt", transactionNumberTitle = "number",
        fendaVexFailureBoxTitle = "", fendaVexFailureBoxHint = "", fendaVexFailureBoxButton = "",
        fendaVexFailureBoxSorryTitle = "", fendaVexFailureBoxSorryText = "", maxLengthError = "")

    @Test
    fun theResultScreenShowsItsStatusAndTheTransactionNumberAndReceiptOnlyForAFinalNonError() {
        // show wraps an old state for payment p1 and the receipt flag into a PaymentResultV2State.
        // It reduces one StatusReceived whose transaction id is 1234567 unless another is given.
        val reducer = TransactionStatusReducer(texts)
        fun show(status: PaymentStatus, id: String? = "1234567", receipt: Boolean = true) =
            reducer.reduce(ScreenEvent.StatusReceived(status, id), PaymentResultV2State(PaymentResultV2StateOld("p1", hasReceipt = receipt)))
        // A redirect status reads as in progress: the subtitle names the status class, the button
        // is invisible and no number is shown.
        show(PaymentStatus.RedirectRequiredBlik("u", "GET", false)).run {
            assertEquals(ProcessingView.ViewState.InProgressState("wait", "wait RedirectRequiredBlik"), processing)
            assertEquals(ProcessingButton.State.Invisible, processingButton)
            assertEquals(TransactionNumberState.TransactionNumberHidden, transactionNumber)
        }
        // An error puts its code in the title and the done button; the id T9 appears only in the
        // subtitle. The number stays hidden and there is no receipt, even though hasReceipt is
        // true.
        show(PaymentStatus.Error(true, "4010105"), "T9").run {
            assertEquals(ProcessingView.ViewState.ErrorState("error 4010105", "error T9 4010105"), processing)
            assertEquals(ProcessingButton.State.Visible("done 4010105"), processingButton)
            assertEquals(TransactionNumberState.TransactionNumberHidden, transactionNumber)
            assertEquals(ReceiptButtonState.Missing, receiptButton)
        }
        show(PaymentStatus.Paid(true)).run {
            // The id 1234567 is shown in groups of three from the left: 123 456 7.
            assertEquals(TransactionNumberState.TransactionNumberVisible("number", "123 456 7"), transactionNumber)
            assertTrue(receiptButton is ReceiptButtonState.Exist)
        }
        // A paid status without a receipt on the state gives no receipt button.
        assertEquals(ReceiptButtonState.Missing, show(PaymentStatus.Paid(true), receipt = false).receiptButton)
        // Timeout reads as accepted, with the accepted done text and no receipt.
        show(PaymentStatus.Timeout).run {
            assertEquals(ProcessingView.ViewState.AcceptedState("accepted", "accepted"), processing)
            assertEquals(ProcessingButton.State.Visible("done accepted"), processingButton)
            assertEquals(ReceiptButtonState.Missing, receiptButton)
        }
    }

    @Test
    fun aPaymentLoadedForTheResultNamesItsSenderAndItsReceiverEachOnTheirSide() {
        val eur = Currency2.StandardCurrency.EuroCurrency
        val payment = Payment("p1", "7", Date(0), TransactionType.values().first(), PaymentStatus.Paid(true),
            StringAmount("10", eur), StringAmount("10", eur), StringAmount("0", eur),
            Provider(ProviderInfo("a", null), PaymentMethod2.CardMethod("411111******1111", null)),
            Provider(ProviderInfo("b", null), PaymentMethod2.SepaMethod("DE89370400440532013000", null, null, null)),
            emptyList(), null, null, PaymentType.C2SEPA)
        // Reduced from a state for p0; the card number is expected as the sender's account and the
        // IBAN as the receiver's.
        val state = PaymentReducer().reduce(ScreenEvent.StatusReceivedWithPayment(PaymentStatus.Paid(true), payment, TransferLimit.NoLimit, "DE", "PL", null), PaymentResultV2StateOld("p0"))
        val extra = state.extra as TransferResult.TransferExtra
        assertEquals(listOf("411111******1111", "DE89370400440532013000"), listOf(extra.nameTypedAccountFrom, extra.nameTypedAccountTo))
    }
}
