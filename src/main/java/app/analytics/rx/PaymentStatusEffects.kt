/*
 * Polls a payment's or transfer's status until it reaches a terminal state, and turns each polled
 * status into screen events, navigation commands and, for the JCC redirect status, a decrypted
 * redirect. bind takes the first state and passes it to observeStatusEffects. That method waits
 * one second, then repeatedly fetches the status for a state that is not waiting. It counts
 * repeated non-final results and maps each result through resolveStatusEffects or
 * requestPaymentKey, then processAction. The mutable trace field is shared by the polling chain,
 * notifyNavigation and disposal; it is started only for C2C states.
 */
package app.analytics.rx

import android.annotation.SuppressLint
import android.util.Base64
import android.util.MalformedJsonException
import com.google.firebase.ktx.Firebase
import app.crashlytics2.crashlytics
import app.error.ErrorHandler
import app.mvi.Middleware
import app.mvi.Action
import app.mvi.NavigationCommand
import app.lorlavex.api.LorlaVexApi
import app.payment.flow.CopyAction
import app.payment.flow.NavigationCommand as PaymentNavigationCommand
import app.payment.flow.ScreenEvent
import app.payment.flow.StatusCounterData
import app.payment.flow.TransferEvent
import app.payment.flow.TransferInfo
import app.payment.flow.TransferResult
import app.payment.flow.isC2C
import app.payment.flow.isC2COut
import app.payment.flow.isSepaOut
import app.payment5.Payment
import app.payment5.PaymentResultPresentation
import app.payment5.PaymentStatus
import app.payment5.isPaidOrNextPayment
import app.payment5.needsNextPaymentStep
import app.payments3.CodedException
import app.performance.performanceMonitor
import com.google.firebase.perf.metrics.Trace
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.zallavo.domain.stores.paymentresultv2.middlewares.PaymentStatusHttpException
import com.zallavo.domain.stores.paymentresultv2.middlewares.PaymentStatusParseException
import com.zallavo.domain.stores.paymentresultv2.middlewares.ProcessJccException
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Consumer
import java.nio.charset.Charset
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.NoSuchAlgorithmException
import java.security.PrivateKey
import java.security.spec.MGF1ParameterSpec
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource
import javax.crypto.spec.SecretKeySpec
import retrofit2.HttpException

/**
 * Output items are TransferEvent values cast to A. Because of type erasure the cast is not
 * checked, so whatever consumes the returned stream must accept them.
 */
class PaymentStatusEffects<S : TransferInfo, A : Action, NC : NavigationCommand>(
    private val repository: LorlaVexApi,
    private val errorHandler: ErrorHandler
) :
    Middleware<
            S,
            A,
            CopyAction, NC> {

    /**
     * Equals 32000 ms and is compared with lastSyncTime() minus the state's deadline. For example,
     * with deadline 1_000_000 and lastSyncTime 1_032_000 the difference is 32000, which is at
     * least this value, so the status becomes Timeout.
     */
    private val timeoutMillis: Long =
        TimeUnit.SECONDS.toMillis(32L)

    /**
     * Written from several callbacks. Each stop is followed by setting it to null, so later
     * safe-call stops and attributes do nothing.
     */
    private var trace: Trace? = null

    override fun bind(
        states: Observable<S>,
        actions: Observable<A>,
        events: Consumer<CopyAction>,
        navigationCommands: Consumer<NC>
    ): Observable<A> {
        // Fails with an error if states completes without emitting.
        val currentState = states.firstOrError()
        // The whole polling chain is built once, from the first state only.
        return currentState.flatMapObservable {
            observeStatusEffects(
                it,
                states,
                navigationCommands
            )
        } as Observable<A>
    }

    private fun observeStatusEffects(
        currentState: S,
        states: Observable<S>,
        navigationCommands: Consumer<NC>
    ): Observable<TransferEvent> {
        // A state that is already final emits nothing, so no polling and no trace take place.
        if (currentState.account.isFinal) {
            return Observable.empty()
        }
        // Delays the first poll by one second. The trace is created on subscription and only for
        // C2C states; its attribute is switched to true on disposal.
        return Single.timer(1, TimeUnit.SECONDS).doOnSubscribe {
            if (currentState.isC2C) {
                trace = Firebase.performanceMonitor().newTrace("c2c_payment_status_trace")
                trace?.start()
                trace?.putAttribute("payment_disposed", "false")
            }
        }
            .flatMapObservable {
                // repeatWhen resubscribes here on every poll. While the account is Wait or a
                // decrypted JCC redirect, no fetch happens until a state of another kind is
                // emitted to that subscription.
                states.filter {
                    it.account !is PaymentStatus.Wait && it.account !is PaymentStatus.RedirectRequiredJccDecrypted
                }.firstOrError()
                    .flatMap { currentState ->
                        fetchStatus(currentState).map {
                            // Pairs the status with the state it was fetched for, so that later
                            // steps use matching data.
                            it to currentState
                        }
                    }
                    .timeout(15L, TimeUnit.SECONDS)
                    .onErrorResumeNext { it: Throwable ->
                        errorHandler.handle(it)
                        // recoverFromError turns the error into a status paired with a state, so
                        // the chain completes normally and repeatWhen keeps polling. A
                        // TimeoutException from the 15 s limit falls to its last branch and keeps
                        // the state's own account status.
                        recoverFromError(it, states, currentState)
                    }
                    .toObservable()
                    // poll the status again one second after each result
                    .repeatWhen {
                        // Each time the single completes, it is resubscribed after one second.
                        // Only takeUntil or disposal ends the loop.
                        it.delay(1L, TimeUnit.SECONDS)
                    }
                    .doOnNext { notifyNavigation(it.first, navigationCommands, it.second) }
                    .map { StatusCounterData(0, false) to it }
                    // counts how many times in a row a non-final status was received after a next-payment step
                    .scan { previous, current ->
                        val isPreviousStatusLedToOct = previous.first.isPreviousStatusLedToOct ||
                                needsNextPaymentStep(previous.second.first) ||
                                previous.second.first is PaymentStatus.NextPaymentRequired

                        // Only InProgress and External count as non-final here. Any other status
                        // goes to the else branch. The flag above is sticky: once true it stays
                        // true for the rest of the stream.
                        val isNextStatusNotFinal =
                            current.second.first is PaymentStatus.InProgress || current.second.first is PaymentStatus.External
                        when {
                            isNextStatusNotFinal && isPreviousStatusLedToOct -> {
                                // Example: NextPaymentRequired, then InProgress three times. The
                                // first item is the unchanged seed (0, false). The first
                                // InProgress has a different previous status and gives (1, true);
                                // the next two give (2, true) and (3, true).
                                val isCurrentStatusUnchanged =
                                    previous.second.first == current.second.first
                                if (isCurrentStatusUnchanged) {
                                    StatusCounterData(
                                        previous.first.counter + 1,
                                        true
                                    ) to current.second
                                } else {
                                    // A changed non-final status restarts the run at 1 rather than
                                    // 0.
                                    StatusCounterData(
                                        1,
                                        true
                                    ) to current.second
                                }
                            }
                            else -> {
                                // Other statuses keep the counter as it was; it is not reset here.
                                StatusCounterData(
                                    previous.first.counter,
                                    isPreviousStatusLedToOct
                                ) to current.second
                            }
                        }
                    }
                    .flatMap {
                        val status = it.second.first
                        val state = it.second.second
                        // The JCC redirect status goes through the key exchange instead of the
                        // normal status handling.
                        if (status is PaymentStatus.RedirectRequiredJcc) {
                            requestPaymentKey(state)
                        } else {
                            // A run of 30 or more repeats counts as the maximum and forces the
                            // Accepted or Timeout branch in resolveStatusEffects.
                            resolveStatusEffects(status, state, it.first.counter >= 30)
                        }
                    }
                    .takeUntil {
                        // takeUntil emits the matching event and then completes, which also stops
                        // repeatWhen. An event is terminal when it carries Timeout or a final
                        // status, the same test as isTerminalAction.
                        when (it) {
                            is ScreenEvent.StatusReceived ->
                                it.status == PaymentStatus.Timeout
                                        || it.status.isFinal
                            is ScreenEvent.StatusReceivedWithPayment -> it.status.isFinal
                            else -> false
                        }.apply {
                            // apply returns the Boolean unchanged. Its only job is to stop the
                            // trace once, on the terminal event.
                            if (this) {
                                trace?.stop()
                                trace = null
                            }
                        }
                    }
            }
            .doOnDispose {
                // Disposal marks the trace before stopping it. If the trace was already stopped
                // and cleared, all three lines do nothing.
                trace?.putAttribute("payment_disposed", "true")
                trace?.stop()
                trace = null
            }
    }

    /**
     * Runs for every polled status before the counting step. Only statuses that need a next
     * payment step stop the trace and send a GoToNextPaymentStep command, which is cast to NC
     * without a check.
     */
    private fun notifyNavigation(
        status: PaymentStatus,
        navigationCommands: Consumer<NC>,
        state: S
    ) {
        if (needsNextPaymentStep(status)) {
            trace?.stop()
            trace = null
            navigationCommands.accept(
                PaymentNavigationCommand.GoToNextPaymentStep(
                    state.currencyCode,
                    status,
                    state.result,
                    state.method,
                    state.isLocked
                ) as NC
            )
        }
    }

    private fun resolveStatusEffects(status: PaymentStatus, state: S, isMaxAttemptReached: Boolean):
            Observable<TransferEvent> {
        val deadline = state.deadline
        val payload = state.result
        val currencyCode = state.currencyCode

        // The branches are checked in order. A passed deadline wins over every status; then comes
        // a paid or next-payment status with a nextPaymentId; then the forced-end cases; then
        // Error. Any other status is emitted as it is, without fetching the order.
        val observable: Observable<ScreenEvent> =
            if (deadline != null && repository.lastSyncTime() - deadline >= timeoutMillis) {
                fetchOrder(state, currencyCode).flatMapObservable {
                    statusActions(
                        status,
                        state,
                        ScreenEvent.StatusReceived(PaymentStatus.Timeout, it.transactionNumber)
                    )
                }
            } else if (status.isPaidOrNextPayment() && payload is TransferResult.TransferExtra && payload.nextPaymentId != null) {
                // The nextPaymentId is used as the order id for the first fetch, while the state's
                // currencyCode is used for the second.
                val accountStatus = payload.nextPaymentId
                // Emits Wait, stamped with lastSyncTime, at once. The event with the payment
                // follows only after all three zipped singles succeed; if any of them fails, the
                // merged stream fails.
                Observable.merge(
                    Observable.just(ScreenEvent.StatusReceived(PaymentStatus.Wait(repository.lastSyncTime()))),
                    Single.zip(
                        fetchOrder(state, accountStatus),
                        fetchOrder(state, currencyCode),
                        repository.fetchSettings(), { accountOpt, transactionOpt, limit ->
                            Triple(accountOpt, transactionOpt.transactionNumber, limit)
                        })
                        .toObservable()
                        .flatMap { (payment, transactionNumber, limit) ->
                            statusActions(
                                status,
                                state,
                                ScreenEvent.StatusReceivedWithPayment(
                                    payment.state,
                                    payment,
                                    limit,
                                    payload.countryTo,
                                    payload.countryFrom,
                                    transactionNumber
                                )
                            )
                        }
                )
            } else if ((status is PaymentStatus.InProgress && state.isC2COut && state.isSepaOut) ||
                status is PaymentStatus.Accepted ||
                status is PaymentStatus.Timeout ||
                isMaxAttemptReached
            ) {
                // Accepted combined with the maximum reached becomes Accepted(true). Every other
                // case here, including InProgress for outgoing C2C SEPA, becomes Timeout.
                if (status is PaymentStatus.Accepted && isMaxAttemptReached) {
                    fetchOrder(state, currencyCode).flatMapObservable {
                        statusActions(
                            status,
                            state,
                            ScreenEvent.StatusReceived(PaymentStatus.Accepted(true), it.transactionNumber)
                        )
                    }
                }else {
                    fetchOrder(state, currencyCode).flatMapObservable {
                        statusActions(
                            status,
                            state,
                            ScreenEvent.StatusReceived(PaymentStatus.Timeout, it.transactionNumber)
                        )
                    }
                }
            } else if (status is PaymentStatus.Error) {
                // For an Error, the order is fetched only to attach its transaction number to the
                // event.
                fetchOrder(state, currencyCode).flatMapObservable {
                    statusActions(status, state, ScreenEvent.StatusReceived(status, it.transactionNumber))
                }
            } else {
                statusActions(
                    status,
                    state,
                    ScreenEvent.StatusReceived(status)
                )
            }

        // Each screen event is expanded by processAction, and the results are emitted in order of
        // arrival.
        return observable.flatMap { processAction(it, state) }
    }

    /**
     * Leading events depend on the polled status, not on the status inside the given action. Error
     * adds a VerificationResult.Error, and Paid adds a Success carrying the result only if it is a
     * TransferExtra, else null. The given action is always emitted last.
     */
    private fun statusActions(
        status: PaymentStatus,
        state: S,
        action: ScreenEvent
    ): Observable<ScreenEvent> {
       val actions = mutableListOf<ScreenEvent>()
        when (status) {
            is PaymentStatus.Error ->
                actions.add(
                    ScreenEvent.VerificationResult.Error(
                        state.currencyCode,
                        state.result.getMethodName()
                    )
                )
            is PaymentStatus.Paid -> {
                actions.add(
                    ScreenEvent.VerificationResult.Success(
                        state.currencyCode,
                        state.result.getMethodName(),
                        state.result as? TransferResult.TransferExtra
                    )
                )
            }
            else -> {}
        }
        actions.add(action)
        return Observable.fromIterable(actions)
    }

    /**
     * The conversation is fetched only for terminal events, and a failure there falls back to an
     * empty PaymentResultPresentation. The output order is OnStatus (for StatusReceived), then
     * ResultPresentation (for terminal events), then the action itself.
     */
    private fun processAction(action: ScreenEvent, state: S): Observable<TransferEvent> {
        val resultPresentationSingle =
            if (isTerminalAction(action)) {
                repository.fetchConversation(state.currencyCode)
                    .onErrorResumeNext {
                        errorHandler.handle(it)
                        Single.just(PaymentResultPresentation())
                    }
            } else {
                Single.just(PaymentResultPresentation())
            }

        return resultPresentationSingle.flatMapObservable {
            val actions = mutableListOf<TransferEvent>()
            if (action is ScreenEvent.StatusReceived) {
                actions.add(ScreenEvent.VerificationResult.OnStatus(action.status))
            }
            if (isTerminalAction(action)) {
                actions.add(TransferEvent.ResultPresentation(it))
            }
            actions.add(action)
            Observable.fromIterable(actions)
        }
    }

    private fun isTerminalAction(action: ScreenEvent): Boolean {
        return if (action is ScreenEvent.StatusReceived) {
            action.status == PaymentStatus.Timeout
                    || action.status.isFinal
        } else {
            action is ScreenEvent.StatusReceivedWithPayment &&
                    action.status.isFinal
        }
    }

    /**
     * Decrypts Base64 input with RSA-OAEP, using SHA-256 for both the digest and MGF1, and reads
     * the plaintext as UTF-8. In this class the result is the Base64 AES key used by decryptAes.
     */
    private fun decryptRsa(encrypted: String, privateKey: PrivateKey): String {
        val cipher = Cipher.getInstance("RSA/ECB/OAEPWITHSHA-256ANDMGF1PADDING").apply {
            init(
                Cipher.DECRYPT_MODE,
                privateKey,
                OAEPParameterSpec(
                    "SHA-256",
                    "MGF1",
                    MGF1ParameterSpec.SHA256,
                    PSource.PSpecified.DEFAULT
                )
            )
        }
        val cipherText = Base64.decode(encrypted, Base64.DEFAULT)
        return String(cipher.doFinal(cipherText), Charset.forName("UTF-8"))
    }

    /**
     * The key string is Base64-decoded first, so it must decode to a valid AES key length of 16,
     * 24 or 32 bytes, or init throws.
     */
    @SuppressLint("GetInstance")
    private fun decryptAes(encrypted: String, aesKey: String): String {
        val cipher = Cipher.getInstance("AES/ECB/PKCS7Padding").apply {
            init(
                Cipher.DECRYPT_MODE,
                SecretKeySpec(
                    Base64.decode(aesKey, Base64.DEFAULT),
                    "AES"
                )
            )
        }
        val cipherText = Base64.decode(encrypted, Base64.DEFAULT)
        return String(cipher.doFinal(cipherText), Charset.forName("UTF-8"))
    }

    /**
     * url and method must be JSON strings. body is kept as serialized JSON text, so a string body
     * keeps its quotes. A missing key throws here, and decryptPayload catches that.
     */
    private fun parsePaymentResponse(data: String): Triple<String, String, String> {
        val jsonObject = JsonParser.parseString(data).asJsonObject
        return Triple(
            jsonObject["url"].asString,
            jsonObject["method"].asString,
            jsonObject["body"].toString()
        )
    }

    /**
     * C2C states read the order from fetchAppClient and all others from fetchAppUser.
     */
    private fun fetchOrder(state: S, id: String): Single<Payment> {
        return if (state.isC2C) {
            repository.fetchAppClient(id)
        } else {
            repository.fetchAppUser(id)
        }
    }

    /**
     * Selects the status source the same way fetchOrder does, keyed by the state's currencyCode.
     */
    private fun fetchStatus(state: S): Single<PaymentStatus> {
        return if (state.isC2C) {
            repository.fetchTransaction(state.currencyCode)
        } else {
            repository.fetchPayment(state.currencyCode)
        }
    }

    /**
     * JSON parse errors become Timeout. Any error not matched here keeps the status of the first
     * state emitted, falling back to the given state if states completes empty.
     */
    private fun recoverFromError(it: Throwable, states: Observable<S>, state: S): SingleSource<out Pair<PaymentStatus, S>> {
        return when(it) {
            is JsonParseException, is MalformedJsonException,
            is com.google.gson.stream.MalformedJsonException -> {
                Firebase.crashlytics.recordException(PaymentStatusParseException(it))
                states.first(state).map { PaymentStatus.Timeout to it }
            }
            is CodedException -> handleApiError(it, states, state)
            is HttpException -> handleHttpError(it, states, state)
            else -> states.first(state).map { it.account to it }
        }
    }

    /**
     * Only codes 500 to 511 end polling with Timeout. Other HTTP codes keep the current account
     * status, so polling continues.
     */
    private fun handleHttpError(it: HttpException, states: Observable<S>, state: S): Single<out Pair<PaymentStatus, S>> {
        if (it.code() in httpErrorRange) {
            Firebase.crashlytics.recordException(PaymentStatusHttpException(it))
            return states.first(state).map { PaymentStatus.Timeout to it }
        }
        return states.first(state).map { it.account to it }
    }

    /**
     * Only the exact code "INTERNAL_SERVER_ERROR" ends polling with Timeout.
     */
    private fun handleApiError(it: CodedException, states: Observable<S>, state: S): Single<out Pair<PaymentStatus, S>> {
        return if(it.code == "INTERNAL_SERVER_ERROR") {
            Firebase.crashlytics.recordException(PaymentStatusHttpException(it))
            states.first(state).map { PaymentStatus.Timeout to it }
        } else {
            states.first(state).map { it.account to it }
        }
    }

    /**
     * Generates a new 2048-bit RSA key pair on every call. The public key is sent as NO_WRAP
     * Base64 of its encoded form, and the private key stays in memory only for decryptPayload.
     */
    private fun requestPaymentKey(state: S): Observable<ScreenEvent> {
        val keyPair: KeyPairGenerator? = try {
            KeyPairGenerator.getInstance("RSA")
        } catch (e: NoSuchAlgorithmException) {
            Firebase.crashlytics.recordException(ProcessJccException(e))
            null
        }

        if (keyPair == null) {
            return Observable.just(ScreenEvent.StatusReceived(PaymentStatus.Timeout))
        }

        keyPair.initialize(2048)
        val generatedKeyPair = keyPair.generateKeyPair()
        val b64PublicKey = String(Base64.encode(generatedKeyPair.public.encoded, Base64.NO_WRAP))
        return repository.fetchTransactionWithKey(state.currencyCode, b64PublicKey).flatMapObservable {
            decryptPayload(this, generatedKeyPair, it)
        }
    }

    /**
     * Any failure becomes a Timeout event: a status other than RedirectRequiredJccEncrypted, a
     * decryption error or a parse error. On success the decrypted redirect is emitted, and while
     * it is the account status the filter in observeStatusEffects holds back further polls.
     */
    private fun decryptPayload(effects: PaymentStatusEffects<S, A, NC>, keyPair: KeyPair, status: PaymentStatus): Observable<ScreenEvent> {
        return try {
            val encryptedPayload = status as PaymentStatus.RedirectRequiredJccEncrypted
            val aesKey = effects.decryptRsa(encryptedPayload.aesKey, keyPair.private)
            val plainPayload = effects.decryptAes(encryptedPayload.encryptedData, aesKey)
            val parsed = effects.parsePaymentResponse(plainPayload)
            Observable.just( ScreenEvent.StatusReceived(PaymentStatus.RedirectRequiredJccDecrypted(parsed.first, parsed.second, parsed.third, false)) )
        } catch (e: Exception) {
            Firebase.crashlytics.recordException(ProcessJccException(e))
            Observable.just(
                ScreenEvent.StatusReceived(
                    PaymentStatus.Timeout
                )
            )
        }
    }

    companion object {

        /**
         * Inclusive range, so both 500 and 511 are matched.
         */
        private val httpErrorRange = 500..511

    }
}
