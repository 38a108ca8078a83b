/*
 * Exercises the pieces of ordering a card: an address formatter, the delivery screen's middleware,
 * the payment state's derived flags, the payment method middleware, the issue result middleware
 * and the freeze effect. Collaborators are cardStub proxies whose answer is held in a local var,
 * so a test can swap it between sends to model a later reply or a failure. Screens with a reducer
 * run through CardLoop, so reductions and middleware outputs interleave as in a store. The two
 * payment middlewares are bound straight to subjects, and their emitted actions are read through a
 * TestObserver.
 */
package rules

import app.cardpayment2.CardPaymentResultState
import app.cardpayment2.CardPaymentResultState.FinalState
import app.cardpayment2.CardPaymentResultState.InitialState
import app.cardpayment2.FinalPaymentState.FinalPaymentStateReceived
import app.carddelivery.CardDeliveryMiddleware
import app.cards.CardStorage
import app.cards.CardsRepository
import app.cards.CardsRepository.CardRequest
import app.cards.effects2.CardStatusEffect
import app.cards3.CardsState
import app.cards3.FreezeStateResult
import app.delivery.StringAddressFormatter
import app.model2.PaymentAccount.CardAccount
import app.payment.card.CardPaymentApi.CardPaymentCalculation
import app.payment5.PaymentResult
import app.payments3.CardLimit
import app.payments3.CardStatus
import app.payments3.Country
import app.payments3.Currency2
import app.payments3.Flow
import app.payments3.PaymentState
import app.payments3.ProductChannel
import app.profile.settings.Profile
import app.screen.ConfirmListener
import card.flow.CardIssueMiddleware
import cardpayment.state.CardPaymentEvent
import cardpayment.state.CardPaymentState
import cardpayment.state.CardPaymentState.InitialArgs
import app.cardissue.payment.CardPaymentMiddleware
import app.payments3.AdditionalInfo
import app.payments3.Card
import app.payments3.CardIssuer
import app.payments3.CardPaymentMethod
import app.payments3.CardPaymentProvider
import app.payments3.CardType
import app.payments3.PaymentMethod
import cards2.CardRepository
import cards.store.CardsReducer
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import my.CardDeliveryInfoSource
import my.CardDeliveryInfoSource.CardDeliveryInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import strings.StringProvider
import valrefen.di.ValreFenReducer
import valrefen.mvi.ValreFenAction
import valrefen.mvi.ValreFenEvent
import valrefen.mvi.ValreFenState
import java.io.IOException

/** Ordering a card: the plastic card's delivery address, the issue payment's amount and result, and a card frozen and unfrozen. */
class CardIssueDeliveryRulesTest {
    private val eur = Currency2.StandardCurrency.EuroCurrency

    @Test
    fun theDeliveryAddressIsWrittenFromTheProfilesPartsLeavingOutThoseMissingAndNamesItsCountryByCode() {
        // getString answers "Flat " plus the first format argument, which arrives as an array in
        // the second parameter, as a vararg does through a proxy. Every other method answers null.
        val strings = cardStub<StringProvider> { name, args -> if (name == "getString") "Flat ${(args!![1] as Array<*>)[0]}" else null }
        val germany = Country.EMPTY.copy(code = 276, name = "Germany")
        val countries = listOf(Country.EMPTY.copy(code = 616, name = "Poland"), germany)
        // blockingGet waits for the formatter's Single, which completes at once here because
        // nothing in the stubs is asynchronous.
        fun format(address: Profile.Address) = StringAddressFormatter(strings).format(address, countries).blockingGet()
        // Flat "4", house "5" and the street form the first line, "Flat 4, 5 Hauptstrasse". The
        // city follows, then country code 276 looked up by code as "Germany", then the postcode
        // last.
        assertEquals("Flat 4, 5 Hauptstrasse\nBerlin\nGermany\n10115", format(Profile.Address(276, "Berlin", "10115", "Hauptstrasse", "5", null, "4")))
        // An unknown code still leaves the country's line, empty, with its separator before it,
        // while the missing postcode adds nothing.
        assertEquals("Hauptstrasse\nBerlin\n", format(Profile.Address(999, "Berlin", null, "Hauptstrasse", null, null, null))) // a country not in the list
        // With no country code and no street, both lines vanish along with their separators,
        // unlike the unknown code above.
        assertEquals("Berlin\n10115", format(Profile.Address(null, "Berlin", "10115", null, null, null, null)))
    }

    @Test
    fun theDeliveryScreenLoadsOnOpeningAndOnRefreshAndItsButtonsGoOnWithTheCard() {
        val info = CardDeliveryInfo("5 Hauptstrasse\nBerlin", "CARA LIND", "Delivery in 10 days")
        // The first answer is a failure, and binding alone asks for it, so the state right after
        // construction already holds "No address".
        var answer: Single<CardDeliveryInfo> = Single.error(IOException("No address"))
        val source = cardStub<CardDeliveryInfoSource> { _, _ -> answer }
        // Constructing the loop binds the middleware, which is what makes the screen load on
        // opening.
        val loop = CardLoop(ValreFenState("card-1"), ValreFenReducer(), CardDeliveryMiddleware(source, cardErrors))
        assertEquals(listOf(false, "No address", null), loop.state.let { listOf(it.isLoading, it.error?.message, it.receiverUiState) })
        answer = Single.just(info)
        // The answer is swapped before the refresh, so this reload sees the address.
        loop.send(ValreFenAction.RefreshRequested)
        // The three fields of the delivery info land unchanged in the receiver's UI state.
        assertEquals(ValreFenState.DeliveryUiState("5 Hauptstrasse\nBerlin", "CARA LIND", "Delivery in 10 days"), loop.state.receiverUiState)
        assertNull(loop.state.error)
        answer = Single.error(IOException("offline"))
        loop.send(ValreFenAction.RefreshRequested)
        assertEquals(null to "offline", loop.state.address to loop.state.error?.message) // a failed reload shows no old address
        // Each click becomes one navigation event, in order. Continue carries the card id from the
        // state it started with.
        loop.send(ValreFenAction.ContinueClicked); loop.send(ValreFenAction.SupportLinkClicked); loop.send(ValreFenAction.Close)
        assertEquals(listOf(ValreFenEvent.OpenCardPayment("card-1"), ValreFenEvent.OpenChat, ValreFenEvent.Dismiss), loop.navigation)
    }

    @Test
    fun anIssuePaymentsAmountIsFixedForHostCardsAndItIsPayableOnlyOnceAPreCalculationGaveANonZeroTotal() {
        // A payment state with no arguments; preCalc says whether a pre-calculation is asked for.
        fun state(flow: Flow, preCalc: Boolean = false) = CardPaymentState(flow, CardPaymentState.InitialArgs.NoArgs, preCalc)
        // Only the two host issue flows fix the amount; CSC issue, top-up and the empty flow leave
        // it changeable.
        assertEquals(listOf(true, false, false, true, true),
            listOf(Flow.CardIssueFlow.CscIssueFlow("c"), Flow.CardIssueFlow.HostIssueFlow("c"), Flow.CardIssueFlow.PlasticHostIssueFlow("c"),
                Flow.TopUpFlow(false), Flow.EmptyFlow).map { state(it).paymentChangeable })
        // The same total fills both amount fields of the calculation, so only its value varies
        // between cases.
        fun calculation(total: String) = CardPaymentCalculation("c", total, total, eur, "w", "c", "0", eur, true)
        val plastic = state(Flow.CardIssueFlow.PlasticHostIssueFlow("c"), preCalc = true)
        // Before any calculation the plastic host card's amount reads "0".
        assertEquals("0", plastic.paymentAmount)
        // Without a calculation it is not ready. With a zero total such as "0.00" it is not ready
        // either. Only "9.90" makes it payable.
        assertEquals(listOf(false, false, true), listOf(null, calculation("0.00"), calculation("9.90")).map { plastic.copy(calculation = it).isPreCalcReady })
        assertTrue(state(Flow.CardIssueFlow.HostIssueFlow("c")).isPreCalcReady) // no pre-calculation asked for
    }

    /**
     * A virtual-card provider carries an ISSUED virtual card with the given id; the other
     * providers carry no extra info.
     */
    private fun provider(id: String, type: PaymentMethod, card: String? = null) = CardPaymentProvider(id, type, id, null, null, null, 0,
        card?.let { AdditionalInfo.VirtualCardInfo(Card(it, CardStatus.ISSUED, "EVA ROSS", eur, "0", "a1", "12/29", "4111111111111111", "VISA", null, CardLimit.empty, CardIssuer.HOST, CardType.VIRTUAL_CARD)) })

    @Test
    fun anIssuePaymentLoadsItsCardsMethodsAndSelectsTheOneItWasOpenedForOrKeptElseTheFirst() {
        // byWallet and bySaved both end at the virtual card c1 and differ only in the paying
        // provider.
        val wallet = provider("wallet", PaymentMethod.WALLET); val saved = provider("saved", PaymentMethod.CARD); val virtual = provider("virtual", PaymentMethod.VIRTUAL_CARD, "c1")
        val byWallet = CardPaymentMethod(wallet, virtual, emptyList()); val bySaved = CardPaymentMethod(saved, virtual, emptyList())
        // Every repository call is logged as its name plus its arguments, and closed counts
        // onClose calls, so the tests can check which request each flow makes.
        val asked = mutableListOf<String>()
        var closed = 0
        var answer: Single<List<CardPaymentMethod>> = Single.just(listOf(byWallet, bySaved))
        // Every repository method answers the same current answer, whatever its name.
        val repository = cardStub<CardRepository> { name, args -> asked += "$name ${args!!.toList()}"; answer }
        val analytics = cardStub<ConfirmListener> { name, _ -> if (name == "onClose") closed++; null }
        /** What the screen's middleware gives when opened in [flow] with [args] and [chosen] selected, and then [methods] come. */
        fun opened(flow: Flow, args: InitialArgs, methods: List<CardPaymentMethod>? = null, chosen: CardPaymentMethod? = null): List<CardPaymentEvent> {
            // A PublishSubject of actions lets the test push the methods-received action after
            // binding, as the store would.
            val actions = PublishSubject.create<CardPaymentEvent>()
            // The bound state carries the chosen method as already selected. test() subscribes and
            // records every action the middleware emits.
            val out = CardPaymentMiddleware(repository, cardErrors, analytics)
                .bind(BehaviorSubject.createDefault(CardPaymentState(flow, args, false, selectedPaymentMethod = chosen)), actions, {}, {}).test()
            // Pushing GetMethodsReceived is what makes the middleware emit its MethodSelected.
            methods?.let { actions.onNext(CardPaymentEvent.GetMethodsReceived(it)) }
            // All emissions are synchronous, so values() already holds everything the middleware
            // gave.
            return out.values()
        }
        val issue = Flow.CardIssueFlow.HostIssueFlow("c1")
        // Opened without pushing methods, the middleware's last action is the repository's result
        // wrapped in GetMethodsReceived.
        assertEquals(CardPaymentEvent.GetMethodsReceived(listOf(byWallet, bySaved)), opened(issue, InitialArgs.NoArgs).last())
        assertEquals(listOf("fetchCardTransactions [c1, IN]"), asked) // the methods paying this card
        // The last emitted action must be a MethodSelected, or the cast throws and the test fails.
        fun selected(flow: Flow, args: InitialArgs, methods: List<CardPaymentMethod>, chosen: CardPaymentMethod? = null) =
            (opened(flow, args, methods, chosen).last() as CardPaymentEvent.MethodSelected).method
        // With no arguments the first method is chosen.
        assertEquals(byWallet, selected(issue, InitialArgs.NoArgs, listOf(byWallet, bySaved)))
        // A method type chooses the method whose paying provider has that type: CARD matches the
        // "saved" provider.
        assertEquals(bySaved, selected(issue, InitialArgs.MethodType("c1", PaymentMethod.CARD), listOf(byWallet, bySaved)))
        // Method ids pick the pair whose providers carry those ids, "saved" then "virtual".
        assertEquals(bySaved, selected(issue, InitialArgs.MethodIds("saved", "virtual", "c1"), listOf(byWallet, bySaved)))
        assertEquals(bySaved, selected(issue, InitialArgs.MethodType("c1", PaymentMethod.WALLET), listOf(byWallet, bySaved), chosen = bySaved)) // a reload keeps the choice
        // paying from the card (the empty flow): its outgoing methods, matched on the receiving side
        val toSaved = CardPaymentMethod(virtual, saved, emptyList()); val toWallet = CardPaymentMethod(virtual, wallet, emptyList())
        // In the empty flow the type is matched against the receiving provider, so WALLET picks
        // toWallet even though both pay from the virtual card.
        assertEquals(toWallet, selected(Flow.EmptyFlow, InitialArgs.MethodType("c1", PaymentMethod.WALLET), listOf(toSaved, toWallet)))
        // The empty flow asks for issued cards with the OUT direction instead of the issue flow's
        // transactions request.
        assertEquals("fetchCardsByStatus [OUT, [ISSUED]]", asked.last())
        // From here every repository call fails.
        answer = Single.error(IOException("down"))
        // The top-up flow turns the failure into GetMethodsFailed, its message passed through
        // cardErrors.
        assertEquals("down", (opened(Flow.TopUpFlow(false), InitialArgs.NoArgs).last() as CardPaymentEvent.GetMethodsFailed).error.message)
        // Top-up asks with IN, and its failure reports no close.
        assertEquals("fetchCardsByStatus [IN, [ISSUED]]" to 0, asked.last() to closed)
        // The issue flow with the same failing answer.
        opened(issue, InitialArgs.NoArgs)
        assertEquals(1, closed) // a card issue that cannot load its methods is reported closed
    }

    @Test
    fun anIssuePaymentInProgressIsReadFromStorageAndOnceIssuedItsStoredCardOrWithdrawalIsRemoved() {
        // Runs the issue middleware once for a flow, a stored payment state (null for none) and an
        // initial state. It returns the actions emitted and the removals the storage saw.
        fun result(flow: Flow, stored: PaymentState?, initial: InitialState = InitialState.InitialStateProcessing("h1")): Pair<List<Any>, List<String>> {
            val removed = mutableListOf<String>()
            // getPayment answers the stored result, or an empty Maybe when nothing is stored. Any
            // other storage call is logged as a removal with its first argument and completes at
            // once.
            val storage = cardStub<CardStorage> { name, args ->
                when (name) {
                    "getPayment" -> if (stored == null) Maybe.empty<PaymentResult>() else Maybe.just(PaymentResult(stored, true))
                    else -> { removed += "$name ${args!![0]}"; Completable.complete() }
                }
            }
            // The listener is a stub that answers null to every call, so these results depend on
            // storage alone.
            val out = CardIssueMiddleware(storage, cardStub<ConfirmListener> { _, _ -> null })
                .bind(BehaviorSubject.createDefault(CardPaymentResultState("card-1", flow, initial)), PublishSubject.create(), {}, {}).test().values()
            return out to removed
        }
        val issue = Flow.CardIssueFlow.HostIssueFlow("card-1")
        // the result screen shows FinalStateCancelled as the card issued, FinalStateSuccess as still in progress
        assertEquals(listOf(FinalPaymentStateReceived(FinalState.FinalStateCancelled)) to listOf("removeCard card-1"), result(issue, PaymentState.PAID))
        // PAID in a top-up removes the payment under the initial state's id "h1" instead.
        assertEquals(listOf(FinalPaymentStateReceived(FinalState.FinalStateCancelled)) to listOf("removePayment h1"), result(Flow.TopUpFlow(true), PaymentState.PAID))
        // A general error gives the failure state and removes nothing, so the stored entry
        // remains.
        assertEquals(listOf(FinalPaymentStateReceived(FinalState.FinalStateFailure)) to listOf<String>(), result(issue, PaymentState.ERROR_GENERAL))
        // A pending check gives the success state, which the screen shows as in progress, and
        // keeps what is stored.
        assertEquals(listOf(FinalPaymentStateReceived(FinalState.FinalStateSuccess)) to listOf<String>(), result(issue, PaymentState.ACS_CHECK_REQUIRED))
        assertEquals(listOf(FinalPaymentStateReceived(FinalState.FinalStateSuccess)) to listOf<String>(), result(issue, null)) // nothing stored yet
        assertEquals(listOf<Any>() to listOf<String>(), result(issue, PaymentState.PAID, InitialState.InitialStateNew)) // a new payment: nothing to wait for
    }

    @Test
    fun theSelectedCardIsFrozenUnlessFrozenAndThenUnfrozenAndARefusalLeavesItsStatus() {
        // Each card request is recorded, and answer decides whether the backend accepts it. Other
        // repository methods answer null.
        val requests = mutableListOf<CardRequest>()
        var answer: Completable = Completable.complete()
        val cards = cardStub<CardsRepository> { name, args -> if (name == "submitCardRequest") { requests += args!![0] as CardRequest; answer } else null }
        val card = CardAccount("c1", "1", eur, "VISA", "4111", ProductChannel.VIRTUAL_HOST, status = CardStatus.ISSUED, limit = CardLimit.empty)
        // With no card selected, LoadEvent sends no request at all.
        val none = CardLoop(CardsState(), CardsReducer, CardStatusEffect(cards, cardErrors))
        none.send(app.cards3.CardsEvent.LoadEvent)
        assertEquals(listOf<CardRequest>(), requests) // no card selected
        // The selected card is also the one in the list, so both can change with its status.
        val loop = CardLoop(CardsState(selectedCard = card, listCards = app.cards3.ListCardsState(cards = listOf(card))), CardsReducer, CardStatusEffect(cards, cardErrors))
        loop.send(app.cards3.CardsEvent.LoadEvent)
        // An issued card is asked to go from ISSUED to FROZEN.
        assertEquals(listOf(CardRequest("c1", CardStatus.ISSUED, CardStatus.FROZEN)), requests)
        // After acceptance the selected card shows FROZEN and the freeze progress is off again.
        assertEquals(CardStatus.FROZEN to false, loop.state.selectedCard!!.status to loop.state.actions.freezeProgress)
        answer = Completable.error(IOException("refused"))
        // The same event on a frozen card asks the opposite change, now refused.
        loop.send(app.cards3.CardsEvent.LoadEvent)
        assertEquals(CardRequest("c1", CardStatus.FROZEN, CardStatus.ISSUED), requests.last())
        // After the refusal the card stays FROZEN and the unfreeze progress ends.
        assertEquals(CardStatus.FROZEN to false, loop.state.selectedCard!!.status to loop.state.actions.unfreezeProgress)
        // Four events in all: no event follows the successful freeze, and the unfreeze gets no
        // in-progress event before its failure.
        assertEquals(listOf(FreezeStateResult.FreezeRequested, FreezeStateResult.FreezeRequestInProgress, FreezeStateResult.UnfreezeRequested),
            loop.events.take(3))
        assertEquals("refused", (loop.events.last() as FreezeStateResult.UnfreezeRequestFailed).error.message)
        assertEquals(4, loop.events.size)
    }
}
