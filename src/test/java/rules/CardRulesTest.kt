/*
 * Checks the app's card rules against fixed inputs: the Luhn check in validatePan, the payment
 * system picked from a number's leading digits, the actions CardActionsRepository lists for an
 * issuer, kind and status, and the sender-card check that CardCheckMiddleware runs. Repositories
 * and APIs are java.lang.reflect.Proxy stubs that answer only the methods a test needs and return
 * null for every other call. The middleware is bound to a state that already holds the number, and
 * the actions it emits are read straight away. The last test looks countries up in
 * TalnoVioRepository over a one-country fee list, with schedulers that run on the calling thread.
 */
package rules

import app.card.form.validatePan
import com.zallavo.wallet.R
import org.junit.Assert.assertNull
import app.mvi.Action
import app.mvi.Event
import app.mvi.NavigationCommand
import app.mvi.ViewState
import app.payment7.CardCheckMiddleware
import app.payments3.TransferCountry
import app.transfer3.CountryInfo
import domain.CardsRepository
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import payment.card.CardOwner
import payment.card.CardRejectReason
import payment.card.ExternalCardVerificationResult
import talnovio.TransferMethodRepository
import app.network2.WalletDataApi
import app.payments3.Card
import app.payments3.CardIssuer
import app.payments3.CardLimit
import app.payments3.CardStatus
import app.payments3.CardType
import app.payments3.Currency2
import card.ui.CardWidgetState
import card.ui.CardWidgetState.ActionItem
import data.cards.CardActionsRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import payment.card.PaymentSystem
import payment.card.detectPaymentSystem
import java.lang.reflect.Proxy
import app.crypto2.PrivateDataSource
import app.transfer4.TransferFeeListUseCase
import app.transfer4.TransferRemoteApi
import io.reactivex.schedulers.Schedulers
import schedulers.SchedulersProvider
import transfer4.TalnoVioRepository

/** The card rules on the app side: the number's check digit, its payment system, and what a card's status and kind allow. */
class CardRulesTest {

    @Test
    fun luhnCheckReducesDoubledDigitsAboveNine() {
        // Summed from the right with every second digit doubled, this number gives 42 from the
        // kept digits and 28 from the doubled ones, 70 in all, which is a multiple of 10.
        assertTrue("79927398713".validatePan()) // doubled 8 and 9 give 16 and 18, counted as 7 and 9
        // Here the kept digits give 38 and the doubled ones 22, a total of 60; ending in 5 instead
        // gives 61, which is refused.
        assertTrue("5555555555554444".validatePan())
        // This is the same number with a last digit of 0 instead of 3, so the sum drops by 3 to 67
        // and the check fails.
        assertFalse("79927398710".validatePan())
        assertFalse("5555555555554445".validatePan())
    }

    @Test
    fun paymentSystemIsTakenFromTheNumbersPrefix() {
        // Each pair maps a number to the system expected for it, and the order of the pairs
        // matters.
        val systems = listOf(
            "4073000000000000" to PaymentSystem.HUMO, // HUMO's own BINs come before Visa's 4
            "5555000000000000" to PaymentSystem.HUMO, // and before Mastercard's 51-55
            "8600000000000000" to PaymentSystem.UZCARD,
            "4111111111111111" to PaymentSystem.VISA,
            "5105105105105100" to PaymentSystem.MASTERCARD,
            "2221000000000000" to PaymentSystem.MASTERCARD,
            "2720990000000000" to PaymentSystem.MASTERCARD,
            "5018000000000000" to PaymentSystem.MAESTRO,
            "6759649826438453" to PaymentSystem.MAESTRO,
            "2200000000000000" to PaymentSystem.MIR,
            "3530111333300000" to PaymentSystem.UNKNOWN,
            "" to PaymentSystem.UNKNOWN,
        )
        // Comparing the two mapped lists in one assertion shows every wrong detection at once,
        // rather than only the first. The empty string and a prefix that no listed system claims
        // both have to come out as UNKNOWN.
        assertEquals(systems.map { it.second }, systems.map { it.first.detectPaymentSystem() })
    }

    /**
     * Each method of the proxied API returns null, so no network is involved when the repository
     * builds a card's actions.
     */
    private val cards = CardActionsRepository(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WalletDataApi::class.java)) { _, _, _ -> null } as WalletDataApi)

    /**
     * Only the issuer, product type and status change between calls; the other card fields are
     * fixed. blockingGet waits for the Single's list.
     */
    private fun actions(issuer: CardIssuer, type: CardType, status: CardStatus) = cards.getCardActions(
        Card("c1", status, "EVA ROSS", Currency2.StandardCurrency.EuroCurrency, "10.00", "a1", "12/29", "411111******1111",
            "VISA", null, CardLimit.empty, issuer, type)
    ).blockingGet()

    @Test
    fun aFrozenBlockedClosedOrExpiredCardShowsNoDetailsAndDisablesItsWalletAndSecretActions() {
        // An issued virtual card starts with the state that holds no sensitive data, and its
        // wallet action is enabled.
        val issued = actions(CardIssuer.HOST, CardType.VIRTUAL_CARD, CardStatus.ISSUED)
        assertTrue(issued[0] is CardWidgetState.ProductState.NoSensitiveDataState)
        // single() also fails if the action is missing or appears more than once, so this checks
        // that there is exactly one.
        assertTrue(issued.filterIsInstance<ActionItem.AddToGooglePayAction>().single().enabled)
        listOf(CardStatus.FROZEN, CardStatus.BLOCKED, CardStatus.CLOSED, CardStatus.EXPIRED).forEach { status ->
            val host = actions(CardIssuer.HOST, CardType.VIRTUAL_CARD, status)
            // For each of the four statuses, the first item becomes the unavailable state. The
            // status name labels the assertion so that a failure shows which status broke.
            assertTrue(status.name, host[0] is CardWidgetState.TopUnavailableState)
            assertFalse(status.name, host.filterIsInstance<ActionItem.AddToGooglePayAction>().single().enabled)
            val csc = actions(CardIssuer.CSC, CardType.VIRTUAL_CARD, status)
            assertFalse(status.name, csc.filterIsInstance<ActionItem.SendSensitiveInfoAction>().single().enabled)
        }
        // a CSC card, whatever its product type, is the virtual CSC kind: its data sent, its documents and support, no statement
        val csc = actions(CardIssuer.CSC, CardType.PLASTIC_CARD, CardStatus.ISSUED).drop(1)
        // Classes are compared in order, so a reordered, added or missing action fails this check.
        assertEquals(listOf(ActionItem.SendSensitiveInfoAction::class, ActionItem.LimitsAction::class, ActionItem.DocsAction::class,
            ActionItem.ChangePinCodeAction::class, ActionItem.SupportAction::class), csc.map { it::class })
        assertTrue((csc[0] as ActionItem.SendSensitiveInfoAction).enabled)
    }

    /**
     * Pan and Check stand in for a screen's state and actions. Data classes let the emitted
     * actions be compared by equality.
     */
    private data class Pan(val pan: String) : ViewState
    private sealed class Check : Action {
        data class Rejected(val reason: CardRejectReason) : Check()
        data class Country(val code: Int) : Check()
        object Accepted : Check()
    }

    /** The actions that checking [pan] as a sender's card gives, when the first check answers [first], the one with the country and currency [second], and the issuing country is [issuer]. */
    private fun cardCheck(pan: String, first: ExternalCardVerificationResult, second: ExternalCardVerificationResult, issuer: TransferCountry): List<Check> {
        // addCard answers the first result when its fourth argument is null and the second result
        // otherwise; that argument alone tells the two checks apart.
        val cards = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(CardsRepository::class.java)) { _, m, args ->
            if (m.name == "addCard") Single.just(if (args[3] == null) first else second) else null
        } as CardsRepository
        // getLimits returns the given country with its code replaced by the one asked for. An
        // emitted Country action therefore carries the code that the middleware looked up.
        val countries = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(TransferMethodRepository::class.java)) { _, m, args ->
            if (m.name == "getLimits") Single.just(issuer.copy(code = args[0] as Int)) else null
        } as TransferMethodRepository
        // The state always maps to a VISA card with country 616 "Poland" and zloty currency. Every
        // Completable completes at once, so only created actions reach the output.
        val input = object : CardCheckMiddleware.CardCheckInput<Pan, Check> {
            override val role = CardOwner.SENDER
            override fun mapStateToCardData(state: Pan) = CardCheckMiddleware.Value(state.pan, PaymentSystem.VISA, "p1",
                CountryInfo(616, 0, "Poland", "PL"), Currency2.ZlotyCurrency)
            override fun rejectWithReason(reason: CardRejectReason?) = Completable.complete()
            override fun createCountryAction(cardIssuedCountry: TransferCountry) = Check.Country(cardIssuedCountry.code)
            override val paymentSystemsRequest: Completable = Completable.complete()
            override val fallbackCompletable: Completable = Completable.complete()
            override fun createRejectedAction(rejectReason: CardRejectReason) = Check.Rejected(rejectReason)
            override fun createEmptyAction() = Check.Accepted
        }
        // The state subject already holds the number and no action is pushed, so the values read
        // right after bind are what the check emitted on its own.
        return CardCheckMiddleware<Pan, Check, NavigationCommand, Event>(countries, input, cardsRepository = cards)
            .bind(BehaviorSubject.createDefault(Pan(pan)), PublishSubject.create(), {}, {}).test().values()
    }

    @Test
    fun aCardIsCheckedForItsCountryAndMayBeOfferedItsIssuingCountryInstead() {
        val ok = ExternalCardVerificationResult(true, null)
        val bank = ExternalCardVerificationResult(false, CardRejectReason.FORBIDDEN_BANK, binCountry = 276)
        // This country serves senders in euro. The case below with an empty currency list shows
        // that without currencies it counts as not serving.
        val serves = TransferCountry(isAvailableForSender = true, currenciesAft = listOf(Currency2.StandardCurrency.EuroCurrency))
        val visa = "4111111111111111"
        // The last digit breaks the Luhn sum, so neither check runs and no action is emitted.
        assertEquals(listOf<Check>(), cardCheck("4111111111111112", ok, ok, serves)) // no valid number, nothing asked
        assertEquals(listOf(Check.Accepted), cardCheck(visa, ok, ok, serves))
        assertEquals(listOf(Check.Rejected(CardRejectReason.FORBIDDEN_COUNTRY)),
            cardCheck(visa, ExternalCardVerificationResult(false, CardRejectReason.FORBIDDEN_COUNTRY), ok, serves))
        assertEquals(listOf(Check.Accepted), cardCheck(visa, ExternalCardVerificationResult(false, null), bank, serves)) // a refusal without a reason is none
        // refused for the country and currency: the card's own country if it serves senders, else refused
        assertEquals(listOf(Check.Country(276)), cardCheck(visa, ok, bank, serves))
        // Once the issuing country has no currencies, the second check's own reason,
        // FORBIDDEN_BANK, is returned.
        assertEquals(listOf(Check.Rejected(CardRejectReason.FORBIDDEN_BANK)), cardCheck(visa, ok, bank, serves.copy(currenciesAft = emptyList())))
        // With no binCountry there is no country to look up, so the refusal stands.
        assertEquals(listOf(Check.Rejected(CardRejectReason.FORBIDDEN_BANK)), cardCheck(visa, ok, bank.copy(binCountry = null), serves))
    }

    /** The card check's issuing country looked up among the transfer countries: one the list lacks serves neither side (the check then refuses the card), where Single.just(null) failed the check's stream. */
    @Test
    fun anIssuingCountryTheTransferCountriesLackServesNeitherSide() {
        // Trampoline schedulers run each step on the calling thread, so test() already holds the
        // result.
        val io = object : SchedulersProvider {
            override val ioScheduler = Schedulers.trampoline()
            override val mainScheduler = Schedulers.trampoline()
            override val computationScheduler = Schedulers.trampoline()
        }
        // The fee list holds one country, code 616, which is open to senders; the lookups below
        // are answered from it.
        val list = object : TransferFeeListUseCase() {
            override fun fetchRemote(args: Boolean) = Single.just(listOf(TransferCountry(code = 616, isAvailableForSender = true)))
        }
        val repository = TalnoVioRepository(io,
            Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PrivateDataSource::class.java)) { _, _, _ -> null } as PrivateDataSource,
            Proxy.newProxyInstance(javaClass.classLoader, arrayOf(TransferRemoteApi::class.java)) { _, _, _ -> null } as TransferRemoteApi, list)
        // 616 is found in the list, and its sender flag comes through unchanged.
        assertEquals(listOf(true), repository.getLimits(616).test().assertNoErrors().values().map { it.isAvailableForSender })
        // 276 is not in the list. The lookup still succeeds, with a country that has only its code
        // set and every other field at its default value.
        assertEquals(listOf(TransferCountry(code = 276)), repository.getLimits(276).test().assertNoErrors().values())
    }
}
