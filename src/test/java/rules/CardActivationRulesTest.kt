package rules

import app.cardactivation.state.BraneNoState
import app.cardactivation.state.ConfirmationState
import app.cardactivation.state.KeypadAction
import app.cardactivation.state.NavigationEvent
import app.cards.CardsRepository
import app.cards.CardsRepository.CardRequest
import app.cards.CardsRepository.StatusChange.Parameters.ConfirmationCode
import app.cards.activation.CardActivationReducer
import app.cards.middleware.NativeFaceDetector
import app.error.ErrorHandler
import app.error.ErrorMessage
import app.mvi.Event
import app.mvi.Middleware
import app.mvi.Reducer
import app.mvi.ViewState
import app.payments3.Card
import app.payments3.CardIssuer
import app.payments3.CardLimit
import app.payments3.CardStatus
import app.payments3.CardType
import app.payments3.Currency2
import app.payments3.ProductChannel
import card.activation.ActivationEvent
import card.activation.CardActivationState
import card.activation.CardEntryAction
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import middleware.CardActivationConfirmationMiddleware
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import ui.cardactivation.BraneNoReducer
import java.io.IOException
import java.lang.reflect.Proxy

/** Runs a screen's middlewares as its store does: each action is reduced first, then seen by the middlewares; the actions they give wait their turn. */
internal class CardLoop<S : ViewState, A : Any, E : Event, N : Any>(initial: S, private val reducer: Reducer<S, A>, vararg middlewares: Middleware<S, A, E, N>) {
    val states: BehaviorSubject<S> = BehaviorSubject.createDefault(initial)
    private val actions = PublishSubject.create<A>()
    private val queue = ArrayDeque<A>()
    private var busy = false
    val events = mutableListOf<E>()
    val navigation = mutableListOf<N>()
    val state: S get() = states.value!!

    init {
        middlewares.forEach { it.bind(states, actions, { e -> events += e }, { n -> navigation += n }).subscribe { a -> send(a) } }
    }

    fun send(action: A) {
        queue.add(action)
        if (busy) return
        busy = true
        while (queue.isNotEmpty()) {
            val next = queue.removeFirst()
            reducer.reduce(next, state).let { if (it != state) states.onNext(it) }
            actions.onNext(next)
        }
        busy = false
    }
}

internal inline fun <reified T> cardStub(crossinline answer: (String, Array<Any?>?) -> Any?): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, args -> answer(m.name, args) } as T

internal val cardErrors = cardStub<ErrorHandler> { _, args -> ErrorMessage.create((args!![0] as Throwable).message.orEmpty()) }

/** A plastic card's activation: the two checks on the card's screen, then its six-digit code (BraneNo). */
class CardActivationRulesTest {
    private val card = Card("c1", CardStatus.DELIVERY, "ANNA BERG", Currency2.StandardCurrency.EuroCurrency, "0", "a1", "12/29",
        "4000001234567899", "VISA", null, CardLimit.empty, CardIssuer.HOST, CardType.PLASTIC_CARD)

    @Test
    fun theCodeIsAskedForOnlyWhenBothChecksAreTickedOnALoadedCardAndAFailedLoadIsRetried() {
        var loads = 0
        val cards = cardStub<CardsRepository> { name, _ ->
            if (name == "getCardDetails") { loads++; if (loads == 1) Single.error<Card>(IOException("no card")) else Single.just(card) } else null
        }
        val loop = CardLoop(CardActivationState("c1", ProductChannel.PLASTIC_HOST), CardActivationReducer(), NativeFaceDetector(cards, cardErrors))
        assertEquals(listOf(null, "no card", false), loop.state.let { listOf(it.card, it.error?.message, it.inProgress) }) // the first load failed
        loop.send(ActivationEvent.OnPackageUndamagedCheckChange(true)); loop.send(ActivationEvent.OnInfoMatchesCheckChange(true))
        loop.send(ActivationEvent.Confirm)
        assertEquals(listOf<CardEntryAction>(), loop.navigation) // both ticked, but no card to activate
        loop.send(ActivationEvent.Retry)
        assertEquals(listOf(2, card, null), listOf(loads, loop.state.card, loop.state.error))
        loop.send(ActivationEvent.OnInfoMatchesCheckChange(false)); loop.send(ActivationEvent.Confirm)
        assertFalse(loop.state.isActivationReady)
        assertEquals(listOf<CardEntryAction>(), loop.navigation)
        loop.send(ActivationEvent.OnInfoMatchesCheckChange(true)); loop.send(ActivationEvent.Confirm)
        loop.send(ActivationEvent.Reset) // the support link
        assertEquals(listOf(CardEntryAction.GoEnterCode("c1", CardStatus.DELIVERY, "4000001234567899"), CardEntryAction.Close), loop.navigation)
    }

    @Test
    fun theCodeIsSixDigitsSentOnlyCompleteARefusalEndsTheProgressAndNoSecondIsSentWhileOneIsInProgress() {
        val requests = mutableListOf<CardRequest>()
        var answer: Completable = Completable.error(IOException("Wrong activation code"))
        val cards = cardStub<CardsRepository> { name, args -> if (name == "submitCardRequest") { requests += args!![0] as CardRequest; answer } else null }
        val loop = CardLoop(BraneNoState("c1", CardStatus.DELIVERY, "4000001234567899"), BraneNoReducer(), CardActivationConfirmationMiddleware(cards, cardErrors))
        "12345".forEach { loop.send(KeypadAction.OnDigitClick(it)) }
        loop.send(KeypadAction.Submit)
        assertEquals(listOf<CardRequest>(), requests) // five digits: nothing sent
        "67".forEach { loop.send(KeypadAction.OnDigitClick(it)) }
        assertEquals("123456", loop.state.code) // a seventh digit is not taken
        loop.send(KeypadAction.Submit)
        assertEquals(listOf(CardRequest("c1", CardStatus.DELIVERY, CardStatus.ISSUED, ConfirmationCode("123456"))), requests)
        assertEquals(listOf("Wrong activation code"), loop.events.map { (it as ConfirmationState.FailedConfirmation).error.message })
        assertEquals(listOf<NavigationEvent>(), loop.navigation)
        assertFalse(loop.state.inProgress)
        loop.send(KeypadAction.Cancel)
        assertEquals("12345", loop.state.code) // the delete key
        answer = Completable.never()
        loop.send(KeypadAction.OnDigitClick('9')); loop.send(KeypadAction.Submit); loop.send(KeypadAction.Submit)
        assertEquals(listOf<Any?>(ConfirmationCode("123456"), ConfirmationCode("123459")), requests.map { it.parameters }) // the second Submit came while in progress
        assertTrue(loop.state.inProgress)
    }
}
