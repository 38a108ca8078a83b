/*
 * Checks where payment amounts are held to their limits, running the real calculator, withdrawal
 * middleware and top-up feature against stubbed interfaces. The transfer calculator refuses an
 * amount outside the restriction for the entered side's currency without calling the server. The
 * withdrawal checks funds and the minimum before pricing, and the maximum against the server's
 * total. The top-up checks the minimum as entered and the maximum against the total. Server stubs
 * record the method names they receive, so a test can tell a local refusal from a priced one.
 * Every message is its resource id plus arguments, so the expected texts are built from R.string
 * ids.
 */
package rules

import app.error.ErrorHandler
import app.error.ErrorMessage
import app.model2.PaymentAccount
import app.network2.FinanceApi
import app.network2.PaymentsApi
import app.network2.RestApiResponse
import app.payment5.PrecalcRequest
import app.payment5.TransferResult
import app.payments2.PaymentMethod
import app.payments2.PaymentProviderType
import app.payments2.WithdrawalPaymentProvider
import app.payments3.AccountType
import app.payments3.Currency2
import app.payments3.Restriction
import app.payments3.StringAmount
import app.screen.PaymentAnalytics
import app.transfer.state2.ScreenEvent
import app.transfer.state2.WithdrawalFormState
import app.transfer4.TransferFeeCalculatorImpl
import app.withdrawal.WithdrawalPrecalcResponse
import app.withdrawal.WithdrawalRepository
import app.action2.PaymentAction
import app.action2.TelraTorState
import app.topup.TopUpPrecalcResponse
import app.topup.TopUpRepository
import topup.TopUpAmountFeature
import com.google.gson.Gson
import com.zallavo.data.sources.rest.calculation.CalculationResult
import com.zallavo.wallet.R
import contacts.flow.WithdrawalSubmitMiddleware
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import language.AppLanguageProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import strings.StringProvider
import transfer2.CalculationRequest
import java.lang.reflect.Proxy

/** The amount checks made before and after the server prices a payment: the transfer calculator's limits and the withdrawal's balance and limits. */
class AmountLimitRulesTest {

    /**
     * Builds an implementation of interface T in which every call goes to answer with the method's
     * name and its arguments; the arguments are null for a method without parameters. If answer
     * returns null for a method with a primitive return type, the proxy throws.
     */
    private inline fun <reified T> stub(crossinline answer: (String, Array<Any?>?) -> Any?): T =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, m, args -> answer(m.name, args) } as T

    /** A string is its resource id and its arguments. */
    private val strings = object : StringProvider {
        override fun getString(id: Int) = "$id"
        override fun getPluralString(id: Int, quantity: Int) = "$id"
        // Each argument is appended after a space, so a limit message with an amount and a
        // currency reads "<id> 10 EUR".
        override fun formatString(id: Int, vararg args: Any?) = "$id" + args.joinToString("") { " $it" }
        override fun getPluralStringFormatted(id: Int, quantity: Int, vararg formatArgs: Any?) = "$id"
        override fun getCurrencyDisplayName(currencyName: String) = currencyName
        // Gives the raw amount string and ignores fractionDigits.
        override fun formatCurrency(amount: StringAmount, fractionDigits: Int?) = amount.value
    }
    private val eur = Currency2.StandardCurrency.EuroCurrency
    private val pln = Currency2.ZlotyCurrency

    // the calculator: EUR between 10 and 1,500.50, PLN with no maximum
    private val asked = mutableListOf<String>()
    /**
     * PaymentsApi never emits, so a single calculation that reaches calculateTransfer stays
     * pending. FinanceApi answers a batch with one expired-calculation error per element of its
     * first argument, labelled "server 0", "server 1" and so on in batch order.
     */
    private val calculator = TransferFeeCalculatorImpl(
        stub<PaymentsApi> { name, _ -> asked += name; Single.never<Any>() },
        stub<FinanceApi> { name, args ->
            asked += name
            // isAccessible lets reflection call the String constructor whatever its visibility.
            val expired = CalculationResult.CalculationExpiredError::class.java.getDeclaredConstructor(String::class.java).apply { isAccessible = true }
            Single.just(RestApiResponse(RestApiResponse.Status("OK", ""), (args!![0] as List<*>).indices.map { expired.newInstance("server $it") }))
        },
        strings, Gson(),
        stub<AppLanguageProvider> { name, _ -> if (name == "getLanguage") "en" else Single.just("en") })

    /**
     * Only one of fromAmount and toAmount is filled, and it marks the side the user typed. The PLN
     * restriction has an empty maximum.
     */
    private fun request(from: Currency2, fromAmount: String, to: Currency2, toAmount: String) = CalculationRequest(
        "m1", setOf(Restriction(eur, "10", "1500.50"), Restriction(pln, "0", "")), null, from, to, 616, 276, fromAmount, toAmount,
        PrecalcRequest.Direction.FROM, AccountType.NONE)

    @Test
    fun theCalculatorRefusesAnAmountOutsideTheLimitsOfTheSideEnteredWithoutAskingTheServer() {
        // 5 EUR on the sending side is under the 10 minimum. The refusal keeps the entered amount
        // as its total.
        val low = calculator.calculateFee(request(eur, "5", pln, ""), false).blockingGet() as TransferResult.ErrorWithTotal
        assertEquals("${R.string.payment_less_than_limit} 10 EUR", low.error.message)
        assertEquals(StringAmount("5", eur), low.total)
        // the amount to receive was entered: its currency's limit, and it is the total
        val high = calculator.calculateFee(request(pln, "", eur, "2000"), false).blockingGet() as TransferResult.ErrorWithTotal
        // The 1500.50 maximum appears formatted as 1,500.5, with grouping and without the trailing
        // zero.
        assertEquals("${R.string.payment_greater_than_limit} 1,500.5 EUR", high.error.message)
        assertEquals(StringAmount("2000", eur), high.total)
        // Neither refusal called any server method.
        assertEquals(listOf<String>(), asked)
        // no maximum for PLN: any amount above the minimum goes to the server
        calculator.calculateFee(request(pln, "99999", eur, ""), false).test()
        assertEquals(listOf("calculateTransfer"), asked)
    }

    @Test
    fun severalCalculationsKeepTheirOrderWhenSomeAreRefusedLocally() {
        // Requests 0 and 2 (20 and 30 EUR) are within the limits; request 1 (1 EUR) is under the
        // minimum.
        val results = calculator.calculateFees(listOf(request(eur, "20", pln, ""), request(eur, "1", pln, ""), request(eur, "30", pln, "")), false).blockingGet()
        assertEquals(listOf("getCalculation"), asked) // one call, for the two within the limits
        // The server numbered its answers by their position in the batch of two. "server 0" and
        // "server 1" therefore land at indices 0 and 2, with the local refusal put back between
        // them.
        assertEquals("server 0", (results[0] as TransferResult.CalculationExpiredError).error.message)
        assertEquals("${R.string.payment_less_than_limit} 10 EUR", (results[1] as TransferResult.ErrorWithTotal).error.message)
        assertEquals("server 1", (results[2] as TransferResult.CalculationExpiredError).error.message)
    }

    /** What the withdrawal form gives for [amount] from 100 euros, limited to 10..80, when the server prices it at [total]. */
    private fun withdrawal(amount: String, total: String): List<ScreenEvent> {
        val priced = mutableListOf<String>()
        // Records each repository call. Pricing always gives a 0.75 fee and the given total, in
        // euros.
        val repository = stub<WithdrawalRepository> { name, args -> priced += name; Single.just(WithdrawalPrecalcResponse("0.75", total, eur)) }
        val analytics = stub<PaymentAnalytics> { _, _ -> null }
        // An error the middleware hands over becomes an ErrorMessage with the throwable's message,
        // or an empty one when it has none.
        val errors = stub<ErrorHandler> { _, args -> ErrorMessage.create((args!![0] as Throwable).message.orEmpty()) }
        val account = PaymentAccount.WalletAccount("w1", "100", eur)
        // The card destination allows 10 to 80 EUR.
        val card = WithdrawalPaymentProvider(PaymentMethod(PaymentProviderType.TO_CARD, "Card", "", "", null, setOf(Restriction(eur, "10", "80"))))
        // The wallet holds 100 EUR and is the source. The card is the chosen destination, and the
        // amount is already entered.
        val states = BehaviorSubject.createDefault(WithdrawalFormState(listOf(account), listOf(card), account, PaymentProviderType.TO_CARD, enteredAmount = amount))
        val actions = PublishSubject.create<ScreenEvent>()
        val out = WithdrawalSubmitMiddleware(repository, strings, analytics, errors).bind(states, actions, {}, {}).test()
        // A provider change starts the amount checks. Everything the middleware emits after that
        // is collected in out.
        actions.onNext(ScreenEvent.OnDestinationProviderChanged(0))
        // When the server was never asked, the refusal must be the only event, with no Pending
        // before it.
        if (priced.isEmpty()) assertTrue(out.values().size == 1) // refused before the server is asked
        return out.values()
    }

    /**
     * The last event must be an Outcome.Error, or the cast throws.
     */
    private fun errorOf(events: List<ScreenEvent>) = (events.last() as ScreenEvent.Outcome.Error).error.message

    @Test
    fun aWithdrawalIsCheckedForFundsAndMinimumFirstAndForTheMaximumOnTheServersTotal() {
        // 150 is both over the 100 balance and over the 80 maximum. Only the funds error is given.
        assertEquals("${R.string.payment_not_enough_funds}", errorOf(withdrawal("150", "151"))) // over the maximum too: funds come first
        assertEquals("${R.string.payment_less_than_limit}", errorOf(withdrawal("5", "5.75")))
        // 79.50 is within 80, but the server's total of 80.25 exceeds it. So Pending comes first,
        // then the pricing, then the maximum error carrying the priced result.
        val over = withdrawal("79.50", "80.25") // within the maximum as entered, over it with the fee
        assertEquals(ScreenEvent.Outcome.Pending, over[0])
        assertEquals("${R.string.payment_greater_than_limit}", errorOf(over))
        assertEquals("80.25", (over.last() as ScreenEvent.Outcome.Error).result!!.total)
        assertEquals(WithdrawalPrecalcResponse("0.75", "50.75", eur), (withdrawal("50", "50.75").last() as ScreenEvent.Outcome.Success).result)
    }

    /** What topping up a euro account by [amount] from a mobile wallet limited by [limits] gives, when the server's total is [total]. */
    private fun topUp(amount: String, total: String, limits: Restriction): PaymentAction {
        // The server always prices at a 1.00 fee with the given total, in euros.
        val repository = stub<TopUpRepository> { _, _ -> Single.just(TopUpPrecalcResponse("1.00", total, eur)) }
        val wallet = PaymentMethod(PaymentProviderType.FROM_QIWI, "Wallet", "", "", null, setOf(limits))
        // A euro wallet with a zero balance. The top-up is refused only by its limits, not by
        // funds.
        val states = BehaviorSubject.createDefault(TelraTorState(PaymentAccount.WalletAccount("w1", "0", eur), selectedSourceProviderAlias = PaymentProviderType.FROM_QIWI,
            availableSourceProviders = listOf(wallet), enteredAmount = amount))
        val actions = PublishSubject.create<PaymentAction>()
        // The two other collaborators are proxies that answer null to every call.
        val out = TopUpAmountFeature(repository, strings, stub { _, _ -> null }, stub { _, _ -> null }).bind(states, actions, {}, {}).test()
        actions.onNext(PaymentAction.OnSourceProviderChanged(0))
        // Only the last action matters: the load result that follows the provider change.
        return out.values().last()
    }

    @Test
    fun aTopUpIsCheckedForTheMinimumAsEnteredAndTheMaximumOnTheServersTotal() {
        // 5 is under the minimum of 10, so the total is never compared.
        assertEquals("${R.string.top_up_less_than_limit}", (topUp("5", "6", Restriction(eur, "10", "100")) as PaymentAction.LoadResult.Error).error.message)
        // 99.50 is within 100, but the server's 100.50 total exceeds it. The error still carries
        // the priced result.
        val over = topUp("99.50", "100.50", Restriction(eur, "10", "100")) as PaymentAction.LoadResult.Error
        assertEquals(listOf("${R.string.top_up_greater_than_limit}", "100.50"), listOf(over.error.message, over.result!!.total))
        // The only restriction is in PLN, so nothing limits a euro top-up and 999 passes.
        assertEquals(PaymentAction.LoadResult.Success(TopUpPrecalcResponse("1.00", "1000.00", eur)), topUp("999", "1000.00", Restriction(pln, "10", "100"))) // no limits for euros
        assertEquals(PaymentAction.LoadResult.Success(TopUpPrecalcResponse("1.00", "1000.00", eur)), topUp("999", "1000.00", Restriction(eur, "10", ""))) // no maximum
    }
}
