/*
 * Checks the middlewares that price and choose payment methods and send a withdrawal, and the
 * reducers that fill the top-up and withdrawal forms once loaded. Each middleware is bound to a
 * BehaviorSubject of state and a subject of actions, and the test reads what it emits or passes to
 * its callbacks. Repositories and analytics are dynamic proxies from stub, answering by method
 * name, so one lambda can record arguments and choose a reply. methodsScreen builds the methods
 * state, and refresh drives one Refresh through the list middleware.
 */
package rules

import app.error.ErrorHandler
import app.error.ErrorMessage
import app.identification.IdentificationStatus
import app.model2.PaymentAccount
import app.payment5.PrecalcRequest
import app.payment5.TransferResult
import app.paymentmethods.PaymentMethodsListMiddleware
import app.paymentmethods.PaymentMethodsNavigationMiddleware
import app.paymentmethods.state.PaymentMethodsState
import app.payments2.PaymentMethod as ProviderMethod
import app.payments2.PaymentProviderType
import app.payments2.WithdrawalPaymentProvider
import app.action2.PaymentAction
import app.action2.TelraTorState
import app.payments3.AccountType
import app.payments3.Currency2
import app.payments3.Restriction
import app.payments3.StringAmount
import app.payments3.TransferCountry
import app.screen.Amplitude3
import app.transfer.state2.PaymentNavigation
import app.transfer.state2.ScreenEvent
import app.transfer.state2.WithdrawEvent
import app.transfer.state2.WithdrawalFormState
import app.transfer2.TransferCalculationRequest
import app.transfer2.TransferRepository
import app.transfer3.CountryInfo
import app.transfer3.DetailsAction2
import app.transfer3.PaymentDestination
import app.transfer3.PaymentMethod
import app.transfer3.PromoCodeData
import app.topup.TelraTorLoadingResponse
import app.withdrawal.WithdrawalFormLoadingResponse
import app.withdrawal.WithdrawalPrecalcResponse
import app.withdrawal.WithdrawalRepository
import app.withdrawal.WithdrawalSubmitResponse
import app.withdrawal2.WithdrawalFormData
import com.zallavo.domain.pojo.transfer.TransferMethod
import com.zallavo.ui.component.DetailsComponent
import com.zallavo.ui.component.Header
import com.zallavo.ui.widget.Button
import contacts.flow.WithdrawalConfirmMiddleware
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Test
import payment.card.ExternalCardVisibility
import payments2.PaymentType
import transfer2.PaymentMethodType
import java.lang.reflect.Proxy

/** The ways to pay a transfer once priced (each method's fee, the one chosen) and the withdrawal's request once priced. */
class TransferMethodRulesTest {

    /**
     * Implements interface T by passing each call's method name and arguments to answer and
     * returning whatever it gives.
     */
    private inline fun <reified T> stub(crossinline answer: (String, Array<Any?>?) -> Any?): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, a -> answer(m.name, a) } as T

    private val eur = Currency2.StandardCurrency.EuroCurrency
    private val germany = CountryInfo(276, 0, "Germany", "DE")
    /**
     * A 50 EUR transfer priced at 49.26, with id as its id and m-id as its method id; the
     * assertions compare such values by equality.
     */
    private fun priced(id: String) = TransferResult.Success(id, "m-$id", "C2SEPA", emptySet(), PrecalcRequest.Direction.FROM, null, null, StringAmount("50", eur), StringAmount("49.26", eur))
    /**
     * A result without a price, in the FROM direction.
     */
    private val notPriced = TransferResult.InProgress(PrecalcRequest.Direction.FROM)
    private val iban = PaymentMethod.Iban("Hanna", "Vogel", null, germany, "DE89 **** 3000", "DE89")
    /**
     * A receiver bank account of type NON_RESIDENT_EXTERNAL, set against the IBAN receiver in the
     * tests.
     */
    private val wbank = PaymentMethod.Wbank("Hanna", "Vogel", null, "Bank", "ABA", "1", null, null, null, null, AccountType.NON_RESIDENT_EXTERNAL, germany, "**01", "12")

    /** The methods screen for [receiver] with the methods [methods] (type to its precalculation) and the promo code PROMO. */
    private fun methodsScreen(receiver: PaymentMethod, vararg methods: Pair<PaymentMethodType, TransferResult>) = PaymentMethodsState(
        PaymentMethodsState.InitData(priced("init"), receiver, methods.map { TransferMethod("m-${it.first}", PaymentType.C2SEPA, it.first, PaymentMethodType.SEPA) },
            ExternalCardVisibility(), germany, false, PaymentMethodType.SEPA, IdentificationStatus.NO_IDENT, false, false),
        preCalculations = methods.map { PaymentMethodsState.MethodData("m-${it.first}", it.first, it.second) },
        header = Header.HeaderState(),
        details = DetailsComponent.State(StringAmount("50", eur), TransferCountry(), StringAmount("49.26", eur), TransferCountry(), emptyList(), Button.ButtonState(), false),
        promoCodeData = PromoCodeData(promoCode = "PROMO"), isSenderActive = false, isReceiverActive = false)

    /** What refreshing [state] gives when the server prices the requests as [results]; the requests' method ids go to [asked]. */
    private fun refresh(state: PaymentMethodsState, asked: MutableList<String?>, vararg results: TransferResult): List<DetailsAction2> {
        // Every call records each request's method id and promo code whatever the method is
        // called; only calculateFees gets the given results, and other calls get null.
        val repository = stub<TransferRepository> { name, args ->
            @Suppress("UNCHECKED_CAST")
            (args!![0] as List<TransferCalculationRequest>).forEach { asked += "${it.paymentMethodId} ${it.promoCode}" }
            Single.just(results.toList()).takeIf { name == "calculateFees" }
        }
        // A PublishSubject drops events sent before anyone subscribes, so Refresh is sent only
        // after test() has subscribed to the bound middleware.
        val actions = PublishSubject.create<DetailsAction2>()
        val out = PaymentMethodsListMiddleware(repository).bind(BehaviorSubject.createDefault(state), actions, {}, {}).test()
        actions.onNext(DetailsAction2.Refresh)
        // The values are read right after Refresh, so they hold only what the middleware emitted
        // synchronously.
        return out.values()
    }

    @Test
    fun eachMethodIsPricedAgainInOneBatchTheFirstPricedOneBecomesTheTransfersAndANonResidentsAccountAlsoPricesTheTransfersOwn() {
        val asked = mutableListOf<String?>()
        // Two unpriced methods on the IBAN receiver.
        val state = methodsScreen(iban, PaymentMethodType.CARD to notPriced, PaymentMethodType.BLIK to notPriced)
        // Results are matched to methods in order; the first priced one, BLIK, also becomes the
        // transfer's initial precalculation.
        assertEquals(listOf(DetailsAction2.OnMethodUpdated(PaymentMethodType.CARD, notPriced), DetailsAction2.OnMethodUpdated(PaymentMethodType.BLIK, priced("b")),
            DetailsAction2.UpdateInitPreCalc(priced("b"))), refresh(state, asked, notPriced, priced("b")))
        // One batch holds one request per method, each with the screen's promo code.
        assertEquals(listOf("m-CARD PROMO", "m-BLIK PROMO"), asked)
        assertEquals(listOf(DetailsAction2.OnMethodUpdated(PaymentMethodType.CARD, notPriced), DetailsAction2.OnMethodUpdated(PaymentMethodType.BLIK, notPriced)),
            refresh(state, asked, notPriced, notPriced)) // none priced: the transfer keeps its price
        asked.clear()
        // For the non-resident account the batch gets one more request, for the transfer's own
        // method m-init; its result comes back as PreCalcResult, while the card's price becomes
        // the initial one.
        val nonResident = methodsScreen(wbank, PaymentMethodType.CARD to notPriced)
        assertEquals(listOf(DetailsAction2.OnMethodUpdated(PaymentMethodType.CARD, priced("c")), DetailsAction2.PreCalcResult(priced("own")),
            DetailsAction2.UpdateInitPreCalc(priced("c"))), refresh(nonResident, asked, priced("c"), priced("own")))
        assertEquals(listOf("m-CARD PROMO", "m-init PROMO"), asked)
    }

    @Test
    fun theCardWayTakesTheFirstPricedCardMethodWithGooglePayAsItsAlternativeAndAnUnpricedMethodIsPassedOver() {
        // Two card methods with the first unpriced, a Google Pay method, two SEPA methods with the
        // first unpriced, and a BLIK one.
        val state = methodsScreen(iban, PaymentMethodType.CARD to notPriced, PaymentMethodType.CARD to priced("c"), PaymentMethodType.GPAY to priced("g"),
            PaymentMethodType.SEPA to notPriced, PaymentMethodType.SEPA to priced("s"), PaymentMethodType.BLIK to priced("b"))
        val chosen = mutableListOf<PaymentDestination>()
        val actions = PublishSubject.create<DetailsAction2>()
        // The fourth bind argument receives the destinations chosen; analytics calls answer null.
        PaymentMethodsNavigationMiddleware(stub<Amplitude3> { _, _ -> null }).bind(BehaviorSubject.createDefault(state), actions, {}, { chosen += it }).test()
        listOf("CARD", "SEPA", "BLIK").forEach { actions.onNext(DetailsAction2.OnMethodSelected(it)) }
        // For CARD the unpriced first card method is passed over for the priced one, and the
        // Google Pay price goes along as the alternative; SEPA likewise skips its unpriced entry.
        assertEquals(listOf(PaymentDestination.GoToCardPayment(state.initData, priced("c"), priced("g"), "PROMO"),
            PaymentDestination.GoToSepaPayment(state.initData, priced("s"), "PROMO"),
            PaymentDestination.GoToBlikPayment(state.initData, priced("b"), "PROMO")), chosen)
    }

    @Test
    fun aWithdrawalIsSentOnlyOncePricedWithTheEnteredAmountAndTheDestinationItsProviderReads() {
        val sent = mutableListOf<WithdrawalFormData>()
        // Swapped between events so each submit gets its own reply; the form sent is recorded only
        // when the reply is subscribed.
        var answer: Single<WithdrawalSubmitResponse> = Single.never()
        val repository = stub<WithdrawalRepository> { name, args -> if (name == "submit") answer.doOnSubscribe { sent += args!![0] as WithdrawalFormData } else null }
        // Turns any handled throwable into a message made of its own text.
        val errors = stub<ErrorHandler> { _, args -> ErrorMessage.create((args!![0] as Throwable).message.orEmpty()) }
        val account = PaymentAccount.WalletAccount("w1", "100", eur)
        val provider = WithdrawalPaymentProvider(ProviderMethod(PaymentProviderType.TO_QIWI, "Qiwi", "", "", null))
        // The destination fields carry spaces and punctuation; Qiwi's request gets the phone as
        // 48600100200, and Yandex's gets the trimmed text 4100.
        val form = WithdrawalFormState(listOf(account), listOf(provider), account, PaymentProviderType.TO_QIWI, enteredAmount = "50",
            destinationDetailsPhoneNumber = "+48 600-100-200", destinationDetailsText = " 4100 ")
        val states = BehaviorSubject.createDefault(form)
        val actions = PublishSubject.create<ScreenEvent>()
        val shown = mutableListOf<Any>()
        val out = WithdrawalConfirmMiddleware(repository, errors).bind(states, actions, { e: WithdrawEvent -> shown += e }, { shown += it }).test()
        // Without a successful precalculation in the state, nothing is submitted.
        actions.onNext(ScreenEvent.Status2.Empty)
        assertEquals(listOf<WithdrawalFormData>(), sent) // not priced yet
        val success = ScreenEvent.Outcome.Success(WithdrawalPrecalcResponse("0.75", "50.75", eur))
        // A successful precalculation in the state lets the next event submit.
        states.onNext(form.copy(lastPrecalcAction = success))
        answer = Single.just(WithdrawalSubmitResponse(app.withdrawal.WithdrawalSubmitRequest(WithdrawalFormData("", eur, "", null, "")), "h1"))
        actions.onNext(ScreenEvent.Status2.Empty)
        // Switching the provider to Yandex sends the text field instead of the phone.
        states.onNext(form.copy(lastPrecalcAction = success, selectedDestinationProviderAlias = PaymentProviderType.TO_YANDEX))
        answer = Single.error(IllegalStateException("refused"))
        actions.onNext(ScreenEvent.Status2.Empty)
        assertEquals(listOf(WithdrawalFormData(PaymentProviderType.TO_QIWI.providerId, eur, "50", "48600100200", "w1"),
            WithdrawalFormData(PaymentProviderType.TO_YANDEX.providerId, eur, "50", "4100", "w1")), sent)
        // Each submit first reports Ready; a reply closes the screen, and an error shows the
        // handler's message.
        assertEquals(listOf(ScreenEvent.Status2.Ready, ScreenEvent.Status2.Closed, ScreenEvent.Status2.Ready, ScreenEvent.Status2.Error(ErrorMessage.create("refused"))), out.values())
        assertEquals(listOf(PaymentNavigation.GoToPaymentResult("h1"), WithdrawEvent.OnWithdrawError(ErrorMessage.create("refused"))), shown) // the first one's result opens, the second's error is told
    }

    @Test
    fun aLoadedFormWithNoAccountOrProviderForTheAccountsCurrencyShowsEmptyListsAndKeepsTheAlias() {
        val account = PaymentAccount.WalletAccount("w1", "100", eur)
        val zloty = setOf(Restriction(Currency2.ZlotyCurrency, "1", "100")) // the providers take zloty only
        val topUp = app.transfer.feature.TransferReducer()
        // The loaded list has one euro wallet and one provider limited to zloty.
        val loaded = PaymentAction.LoadingSuccess(TelraTorLoadingResponse(listOf(account), listOf(ProviderMethod(PaymentProviderType.FROM_QIWI, "Qiwi", "", "", null, zloty))))
        // no account chosen yet, none the providers take; and a euro account kept from before
        for (chosen in listOf(null, account)) {
            // The top-up reducer keeps the chosen account and the provider alias, offers no
            // account or provider, and stops loading.
            val form = topUp.reduce(loaded, TelraTorState(chosen, selectedSourceProviderAlias = PaymentProviderType.FROM_QIWI))
            assertEquals(listOf(chosen, emptyList<Any>(), emptyList<Any>(), PaymentProviderType.FROM_QIWI, false),
                listOf(form.selectedDestinationAccount, form.availableDestinationAccounts, form.availableSourceProviders, form.selectedSourceProviderAlias, form.isLoading))
        }
        // The withdrawal reducer follows the same rules and also leaves no provider option chosen.
        val withdrawal = app.transfer5.TransferReducer()
        val offered = ScreenEvent.LoadingSuccess(WithdrawalFormLoadingResponse(listOf(account), listOf(ProviderMethod(PaymentProviderType.TO_QIWI, "Qiwi", "", "", null, zloty))))
        for (chosen in listOf(null, account)) {
            val form = withdrawal.reduce(offered, WithdrawalFormState(selectedSourceAccount = chosen, selectedDestinationProviderAlias = PaymentProviderType.TO_QIWI, isLoading = true))
            assertEquals(listOf(chosen, emptyList<Any>(), emptyList<Any>(), PaymentProviderType.TO_QIWI, null, false),
                listOf(form.selectedSourceAccount, form.availableSourceAccounts, form.availableDestinationProviders, form.selectedDestinationProviderAlias, form.selectedDestinationProviderOption, form.isLoading))
        }
    }
}
