/*
 * Checks the feedback rules by driving real app classes with hand-written fakes under Robolectric,
 * so Android preferences and package info are available. Most tests build the unit, subscribe to
 * it with `test()` and then push values into RxJava subjects. The assertions then read the emitted
 * values and the values collected by the callbacks passed to `bind`. The fakes keep their answers
 * in local `var`s that the test reassigns mid-test, so each later call sees the new answer. The
 * review-prompt test depends on the order of its calls, because the manager keeps its start count
 * in preferences and reads the install time from the shadowed package info.
 */
package rules

import android.app.Application
import android.content.Context
import app.chat.ChatEngineEffects
import app.chat.model.ChatExecutorState
import app.chat.model.ChatInitState
import app.chat.model.ChatOutcome
import app.error.ErrorHandler
import app.error.ErrorMessage
import app.inbox.PromoCodeResult
import app.nps.NpsReducer
import app.nps3.NpsEvent
import app.nps3.NpsState
import app.promo3.PromoInboxImpl
import app.review2.InAppReviewManagerImpl
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.InputField
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ratereview.ui.InputAction
import ratereview.ui.RateUsAction.SimpleAction
import ratereview.ui.RateUsStateOld
import ratereview.ui.ReviewEffect
import ratereview.ui.ReviewResult
import rateus2.RateUsEffect
import reviews.ContextProvider
import support.ChatRepository
import zendesk.ZendeskInfo
import java.util.concurrent.TimeUnit

/** When the app asks for a store review and what a score leads to, a campaign's promo code, the NPS answer's button, and the support chat's start. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FeedbackRulesTest {
    /**
     * Ignores every mapping callback and turns any throwable into a message made from its text, so
     * a test can expect `ErrorMessage.create` of the same text it threw.
     */
    private val errors = object : ErrorHandler {
        override fun handle(
            throwable: Throwable, notifyDispatcher: Boolean,
            noConnectionHandler: ((com.zallavo.domain.providers.connectivity.NoConnectionException) -> ErrorMessage)?,
            apiErrorHandler: ((app.payments3.ServiceException) -> ErrorMessage)?,
            otherErrorHandler: ((Throwable) -> ErrorMessage?)?,
        ) = ErrorMessage.create("${throwable.message}")
    }

    /**
     * Trace: five starts at 31 days is not due, a sixth start makes the count high enough, and 29
     * days then blocks the prompt. Moving the install time back 30 days lets the first ask
     * through, and the ask that follows fails again.
     */
    @Test
    fun aStoreReviewIsDueAfterMoreThanFiveStartsOnceTheAppIsThirtyDaysInstalledAndTheCountRestartsThen() {
        val context: Context = RuntimeEnvironment.getApplication()
        // The returned package info is edited in place below, and the manager sees each change
        // because it rereads the install time on every check.
        val installed = shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName)
        // The start count lives in this preferences file, so the starts recorded here carry over
        // to every later check in the test.
        val reviews = InAppReviewManagerImpl(context, context.getSharedPreferences("review", Context.MODE_PRIVATE))
        // `blockingGet` makes each check synchronous; the final assertions show that a check which
        // answers true also counts as the ask that resets the count.
        fun due() = reviews.shouldRequestReview().blockingGet()
        installed.firstInstallTime = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(31)
        repeat(5) { reviews.recordAppStart().blockingAwait() }
        assertFalse(due()) // five starts are not enough
        // Six starts is the first count above five.
        reviews.recordAppStart().blockingAwait()
        installed.firstInstallTime = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(29)
        assertFalse(due()) // six starts, but installed 29 days ago: the count is kept
        installed.firstInstallTime = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(30)
        // Six starts and an install 30 days back meet both conditions, so this check answers true.
        assertTrue(due())
        assertFalse(due()) // asked once: the starts count again from none
    }

    @Test
    fun onlyAScoreAboveThreeGoesOnToTheStoresReviewAndAFailedSaveEndsTheSave() {
        // The fake returns whatever Completable `saved` holds when `submitRating` is called, so
        // reassigning it switches later saves to failures.
        var saved: Completable = Completable.complete()
        var reviewAsked = 0
        val rating = object : ContextProvider {
            override fun submitRating(preferredRating: Int, text: String) = saved
            // `doOnSubscribe` counts each subscription, so `reviewAsked` shows how often the
            // store's review info was requested; `Unavailable` means there is no review to show.
            override fun fetchRatingInfo() = Single.just<ContextProvider.ReviewResult>(ContextProvider.ReviewResult.Unavailable).doOnSubscribe { reviewAsked++ }
        }
        // A BehaviorSubject keeps the latest score, which is the score the effect reads when the
        // submit action arrives.
        val states = BehaviorSubject.create<RateUsStateOld>()
        val actions = PublishSubject.create<InputAction>()
        val results = mutableListOf<ReviewResult>()
        val effects = mutableListOf<ReviewEffect>()
        // The third callback collects results such as save errors and the fourth collects screen
        // effects; `test()` subscribes at once so no action is missed.
        val out = RateUsEffect<RateUsStateOld, InputAction>(rating, errors).bind(states, actions, { results += it }, { effects += it }).test()
        // The state goes in before the action so the submit sees the new score; sending them the
        // other way round would submit the previous score.
        fun send(stars: Int) { states.onNext(RateUsStateOld(stars, "text")); actions.onNext(SimpleAction.ThirdSimpleAction) }
        // A score of three is not above three, so the store is never asked.
        send(3)
        assertEquals(0, reviewAsked)
        send(4)
        assertEquals(1, reviewAsked) // the store has no review to show: the save ends as for a low score
        // Each successful save emits `SecondSimpleAction` and then `FourthSimpleAction`, and does
        // so both for the score of three and for the four whose store answer was `Unavailable`.
        assertEquals(listOf(SimpleAction.SecondSimpleAction, SimpleAction.FourthSimpleAction, SimpleAction.SecondSimpleAction, SimpleAction.FourthSimpleAction), out.values())
        assertEquals(listOf(ReviewEffect.ReviewEffectNone, ReviewEffect.ReviewEffectNone), effects)
        // From here every save fails.
        saved = Completable.error(IllegalStateException("not saved"))
        send(5)
        assertEquals(1, reviewAsked)
        // The results are compared by their text.
        assertEquals(listOf(ReviewResult.SaveErrorResult(ErrorMessage.create("not saved")).toString()), results.map { it.toString() })
        // A failed save ends with `FirstSimpleAction` and never reaches the store query, because
        // `reviewAsked` stays at one.
        assertEquals(SimpleAction.FirstSimpleAction, out.values().last())
    }

    @Test
    fun aLowScoreWhoseSaveFailsStaysOnTheScreen() {
        val rating = object : ContextProvider {
            override fun submitRating(preferredRating: Int, text: String) = Completable.error(IllegalStateException("not saved"))
            override fun fetchRatingInfo() = Single.just<ContextProvider.ReviewResult>(ContextProvider.ReviewResult.Unavailable)
        }
        val actions = PublishSubject.create<InputAction>()
        val effects = mutableListOf<ReviewEffect>()
        // `createDefault` already holds a score of two, so only the submit action has to be sent.
        val out = RateUsEffect<RateUsStateOld, InputAction>(rating, errors).bind(BehaviorSubject.createDefault(RateUsStateOld(2, "text")), actions, {}, { effects += it }).test()
        actions.onNext(SimpleAction.ThirdSimpleAction)
        assertEquals(listOf<ReviewEffect>(), effects) // not saved: no success screen
        // As with a high score, the failed save emits `SecondSimpleAction` and then
        // `FirstSimpleAction` instead of `FourthSimpleAction`.
        assertEquals(listOf(SimpleAction.SecondSimpleAction, SimpleAction.FirstSimpleAction), out.values())
    }

    @Test
    fun aCampaignsPromoCodeCountsUnlessItsActionIsAnotherOne() {
        val inbox = PromoInboxImpl(null)
        // The fields go in as a map, and `blockingGet` returns the result synchronously.
        fun resolve(vararg entries: Pair<String, String?>) = inbox.resolvePromo(mapOf(*entries)).blockingGet()
        val url = "redirectUrl" to "https://www.payments.example/offer"
        // A promo-code action carrying a code yields that code, and the redirect URL passes
        // through unchanged.
        assertEquals(PromoCodeResult.PromoCode("SPRING10", url.second), resolve("actionType" to "promoCode", "promoCode" to "SPRING10", url))
        // The right action with no code falls back to `Unknown`, which still keeps the URL.
        assertEquals(PromoCodeResult.Unknown(url.second), resolve("actionType" to "promoCode", url))
        // Another action type gives `Unknown` even when a code is present.
        assertEquals(PromoCodeResult.Unknown(url.second), resolve("actionType" to "survey", "promoCode" to "SPRING10", url))
        // With no action type at all, the code still counts; the URL is null because none was
        // given.
        assertEquals(PromoCodeResult.PromoCode("SPRING10", null), resolve("promoCode" to "SPRING10"))
        // An empty map gives `Unknown` with no URL.
        assertEquals(PromoCodeResult.Unknown(null), resolve())
    }

    @Test
    fun theNpsAnswerCanBeSentOnceAScoreIsChosenAndClearingKeepsTheScore() {
        val reducer = NpsReducer()
        // The comment is already typed and the button starts disabled, so any enabling below comes
        // from the score.
        val start = NpsState(input = InputField.State("Comment", "too slow", true), button = Button.State("Send", loading = false, enabled = false))
        // Choosing "8" stores it as the rate and enables the button.
        val scored = reducer.reduce(NpsEvent.RateSelectedEvent("8"), start)
        assertTrue(scored.button.enabled)
        assertEquals("8", scored.rate)
        // An empty score disables the button again.
        assertFalse(reducer.reduce(NpsEvent.RateSelectedEvent(""), scored).button.enabled)
        // Clearing empties only the comment text, and the chosen rate stays.
        val cleared = reducer.reduce(NpsEvent.ClearTextEvent, scored)
        assertEquals("", cleared.input.text)
        assertEquals("8", cleared.rate)
    }

    @Test
    fun theSupportChatOpensOnlyOnceItsAccountIsReadAndTheStatusSentElseShowsTheError() {
        // `observeInfo` returns whatever `info` holds at call time, so reassigning it changes only
        // later starts.
        var info: Single<ZendeskInfo> = Single.just(ZendeskInfo())
        var sent = 0
        val chat = object : ChatRepository {
            override fun observeInfo() = info
            // `fromAction` runs only when subscribed, so `sent` counts the status messages that
            // were actually sent.
            override fun sendMessage() = Completable.fromAction { sent++ }
        }
        // Each start builds a fresh effect whose state and action streams never emit, so
        // everything recorded comes from the work `bind` does on its own at subscription.
        fun start(): Pair<List<ChatOutcome>, List<ChatInitState>> {
            val events = mutableListOf<ChatInitState>()
            // The third callback collects the init states, including `Loaded` and the init error.
            val out = ChatEngineEffects(chat, errors).bind(Observable.never<ChatExecutorState>(), Observable.never(), { events += it }, {}).test()
            return out.values() to events
        }
        // When the account info loads, the effect emits `Idle` and then `Success` and reports
        // `Loaded` once.
        assertEquals(listOf(ChatOutcome.Idle, ChatOutcome.Success) to listOf<ChatInitState>(ChatInitState.Loaded), start())
        assertEquals(1, sent)
        val down = IllegalStateException("no chat account")
        info = Single.error(down)
        // A failed account read emits the same throwable inside `Error`, and the init error
        // carries the stub handler's message.
        assertEquals(listOf(ChatOutcome.Idle, ChatOutcome.Error(down)) to listOf<ChatInitState>(ChatInitState.ChatInitError(ErrorMessage.create("no chat account"))), start())
        assertEquals(1, sent) // no status sent without the account
    }
}
