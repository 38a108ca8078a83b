/*
 * Checks four features' rules by calling their reducers and middlewares directly with hand-built
 * states. The FendaVex and EvroVik reducers are called as plain functions: each check passes an
 * action and a state and compares fields of the result. JalvaLorMiddleware and
 * NextActionMiddleware are bound to BehaviorSubjects of a fixed state and to action subjects, with
 * a second Consumer that collects navigation into a list. The arrival rule is a method of
 * TransferFeature reached by reflection on an instance created without a constructor. The shared
 * error handler turns any throwable into "handled: " plus its message, and the failure checks
 * match that text.
 */
package rules

import app.calculator.CalculationState
import app.cards4.CardsReducer
import app.payments3.CardIssuer
import app.payments3.CardType
import app.payments3.Product
import app.payments3.ProductChannel
import app.payments3.RefreshMode
import app.promo.state.EvroVikEvent
import app.promo.state.EvroVikNavigation
import app.promo.state.EvroVikState
import app.calculator.CalculationStateOld
import app.calculator.TransferFeature
import app.cardpayment.flow.JalvaLorMiddleware
import app.error.ErrorHandler
import app.error.ErrorMessage
import app.fendavex.FendaVexReducer
import app.obsabex.FendaVexAction
import app.obsabex.FendaVexState
import app.payment5.PrecalcRequest
import app.payment5.TransferResult
import app.payments3.AdditionalInfo
import app.payments3.CardPaymentMethod
import app.payments3.CardPaymentProvider
import app.payments3.CardStatus
import app.payments3.Currency2
import app.payments3.Flow
import app.payments3.PaymentMethod
import app.payments3.StringAmount
import app.payments3.TransferCountry
import app.paymentmethods.model.PaymentMethodItem
import app.transfer.calc.TelveNiaStateOld
import app.transfer.calc.isAvailableDalreTecScreen
import cardpaymentmethodsmvi.JalvaLorAction
import cardpaymentmethodsmvi.JalvaLorNavigation
import cardpaymentmethodsmvi.JalvaLorUiState
import cards2.CardRepository
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.InputField
import com.zallavo.wallet.R
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import middleware.NextActionMiddleware
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import transfer2.TransferData

/** The invented-name features' rules: an operation's comment (FendaVex), the calculator's arrival info (DalreTec), a card's ways to move money (JalvaLor), the card offer's products (EvroVik). */
class FeatureRulesTest {
    private val eur = Currency2.StandardCurrency.EuroCurrency
    /**
     * Every handler argument is ignored, so a JalvaLor load failing with "offline" reports
     * "handled: offline".
     */
    private val errors = object : ErrorHandler {
        override fun handle(
            throwable: Throwable, notifyDispatcher: Boolean,
            noConnectionHandler: ((com.zallavo.domain.providers.connectivity.NoConnectionException) -> ErrorMessage)?,
            apiErrorHandler: ((app.payments3.ServiceException) -> ErrorMessage)?,
            otherErrorHandler: ((Throwable) -> ErrorMessage?)?,
        ) = ErrorMessage.create("handled: ${throwable.message}")
    }

    /**
     * A successful precalculation of 100 EUR on both sides; only the method type varies between
     * checks.
     */
    private fun success(methodType: String) = TransferResult.Success(
        "pc1", "m1", methodType, emptySet(), PrecalcRequest.Direction.FROM, null, null, StringAmount("100", eur), StringAmount("100", eur),
    )

    @Test
    fun aCommentOfUpToAThousandCharactersCanBeSentAndTheLimitIsToldFromTheThousandth() {
        // Strings supplies the text that the reducer puts into the input's description once the
        // limit is reached.
        val reducer = FendaVexReducer(FendaVexReducer.Strings("too long"))
        // Text empty and button disabled; typed always reduces from start, so each check sees one
        // edit in isolation.
        val start = FendaVexState("op-1", InputField.State("Comment", "", true), Button.State(enabled = false))
        fun typed(text: String) = reducer.reduce(FendaVexAction.OnInputFieldChanged(start.input.copy(text = text)), start)
        fun seen(state: FendaVexState) = state.input.description to state.button.enabled

        // Boundary trace: at 999 characters there is no notice and sending is allowed; at 1000 the
        // notice appears but sending is still allowed; at 1001 the notice stays and the button
        // turns off.
        assertEquals(null to true, seen(typed("a".repeat(999))))
        assertEquals("too long" to true, seen(typed("a".repeat(1000))))
        assertEquals("too long" to false, seen(typed("a".repeat(1001))))
        assertEquals(null to false, seen(typed("   "))) // blank: nothing to send
        // Clearing from a 1000-character state empties the text, drops the notice and disables the
        // button in one step.
        val cleared = reducer.reduce(FendaVexAction.OnClearText, typed("a".repeat(1000)))
        assertEquals(Triple("", null, false), Triple(cleared.input.text, cleared.input.description, cleared.button.enabled))
        // OnButtonClicked returns a state equal to the one given.
        assertEquals(start, reducer.reduce(FendaVexAction.OnButtonClicked, start))
    }

    @Test
    fun theArrivalInfoTellsHoursOrMinutesByTheReceiversCountryAndTheMethodsSpeedAndIsOfferedOnlyForAPricedSlowTransfer() {
        // The Unsafe singleton is read from its theUnsafe field after making it accessible.
        val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as sun.misc.Unsafe
        // allocateInstance skips every constructor, so the instance's fields hold default values.
        val feature = unsafe.allocateInstance(TransferFeature::class.java) // the rule reads only its arguments
        // single() throws unless exactly one declared method has this name; isAccessible lets the
        // test call it whatever its visibility.
        val resolve = TransferFeature::class.java.declaredMethods.single { it.name == "resolveArrivalDescription" }.apply { isAccessible = true }
        // Arguments are the success result, the Ukraine flag, then the Russia flag; the answer is
        // a string resource id or null.
        fun arrival(methodType: String, ukraine: Boolean = false, russia: Boolean = false) = resolve.invoke(feature, success(methodType), ukraine, russia) as Int?

        assertEquals(R.string.arrives_info_description_minutes_to_hours, arrival("C2C", ukraine = true))
        // The same C2C method with a Russian receiver gives hours, while with a Ukrainian one it
        // gives minutes to hours.
        assertEquals(R.string.arrives_info_description_hours, arrival("C2C", russia = true))
        assertEquals(R.string.arrives_info_description_hours, arrival("C2SEPA")) // a few days
        assertEquals(R.string.arrives_info_description_minutes, arrival("C2WBANK"))
        assertNull(arrival("C2C")) // instant: nothing to tell (a method of no speed group is left to PayoutRules, a stand-in)

        // Builds the older calculator state holding only the precalculation and a destination of
        // EUR to a country with the given code; a null code leaves TransferData without a
        // destination.
        fun offered(preCalc: TransferResult, to: String? = "DE") = TelveNiaStateOld(
            CalculationState(CalculationStateOld(data = TransferData(to = to?.let { eur to TransferCountry(isoA2 = it) }), preCalc = preCalc)),
        ).isAvailableDalreTecScreen()
        assertTrue(offered(success("C2SEPA")))
        // A missing destination country still offers the screen.
        assertTrue(offered(success("C2SEPA"), to = null))
        assertFalse(offered(success("C2SEPA"), to = "ph")) // the Philippines' payouts are not told
        assertFalse(offered(success("C2C")))
        // NotInit is not a Success, so the screen is not offered.
        assertFalse(offered(TransferResult.NotInit))
    }

    @Test
    fun aCardsMethodsLoadInForATopUpAndOutForASendHeadedByTheirFlowAndAPickedMethodOpensInThatFlow() {
        // A single CardPaymentMethod pairing a wallet provider with a virtual-card provider; every
        // successful load returns it.
        val method = CardPaymentMethod(
            CardPaymentProvider("w1", PaymentMethod.WALLET, "Wallet", null, null, null, 0, AdditionalInfo.NoInfo),
            CardPaymentProvider("c1", PaymentMethod.VIRTUAL_CARD, "Card", null, null, null, 0, AdditionalInfo.NoInfo),
            emptyList(),
        )
        // fetchCardTransactions adds the card id and direction at call time, before anyone
        // subscribes to the returned Single.
        val asked = mutableListOf<Pair<String, CardRepository.TransferDirection>>()
        // Read on each call, so reassigning it switches later loads between success, error and
        // never completing.
        var answer: Single<List<CardPaymentMethod>> = Single.just(listOf(method))
        val repository = object : CardRepository {
            // Never emits, so any load going through it would stay pending.
            override fun fetchCardsByStatus(direction: CardRepository.TransferDirection, cardStatusesFilter: List<CardStatus>) = Single.never<List<CardPaymentMethod>>()
            override fun fetchCardTransactions(cardId: String, direction: CardRepository.TransferDirection) = answer.also { asked += cardId to direction }
        }
        val opened = mutableListOf<JalvaLorNavigation>()
        // The state is fixed to card-1 in the given flow; test() records emitted actions, the
        // first Consumer drops what it gets and the second collects navigation into opened.
        fun bind(flow: Flow, actions: Observable<JalvaLorAction> = Observable.never()) = JalvaLorMiddleware(repository, errors)
            .bind(BehaviorSubject.createDefault(JalvaLorUiState("card-1", flow)), actions, Consumer { }, Consumer { opened += it }).test()
        // Values are read right after binding, which relies on Single.just finishing the load
        // synchronously.
        fun load(flow: Flow) = bind(flow).values()

        val topUp = Flow.TopUpFlow(false)
        // Success lists a Header for the screen's flow, then the method wrapped with that same
        // flow; this top-up load asks for direction IN.
        assertEquals(listOf(JalvaLorAction.Fetch.Started, JalvaLorAction.Fetch.Success(listOf(PaymentMethodItem.Header(topUp), PaymentMethodItem.PaymentMethod(topUp, method)))), load(topUp))
        // With EmptyFlow the load asks for direction OUT, and the header and item carry EmptyFlow.
        assertEquals(listOf(JalvaLorAction.Fetch.Started, JalvaLorAction.Fetch.Success(listOf(PaymentMethodItem.Header(Flow.EmptyFlow), PaymentMethodItem.PaymentMethod(Flow.EmptyFlow, method)))), load(Flow.EmptyFlow))
        assertEquals(listOf("card-1" to CardRepository.TransferDirection.IN, "card-1" to CardRepository.TransferDirection.OUT), asked)
        answer = Single.error(IllegalStateException("offline"))
        // The repository error goes through the shared handler, so Failure follows Started
        // carrying "handled: offline".
        assertEquals(listOf(JalvaLorAction.Fetch.Started, JalvaLorAction.Fetch.Failure(ErrorMessage.create("handled: offline"))), load(topUp))

        // a picked method opens the payment in the screen's flow
        answer = Single.never()
        val actions = PublishSubject.create<JalvaLorAction>()
        // With answer never completing, the load stays pending and only the navigation is checked.
        bind(topUp, actions)
        // The item carries EmptyFlow, yet the navigation uses topUp from the state, so the item's
        // own flow is not used.
        actions.onNext(JalvaLorAction.Select(PaymentMethodItem.PaymentMethod(Flow.EmptyFlow, method)))
        assertEquals(listOf(JalvaLorNavigation.Navigate(topUp, method)), opened)
    }

    @Test
    fun theCardOfferKeepsTheChosenProductElseTheAskedChannelsElseTheFirstAndOffersNoIssueWithoutProducts() {
        val reducer = CardsReducer()
        // The id doubles as the title, and the requirement is NONE; only the issuer and card type
        // vary.
        fun product(id: String, issuer: CardIssuer, type: CardType) = Product(id, id, null, emptyList(), Product.Requirement.NONE, issuer, type)
        val virtual = product("virtual-eur", CardIssuer.HOST, CardType.VIRTUAL_CARD)
        val plastic = product("plastic-eur", CardIssuer.HOST, CardType.PLASTIC_CARD)
        val csc = product("csc-eur", CardIssuer.CSC, CardType.PLASTIC_CARD)
        fun received(state: EvroVikState, vararg products: Product) = reducer.reduce(EvroVikEvent.GetProductsReceived(products.toList()), state)

        // With no initial channel the first product received is selected.
        assertEquals(virtual, received(EvroVikState(), virtual, plastic).selectedProduct)
        // PLASTIC_HOST picks the plastic HOST product over the virtual one listed first.
        assertEquals(plastic, received(EvroVikState(initialProductType = ProductChannel.PLASTIC_HOST), virtual, plastic).selectedProduct)
        assertEquals(csc, received(EvroVikState(initialProductType = ProductChannel.VIRTUAL_CSC), virtual, csc).selectedProduct) // a CSC product is always its virtual channel
        // VIRTUAL_CSC with no CSC product in the list falls back to the first product.
        assertEquals(virtual, received(EvroVikState(initialProductType = ProductChannel.VIRTUAL_CSC), virtual, plastic).selectedProduct)
        val chosen = reducer.reduce(EvroVikEvent.OnProductSelected(plastic), received(EvroVikState(), virtual, plastic))
        // The reload asks for another channel and renames the plastic product, yet the id match
        // wins, and the selection becomes the new copy.
        val reloaded = received(chosen.copy(initialProductType = ProductChannel.VIRTUAL_HOST), virtual, plastic.copy(title = "renamed"))
        assertEquals(plastic.copy(title = "renamed"), reloaded.selectedProduct) // the choice survives a reload by its id
        // After a successful receipt, issuing is available and no refresh progress is shown.
        assertEquals(listOf(true, RefreshMode.NONE), listOf(reloaded.issueAvailable, reloaded.progressType))

        // An empty list leaves nothing to select and issuing unavailable.
        val empty = received(EvroVikState(), *emptyArray())
        assertEquals(listOf(null, false), listOf(empty.selectedProduct, empty.issueAvailable))
        // A failure empties the products, drops the selection, disables issuing and keeps the
        // message.
        val failed = reducer.reduce(EvroVikEvent.GetProductsFailed(ErrorMessage.create("offline")), reloaded)
        assertEquals(listOf(emptyList<Product>(), null, false, "offline"), listOf(failed.products, failed.selectedProduct, failed.issueAvailable, failed.error?.message))
        // A later successful receipt clears the stored error.
        assertNull(received(failed, virtual).error)
    }

    @Test
    fun theOffersIssueButtonLeadsAProductNeedingIdentificationToTheIdentityCheck() {
        val opened = mutableListOf<EvroVikNavigation>()
        // Each call binds a fresh middleware to a state whose selected product has the given
        // requirement with issuing available, then sends Retry; all navigation lands in the shared
        // opened list in call order.
        fun issue(requirement: Product.Requirement) {
            val actions = PublishSubject.create<EvroVikEvent>()
            val product = Product("plastic-eur", "Plastic card", null, emptyList(), requirement, CardIssuer.HOST, CardType.PLASTIC_CARD)
            NextActionMiddleware(cardStub { _, _ -> null }, errors, cardStub { _, _ -> null }, cardStub { _, _ -> null })
                .bind(BehaviorSubject.createDefault(EvroVikState(selectedProduct = product, issueAvailable = true)), actions, Consumer { }, Consumer { opened += it }).test()
            actions.onNext(EvroVikEvent.Retry)
        }
        // The order of calls fixes the order expected in opened: precheck, full identification,
        // then email confirmation.
        issue(Product.Requirement.LEVEL_PRECHECK); issue(Product.Requirement.LEVEL_FULL_IDENT); issue(Product.Requirement.EMAIL_CONFIRMATION)
        // GoToHome is the identity check (WelvoNo); GoToSettings is DorviLix, a Plus wallet's request for Premium
        assertEquals(listOf(EvroVikNavigation.GoToHome, EvroVikNavigation.GoToHome, EvroVikNavigation.GoToStore), opened)
    }
}
