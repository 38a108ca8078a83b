/*
 * Tests referral screens with the app's real reducers and effect classes under Robolectric, using
 * English strings. The referral list's items are counted by status and numbered. The link-card
 * reducer is driven action by action to check form validation, refusal messages and how saved
 * cards are ordered. The effect classes are bound to subjects and proxies to check when a card
 * number is verified and how a linked card's request is polled and claimed. One test replaces the
 * Rx computation scheduler with a TestScheduler to control time, so plugins are reset after every
 * test.
 */
package rules

import android.app.Application
import app.calculator.NameValidator
import app.cardflow.CardAction
import app.cardflow.CardScreenState
import app.cardflow.ScreenEffect
import app.cardflow.VerificationResult
import app.cards.effects.RecipientSearchEffects
import app.cards.effects.ReferralPollingEffects
import app.cards.effects.ReferralSubmitEffects
import app.error.ErrorMessage
import app.language.LocalizedResources
import app.payment11.PaymentItemType
import app.referral.presentation.toListItems
import app.referrals.linkcard.LinkCardReducer
import app.screen.ScreenEvents
import app.wallet.referral.AccountsState
import app.wallet.referral.CardTokenRequestState
import app.wallet.referral.Referral
import app.wallet.referral.ReferralLoadState
import app.wallet.referral.ReferralStatus
import com.zallavo.ui.component.SenderTokenListComponent.SenderItem
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.SenderChoiceButton
import com.zallavo.wallet.R
import domain.CardsRepository
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import payment.card.CardRejectReason
import payment.card.CardStatus
import payment.card.ExternalCard
import payment.card.ExternalCardVerificationResult
import payment.card.PaymentSystem
import referral.ReferralRepository
import referral.store.ReferralListState
import referral.ui.ReferralListItem
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit

/** Referrals: the list of people invited, counted by how far each got; the rewards card's form, its saved cards and the wait for a linked card. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReferralRulesTest {
    /**
     * Lazy, so the resources are built inside a running test, once Robolectric has set up the
     * application.
     */
    private val strings by lazy { LocalizedResources(RuntimeEnvironment.getApplication(), "en") }
    private fun text(id: Int) = strings.getString(id)

    /**
     * Undoes the computation scheduler handler one test installs, so later tests get real
     * schedulers.
     */
    @After
    fun resetPlugins() = RxJavaPlugins.reset()

    @Test
    fun theReferralListCountsRegisteredPaidAndRewardedReferralsAndNumbersThemFromOne() {
        fun referral(id: String, status: ReferralStatus) = Referral(id, "R*** M.", status, "2026-11-02", 30)
        // Six referrals in input order: two registered, one paid, one rewarded, one expired and
        // one failed.
        val referrals = listOf(referral("a", ReferralStatus.REFERRAL_REGISTERED), referral("b", ReferralStatus.REFERRAL_PAYMENT_SUCCESS),
            referral("c", ReferralStatus.REFERRER_BONUS_PAID), referral("d", ReferralStatus.REFERRAL_EXPIRED), referral("e", ReferralStatus.REFERRAL_REGISTERED),
            referral("f", ReferralStatus.REFERRAL_GENERAL_FAILURE))
        val items = ReferralListState(ReferralLoadState.Success(referrals), 30).toListItems()
        // Registered is a and e, 2. Payment success is b, counted as a pending reward, 1. Bonus
        // paid is c, counted as a reward received, 1.
        assertEquals(ReferralListItem.ReferralSuccess(registeredCount = 2, pendingRewardCount = 1, rewardReceivedCount = 1), items.first()) // expired and failed count nowhere
        // After the summary, every referral, expired and failed ones included, becomes an item
        // numbered from 1 in input order.
        assertEquals(referrals.mapIndexed { i, r -> ReferralListItem.Item(r, i + 1) }, items.drop(1))
        // A failed load gives one error item carrying its message, and no summary.
        assertEquals(listOf(ReferralListItem.ReferralError(ErrorMessage.create("down"))), ReferralListState(ReferralLoadState.Error(ErrorMessage.create("down")), 30).toListItems())
        // Without a load state given, the list is a loading header plus four placeholder items
        // numbered 0 to 3.
        assertEquals(listOf(ReferralListItem.ReferralLoading) + (0..3).map { ReferralListItem.ReferralItemLoading(it) }, ReferralListState(rewardDays = 30).toListItems())
    }

    private fun externalCard(id: String, pan: String, system: PaymentSystem) = ExternalCard(id, pan, "RITA MOLL", "Rita", "Moll", null, system, CardStatus.ACTIVE)

    @Test
    fun theRewardsCardFormWantsAValidNumberAndLatinNamesAndShowsWhyTheCardWasRefused() {
        val reducer = LinkCardReducer(strings, NameValidator())
        // Loading an empty token list from the loading state gives a new-card form.
        var form = reducer.reduce(CardAction.TokensLoaded(emptyList()), CardScreenState.LoadingState()) as CardScreenState.NewCardState // no saved card: a new one
        // Types into the form. A null argument keeps the text currently shown in that field, read
        // from inputCard, name and amountField. The cursor is set to the end of the number.
        fun type(pan: String? = null, first: String? = null, last: String? = null) {
            val r = form.renderCard
            val next = r.copy(unformattedPan = pan ?: r.unformattedPan, inputCard = r.inputCard.copy(text = pan ?: r.inputCard.text, cursorStart = (pan ?: r.inputCard.text).length),
                receiverState = r.receiverState.copy(name = r.receiverState.name.copy(text = first ?: r.name.text), lastName = r.receiverState.lastName.copy(text = last ?: r.amountField.text)))
            // Every change goes through CardChanged, so validation is the reducer's work and not
            // this helper's.
            form = reducer.reduce(CardAction.CardChanged(next), form) as CardScreenState.NewCardState
        }
        fun act(action: CardAction) { form = reducer.reduce(action, form) as CardScreenState.NewCardState }
        val wrongPan = text(R.string.c2c_sender_wrong_pan)
        // Reads the current form on each call, so it follows later reassignments of form.
        val enabled = { form.renderCard.submitButton.enabled }

        type(pan = "4111111111"); assertNull(form.renderCard.inputCard.error) // still typing
        type(pan = "4111111111111112"); assertEquals(wrongPan, form.renderCard.inputCard.error) // a whole number that fails its check digit
        type(pan = "411111111111"); assertEquals(wrongPan, form.renderCard.inputCard.error) // shorter, still failing: the error stays
        // Under the Luhn check, doubling every second digit of 42424242 from the right gives 8
        // four times, and with the four 2s that is 40, a multiple of ten.
        type(pan = "42424242"); assertNull(form.renderCard.inputCard.error) // shorter, passing: it goes
        // 4111111111111111 passes: the doubled 4 gives 8, seven doubled 1s give 14, the eight
        // undoubled 1s give 8, total 30.
        type(pan = "4111111111111111", first = "Rita", last = "Moll")
        assertTrue(enabled())
        type(last = "Молл")
        // A non-Latin last name sets the Latin-characters error on amountField and disables
        // submit.
        assertEquals(text(R.string.error_use_latin_characters) to false, form.renderCard.amountField.error to enabled())
        type(last = "Moll")
        act(CardAction.StartCheck); assertFalse(enabled()) // while the card is checked
        // FORBIDDEN_BANK shows the forbidden-country text on the number, stops loading and keeps
        // submit disabled.
        act(CardAction.OnVerificationError(CardRejectReason.FORBIDDEN_BANK))
        assertEquals(listOf(text(R.string.c2c_receiver_forbidden_country), false, false), listOf(form.renderCard.inputCard.error, form.loading, enabled()))
        // PAYMENT_SYSTEM_FORBIDDEN shows the invalid-number text instead.
        act(CardAction.OnVerificationError(CardRejectReason.PAYMENT_SYSTEM_FORBIDDEN))
        assertEquals(text(R.string.c2c_sender_invalid_number), form.renderCard.inputCard.error)
        // CardOk clears the number's error and enables submit again.
        act(CardAction.CardOk)
        assertEquals(null to true, form.renderCard.inputCard.error to enabled())
        // Link puts the submit button into its loading state.
        act(CardAction.Link); assertTrue(form.renderCard.submitButton.loading)

        // The check runs once for each new whole valid number: refused with its reason, else (a refusal with none too) accepted.
        val answers = mutableListOf(ExternalCardVerificationResult(false, CardRejectReason.FORBIDDEN_COUNTRY), ExternalCardVerificationResult(false, null), ExternalCardVerificationResult(true, null))
        val checked = mutableListOf<String>()
        // Any repository call records its first argument as the number checked and returns the
        // next answer.
        val cards = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(CardsRepository::class.java)) { _, _, a -> checked += a!![0] as String; Single.just(answers.removeAt(0)) } as CardsRepository
        val states = PublishSubject.create<CardScreenState>()
        // Only the state stream feeds these effects; the action stream never emits and the
        // consumers are no-ops, so the actions are read from the test observer.
        val out = RecipientSearchEffects(cards).bind(states, Observable.never(), Consumer { }, Consumer { }).test()
        // Six numbers are sent. The repeat of 4111111111111111 is not checked again. The
        // Luhn-failing 4111111111111112 and the short 42424242 are skipped. 4242424242424242 and
        // 4000000000000002 both pass Luhn (sums 80 and 10).
        listOf("4111111111111111", "4111111111111111", "4111111111111112", "42424242", "4242424242424242", "4000000000000002").forEach { pan ->
            states.onNext(CardScreenState.NewCardState(renderCard = form.renderCard.copy(unformattedPan = pan)))
        }
        assertEquals(listOf("4111111111111111", "4242424242424242", "4000000000000002"), checked)
        // Every check emits StartCheck and then its result. The refusal with FORBIDDEN_COUNTRY
        // becomes OnVerificationError, while the refusal with no reason and the acceptance both
        // become CardOk.
        assertEquals(listOf(CardAction.StartCheck, CardAction.OnVerificationError(CardRejectReason.FORBIDDEN_COUNTRY), CardAction.StartCheck, CardAction.CardOk, CardAction.StartCheck, CardAction.CardOk), out.values())
    }

    @Test
    fun savedCardsAreOfferedWithTheLinkedOneFirstAndAnotherCardLast() {
        val reducer = LinkCardReducer(strings, NameValidator())
        // The another-card button ends every offered list, whatever was loaded.
        val another = SenderItem.NewSender(Button.State(text(R.string.c2c_sender_another_card), loading = false))
        fun token(id: String, pan: String, name: String, system: PaymentSystem) = SenderItem.Token(id, PaymentItemType.CARD, SenderChoiceButton.ChoiceState.Card(true, system, name, pan))
        // A VISA card is named with the VISA string, and a card of an unknown system has an empty
        // name.
        val visa = token("t1", "411111******1111", text(R.string.c2c_visa), PaymentSystem.VISA)
        val unknown = token("t2", "900000******0001", "", PaymentSystem.UNKNOWN)
        val loaded = listOf(externalCard("t1", "411111******1111", PaymentSystem.VISA), externalCard("t2", "900000******0001", PaymentSystem.UNKNOWN))
        fun offered(state: CardScreenState) = (state as CardScreenState.TokensState).tokens.items
        // Without a linked card, the saved cards are offered in loaded order.
        assertEquals(listOf(visa, unknown, another), offered(reducer.reduce(CardAction.TokensLoaded(loaded), CardScreenState.LoadingState())))
        val linked = token("t2", "900000******0001", "Linked", PaymentSystem.UNKNOWN)
        // The linked token, t2, comes first and is not repeated from the loaded list, so only visa
        // follows it.
        assertEquals(listOf(linked, visa, another), offered(reducer.reduce(CardAction.TokensLoaded(loaded), CardScreenState.LoadingState(linked)))) // listed once, on top
        // With no saved cards loaded, the linked card is still offered.
        assertEquals(listOf(linked, another), offered(reducer.reduce(CardAction.TokensLoaded(emptyList()), CardScreenState.LoadingState(linked))))
        // Loading tokens while the new-card form is open gives the same list as loading without a
        // linked card.
        assertEquals(listOf(visa, unknown, another), offered(reducer.reduce(CardAction.TokensLoaded(loaded), CardScreenState.NewCardState())))
    }

    private class Referrals : ReferralRepository {
        /**
         * Each request for the state takes the next entry, so the list's length bounds how many
         * polls can succeed.
         */
        var states = mutableListOf<Single<CardTokenRequestState>>()
        /**
         * Counted inside defer, so it grows on each subscription, which includes every repeated
         * poll.
         */
        var asked = 0
        var claimed = mutableListOf<String>()
        var claim: Completable = Completable.complete()
        var created: Single<String> = Single.just("req-1")
        override fun getReferralData() = Observable.never<app.datastate.Resource<ReferralRepository.ReferralData>>()
        override fun createReferral(firstName: String, lastName: String, cardDetails: String) = created
        override fun fetchReferrals() = Single.never<List<Referral>>()
        /**
         * The id is recorded when the claim is subscribed, even when the claim then fails.
         */
        override fun claim(id: String) = claim.doOnSubscribe { claimed += id }
        override fun requestState(requestId: String) = Single.defer { asked++; states.removeAt(0) }
    }

    @Test
    fun aLinkedCardIsAskedForEverySecondUntilReadyThenClaimedAndEachFailureClosesTheFormWithItsError() {
        val clock = TestScheduler()
        // Timed work on the computation scheduler now moves only when the test advances clock.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        val tracked = mutableListOf<String>()
        // Records the name of every screen event called.
        val screen = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ScreenEvents::class.java)) { _, m, _ -> tracked += m.name; null } as ScreenEvents
        // Binds the polling effects, sends one card request and advances the clock. It returns
        // everything passed to either consumer, in order.
        fun poll(repo: Referrals, seconds: Long): List<Any> {
            val seen = mutableListOf<Any>()
            val actions = PublishSubject.create<CardAction>()
            // The empty error handler keeps a failing stream from reaching RxJava's global error
            // handler.
            ReferralPollingEffects(repo, screen).bind(Observable.never(), actions, Consumer { seen += it }, Consumer { seen += it }).subscribe({ }, { })
            actions.onNext(CardAction.CardRequested("req-1"))
            clock.advanceTimeBy(seconds, TimeUnit.SECONDS)
            return seen
        }
        fun state(s: AccountsState, account: String? = null) = Single.just(CardTokenRequestState("req-1", account, s))

        val ready = Referrals().apply { states = mutableListOf(state(AccountsState.PENDING), state(AccountsState.PENDING), state(AccountsState.READY, "acc-9")) }
        // Two pending answers and then READY give Success and Exit within five seconds.
        assertEquals(listOf(VerificationResult.Success, ScreenEffect.Exit), poll(ready, 5))
        // Three answers were asked, the READY answer's account "acc-9" was claimed, and the screen
        // got onFocus.
        assertEquals(listOf(3, listOf("acc-9"), listOf("onFocus")), listOf(ready.asked, ready.claimed, tracked))
        tracked.clear()
        // A FAILED answer ends polling with Error and Exit.
        val refused = Referrals().apply { states = mutableListOf(state(AccountsState.PENDING), state(AccountsState.FAILED)) }
        assertEquals(listOf(VerificationResult.Error, ScreenEffect.Exit), poll(refused, 5))
        val lost = Referrals().apply { states = mutableListOf(Single.error(IllegalStateException("offline"))) }
        assertEquals(listOf(VerificationResult.Error, ScreenEffect.Exit), poll(lost, 5)) // a failed request counts as a refusal
        val unclaimed = Referrals().apply { states = mutableListOf(state(AccountsState.READY, "acc-9")); claim = Completable.error(IllegalStateException("taken")) }
        // One second is enough here because the first answer is already READY; the claim then
        // errors, giving Error.
        assertEquals(listOf(VerificationResult.Error, ScreenEffect.Exit), poll(unclaimed, 1))
        val slow = Referrals().apply { states = MutableList(40) { state(AccountsState.PENDING) } }
        // After 28 seconds of pending answers, nothing has been reported yet.
        val waited = poll(slow, 28)
        assertEquals(listOf<Any>(), waited)
        // At 40 seconds in all, the poll has given up.
        clock.advanceTimeBy(12, TimeUnit.SECONDS)
        assertEquals(listOf(VerificationResult.Error, ScreenEffect.Exit) to 30, waited to slow.asked) // thirty answers still pending: given up, and no more asked
        // One onSubmit for each of the four failures (refused, lost, unclaimed and slow), and none
        // for the ready case, whose onFocus was cleared.
        assertEquals(listOf("onSubmit", "onSubmit", "onSubmit", "onSubmit"), tracked)

        // The card can't be saved or its request made: the same error; a saved card chosen is claimed at once.
        val seen = mutableListOf<Any>()
        val actions = PublishSubject.create<CardAction>()
        // Creating the referral fails, so linking a new card ends in an error.
        val failing = Referrals().apply { created = Single.error(IllegalStateException("refused")) }
        // Any card call answers "card-1", so saving the card succeeds and the failure comes from
        // the referral.
        val cards = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(CardsRepository::class.java)) { _, _, _ -> Single.just("card-1") } as CardsRepository
        // The state stream starts with an empty new-card form, so Link has a state to read at
        // once.
        val submitted = ReferralSubmitEffects(cards, failing, screen).bind(BehaviorSubject.createDefault(CardScreenState.NewCardState()), actions, Consumer { seen += it }, Consumer { seen += it }).test()
        actions.onNext(CardAction.Link)
        // A chosen saved token is claimed directly, with no card saved and no referral request.
        actions.onNext(CardAction.TokenSelected("t1"))
        assertEquals(listOf(VerificationResult.Error, ScreenEffect.Exit, VerificationResult.Success, ScreenEffect.Exit), seen)
        assertEquals(listOf("t1"), failing.claimed)
        // The effect's own stream emits nothing, and all results go through the two consumers.
        submitted.assertNoValues()
    }
}
