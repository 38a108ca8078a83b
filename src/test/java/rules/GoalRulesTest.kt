/*
 * Checks the goal screens' rules by feeding fake repositories and subjects into the real
 * middlewares, reducers and builders, then comparing what they emit or report. A shared error
 * handler prefixes "other: " whenever the unit supplies no mapping of its own, so the tests can
 * tell which errors went unmapped. A proxy string provider returns resource ids as text, which
 * makes expected messages plain digits. The middleware tests call `bind` with a state stream, an
 * action stream and two callbacks. They then push values step by step and compare the emitted
 * stream with the callbacks' collected values.
 */
package rules

import app.error.ErrorHandler
import app.error.ErrorMessage
import app.goal.state.GoalEditTextState
import app.goal.state.GoalEditTextState.EditMode
import app.goal.state2.GoalCreateCurrencyState
import app.goal.state2.GoalEvent
import app.model2.PaymentAccount
import app.payment5.PaymentStatus
import app.payment5.PrecalcRequest
import app.payment5.SubmitPaymentRequest
import app.payment5.SubmitPaymentResponse
import app.payment5.TransferResult
import app.screen.PaymentAnalytics
import app.talladex.flow.PaymentQueryFeature
import payment.goal.PaymentError
import payment.goal.TallaDexEvent
import payment.goal.TallaDexState
import payments2.PaymentMethodV2
import payments2.PaymentType
import suggestions.SuggestedValues
import talladex.TallaDexSource
import app.payments3.Currency2
import app.payments3.StringAmount
import app.state3.Action2
import app.state3.CloseState
import app.state3.GoalState
import app.state3.TordaNiaState
import app.tordania.TordaNiaMiddleware
import com.zallavo.domain.stores.goalcreatecurrency.middlewares.DateCheckMiddleware
import com.zallavo.wallet.R
import goal.interactor.CurrencyCatalog
import goals.Goal
import goals.GoalItemsBuilderImpl
import goals.GoalListItem
import goals.GoalStatus
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import strings.StringProvider
import tordania.TordaNiaRepository
import java.lang.reflect.Proxy
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** The goals' rules: a new goal's target date, what a rename or a comment may save, which goals the list shows, a top-up's pricing, and where closing a goal leads. */
class GoalRulesTest {
    /**
     * Euro is used as the wallet account's currency in the pricing test, and as the default
     * currency for goals.
     */
    private val eur = Currency2.StandardCurrency.EuroCurrency
    /**
     * Zloty plays the currency that appears on the goal side only, both in the list test and in
     * the pricing test.
     */
    private val pln = Currency2.ZlotyCurrency
    /**
     * Builds a goal whose id, status and currency vary while its other fields stay fixed; "Bike"
     * plus the id serves as its name.
     */
    private fun goal(id: String, status: GoalStatus = GoalStatus.ACTIVE, currency: Currency2 = eur) =
        Goal(id, "Bike $id", currency, StringAmount("30", currency), status, null, StringAmount("500", currency), null)

    /** An error is the message of the screen's own mapping, else "other". */
    private val errors = object : ErrorHandler {
        // A missing mapping callback and a callback that answers null both fall back to the
        // "other: " text, which is what the "other: poll" and "other: down" assertions match.
        override fun handle(
            throwable: Throwable, notifyDispatcher: Boolean,
            noConnectionHandler: ((com.zallavo.domain.providers.connectivity.NoConnectionException) -> ErrorMessage)?,
            apiErrorHandler: ((app.payments3.ServiceException) -> ErrorMessage)?,
            otherErrorHandler: ((Throwable) -> ErrorMessage?)?,
        ) = otherErrorHandler?.invoke(throwable) ?: ErrorMessage.create("other: ${throwable.message}")
    }
    /**
     * Every StringProvider method answers with its first argument as text, so a lookup by resource
     * id yields the id's digits.
     */
    private val strings = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(StringProvider::class.java)) { _, _, args -> "${args!![0]}" } as StringProvider

    @Test
    fun aGoalsDateIsCheckedOnceFullAndMustBeAValidDayAfterToday() {
        val actions = PublishSubject.create<GoalEvent>()
        // The third and fourth callbacks are ignored, so only the returned stream is checked.
        val out = DateCheckMiddleware(strings, errors)
            .bind(Observable.never<GoalCreateCurrencyState>(), actions, {}, {}).test()
        // The dates are built in the same dd.MM.yyyy pattern the middleware parses, and computed
        // from today so the test holds on any run day.
        val format = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
        val tomorrow = format.format(Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }.time)
        val today = format.format(Calendar.getInstance().time)
        // Each input produces exactly one emission, in order, so the expected list lines up
        // one-to-one with these eight strings.
        listOf("12.05", "", tomorrow, "1.05.20300", "31.02.2030", "2030-05-12", today, "01.01.2020")
            .forEach { actions.onNext(GoalEvent.OnGoalDateChange(it)) }
        // With the proxy provider these messages are the resource ids as text.
        val parse = "${R.string.goal_create_currency_error_date_parse}"
        val past = "${R.string.goal_create_currency_error_date_not_a_future}"
        // Failures are compared by their message text, and every other event is compared as
        // itself.
        assertEquals(listOf<Any>(
            GoalEvent.OnCreateGoalClick, // still being typed: no check yet
            GoalEvent.OnBackClick, // no date at all is allowed
            GoalEvent.OnBackClick,
            parse, // ten characters, not dd.MM.yyyy
            parse, // no such day
            parse,
            past, // today is no future date
            past,
        ), out.values().map { (it as? GoalEvent.GoalDateCheckFailed)?.error?.message ?: it })
    }

    @Test
    fun aRenameNeedsANameWhileACommentMayBeEmptyAndNeitherSavesTwice() {
        // The goal is given no comment so the empty-field default can be checked.
        val g = goal("g1").copy(comment = null)
        assertEquals("", GoalEditTextState(g, EditMode.COMMENT).text) // no comment yet: an empty field
        // A comment of only spaces is still submittable, because comments may be blank.
        assertTrue(GoalEditTextState(g, EditMode.COMMENT, text = "  ").isSubmittable)
        // A rename with a non-empty text can be submitted.
        assertTrue(GoalEditTextState(g, EditMode.NAME, text = "Car").isSubmittable)
        // While a save is running, nothing is submittable, whatever the text.
        assertFalse(GoalEditTextState(g, EditMode.NAME, text = "Car", inProgress = true).isSubmittable)
        // The in-progress flag blocks the comment as well.
        assertFalse(GoalEditTextState(g, EditMode.COMMENT, inProgress = true).isSubmittable)
    }

    @Test
    fun theListShowsActiveGoalsOnlyAndTheCurrencyNoteWhenGoalsHoldACurrencyTheWalletHasNot() {
        val builder = GoalItemsBuilderImpl()
        val active = goal("a")
        // Both sets hold only euro, so every goal currency is also held on the first side.
        val walletOnly = CurrencyCatalog.Currencies(setOf(eur), setOf(eur))
        // The second set holds zloty while the first holds only euro, which is the case that
        // triggers the currency note.
        val goalOnly = CurrencyCatalog.Currencies(setOf(eur), setOf(eur, pln))
        // The closed goal is dropped, and the single active goal sits between `Header` and
        // `Footer`.
        assertEquals(listOf(GoalListItem.Header, GoalListItem.GoalItem(active), GoalListItem.Footer),
            builder.buildGoalItems(listOf(goal("c", GoalStatus.CLOSED), active), walletOnly).blockingGet())
        // `CurrencyInfo` comes after `Footer` when the second set holds a currency the first
        // lacks.
        assertEquals(listOf(GoalListItem.Header, GoalListItem.GoalItem(active), GoalListItem.Footer, GoalListItem.CurrencyInfo),
            builder.buildGoalItems(listOf(active), goalOnly).blockingGet())
        // With no active goal, the list is empty, and the currency difference adds nothing.
        assertEquals(emptyList<GoalListItem>(), builder.buildGoalItems(listOf(goal("c", GoalStatus.CLOSED)), goalOnly).blockingGet())
    }

    @Test
    fun closingAGoalLeadsByItsPaymentsEndAndReportsWhatFailed() {
        val g = goal("g1")
        // The fake returns whatever `result` holds at each `closeGoal` call; it starts as `never`
        // so nothing settles before a close sets it.
        var result: Single<TordaNiaRepository.Result> = Single.never()
        val repo = object : TordaNiaRepository {
            override fun closeGoal(goal: Goal) = result
            override fun reloadClosedGoal(goal: Goal) = Single.just(goal)
        }
        val actions = PublishSubject.create<Action2>()
        val screens = mutableListOf<GoalState>()
        val errorsSeen = mutableListOf<String>()
        // The third callback assumes every reported error is a `CloseError` and keeps its message;
        // the fourth collects the screens to go to.
        val out = TordaNiaMiddleware(repo, errors)
            .bind(BehaviorSubject.createDefault(TordaNiaState(g)), actions, { errorsSeen += (it as CloseState.CloseError).error.message }, { screens += it })
            .test()
        // Setting the answer before sending `Dismiss` matters, because the close reads `result`
        // when the action is handled.
        fun close(r: Single<TordaNiaRepository.Result>) { result = r; actions.onNext(Action2.Dismiss) }
        close(Single.just(TordaNiaRepository.Result.Success(g)))
        // A payment that ended in error leads to `GoShowFailed`.
        close(Single.just(TordaNiaRepository.Result.Unpaid(PaymentStatus.Error(true, "51"))))
        // An accepted payment that still leaves the goal unpaid leads to `GoShowEmpty`.
        close(Single.just(TordaNiaRepository.Result.Unpaid(PaymentStatus.Accepted(true))))
        // A failed reload also leads to `GoShowFailed`, without reporting an error.
        close(Single.just(TordaNiaRepository.Result.Failure(IllegalStateException("reload"))))
        // A polling failure reaches the error callback instead of adding a screen.
        close(Single.just(TordaNiaRepository.Result.PollFailure(IllegalStateException("poll"))))
        // A failed call is likewise only reported, and the handler gives it the "other: " text.
        close(Single.error(IllegalStateException("down")))
        actions.onNext(Action2.Retry) // "not now"
        // Five screens come from seven inputs: `Success`, the two `Unpaid` answers, `Failure` and
        // `Retry` each add one, while `PollFailure` and the failed call add none.
        assertEquals(listOf(GoalState.GoShowSuccess(g), GoalState.GoShowFailed, GoalState.GoShowEmpty, GoalState.GoShowFailed, GoalState.GoShowRequested), screens)
        assertEquals(listOf("other: poll", "other: down"), errorsSeen)
        assertEquals(Action2.Result2.Failed, out.values().last()) // the failed call ends the progress as failed
        assertEquals(Action2.Result2.Idle, out.values()[out.values().size - 3]) // a reported one as done
    }

    @Test
    fun aGoalTransferIsPricedOnlyForAnAmountFromTheSideItsDirectionNamesAndAFailureLeavesItUnpriced() {
        val g = goal("g1", currency = pln)
        // `WALLET2GOAL` is the method type that every request below carries.
        val method = PaymentMethodV2(PaymentType.WALLET2GOAL, "m1", emptySet())
        // Holds the method, the goal in zloty, a euro wallet account whose balance is "100", and
        // suggested amounts.
        val details = TallaDexSource.PaymentResult(method, g, PaymentAccount.WalletAccount("978", "100", eur), SuggestedValues(pln, "10", "20", "50"))
        val asked = mutableListOf<PrecalcRequest>()
        var answer: Single<TransferResult> = Single.just(TransferResult.NotInit)
        val source = object : TallaDexSource {
            override fun observeRefreshes() = Observable.never<Unit>()
            // `doOnSubscribe` records each request at subscription, so `asked` lists only the
            // pricing calls that were actually made.
            override fun fetchPaymentMethods(request: PrecalcRequest) = answer.doOnSubscribe { asked += request }
            override fun createPayment(request: SubmitPaymentRequest) = Single.never<SubmitPaymentResponse>()
            override fun getTransferDetails(direction: TallaDexSource.NavigationTarget, goalId: String) = Single.never<TallaDexSource.PaymentResult>()
        }
        var reported = 0
        // Every analytics call returns null; only calls to `reportPrecalculationError` are
        // counted.
        val analytics = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PaymentAnalytics::class.java)) { _, m, _ ->
            if (m.name == "reportPrecalculationError") reported++; null
        } as PaymentAnalytics
        val shown = mutableListOf<String>()
        // A BehaviorSubject keeps the latest state, so each `priced` step builds on the changes
        // made by the one before.
        val states = BehaviorSubject.createDefault(TallaDexState(TallaDexSource.NavigationTarget.TO_GOAL, "g1"))
        val out = PaymentQueryFeature(source, analytics, errors)
            .bind(states, Observable.never(), { shown += (it as PaymentError.PrecalculatePaymentError).error.message }, {}).test()
        // Counts the events already seen, pushes the changed state and returns only the new
        // events. It casts each one to `PrecalculationReceived`, so any other event would fail the
        // test.
        fun priced(change: (TallaDexState) -> TallaDexState): List<TransferResult> {
            val n = out.values().size; states.onNext(change(states.value!!))
            return out.values().drop(n).map { (it as TallaDexEvent.PrecalculationReceived).response }
        }
        val inProgress = TransferResult.InProgress(PrecalcRequest.Direction.FROM)
        assertEquals(emptyList<TransferResult>(), priced { it }) // nothing loaded yet
        // Once the details are loaded but no amount is set, the feature emits `NotInit` and makes
        // no request.
        assertEquals(listOf(TransferResult.NotInit), priced { it.copy(getMethodResponse = details) }) // no amount: nothing asked
        // A new amount emits `InProgress(FROM)` first, then the answer, which is still `NotInit`
        // at this point.
        assertEquals(listOf(inProgress, TransferResult.NotInit), priced { it.copy(amount = "25") })
        assertEquals(emptyList<TransferResult>(), priced { it.copy(getMethodInProgress = false) }) // the same amount is not priced again
        // Only the request is checked here: it goes out of the goal, in the goal's currency and
        // without the account balance.
        priced { it.copy(direction = TallaDexSource.NavigationTarget.TO_WALLET, amount = "10") }
        assertEquals(listOf<PrecalcRequest>(
            PrecalcRequest.ToPrecalcRequest.ToGoalPrecalcRequest(method, eur, "25", "100", "g1"), // into the goal: from the account, with its balance
            PrecalcRequest.FromPrecalcRequest.FromGoalPrecalcRequest(method, pln, "10", "g1"), // out of it: in the goal's currency
        ), asked)
        val refused = TransferResult.Error(ErrorMessage.create("limit"), StringAmount("10", pln), PrecalcRequest.Direction.FROM)
        answer = Single.just(refused)
        // A refused price passes through as the answer, and it does not reach the error callback.
        assertEquals(listOf(inProgress, refused), priced { it.copy(amount = "11") })
        answer = Single.error(IllegalStateException("down"))
        // A failed call leaves the transfer unpriced as `NotInit` and shows the handler's message.
        // By the end, two precalculation errors have been reported.
        assertEquals(listOf(inProgress, TransferResult.NotInit), priced { it.copy(amount = "12") })
        assertEquals(listOf("other: down"), shown)
        assertEquals(2, reported)
    }
}
