package rules

import app.card.form.validatePan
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

/** The card rules on the app side: the number's check digit, its payment system, and what a card's status and kind allow. */
class CardRulesTest {

    @Test
    fun luhnCheckReducesDoubledDigitsAboveNine() {
        assertTrue("79927398713".validatePan()) // doubled 8 and 9 give 16 and 18, counted as 7 and 9
        assertTrue("5555555555554444".validatePan())
        assertFalse("79927398710".validatePan())
        assertFalse("5555555555554445".validatePan())
    }

    @Test
    fun paymentSystemIsTakenFromTheNumbersPrefix() {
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
        assertEquals(systems.map { it.second }, systems.map { it.first.detectPaymentSystem() })
    }

    private val cards = CardActionsRepository(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WalletDataApi::class.java)) { _, _, _ -> null } as WalletDataApi)

    private fun actions(issuer: CardIssuer, type: CardType, status: CardStatus) = cards.getCardActions(
        Card("c1", status, "EVA ROSS", Currency2.StandardCurrency.EuroCurrency, "10.00", "a1", "12/29", "411111******1111",
            "VISA", null, CardLimit.empty, issuer, type)
    ).blockingGet()

    @Test
    fun aFrozenBlockedClosedOrExpiredCardShowsNoDetailsAndDisablesItsWalletAndSecretActions() {
        val issued = actions(CardIssuer.HOST, CardType.VIRTUAL_CARD, CardStatus.ISSUED)
        assertTrue(issued[0] is CardWidgetState.ProductState.NoSensitiveDataState)
        assertTrue(issued.filterIsInstance<ActionItem.AddToGooglePayAction>().single().enabled)
        listOf(CardStatus.FROZEN, CardStatus.BLOCKED, CardStatus.CLOSED, CardStatus.EXPIRED).forEach { status ->
            val host = actions(CardIssuer.HOST, CardType.VIRTUAL_CARD, status)
            assertTrue(status.name, host[0] is CardWidgetState.TopUnavailableState)
            assertFalse(status.name, host.filterIsInstance<ActionItem.AddToGooglePayAction>().single().enabled)
            val csc = actions(CardIssuer.CSC, CardType.VIRTUAL_CARD, status)
            assertFalse(status.name, csc.filterIsInstance<ActionItem.SendSensitiveInfoAction>().single().enabled)
        }
        // a CSC card, whatever its product type, is the virtual CSC kind: its data sent, its documents and support, no statement
        val csc = actions(CardIssuer.CSC, CardType.PLASTIC_CARD, CardStatus.ISSUED).drop(1)
        assertEquals(listOf(ActionItem.SendSensitiveInfoAction::class, ActionItem.LimitsAction::class, ActionItem.DocsAction::class,
            ActionItem.ChangePinCodeAction::class, ActionItem.SupportAction::class), csc.map { it::class })
        assertTrue((csc[0] as ActionItem.SendSensitiveInfoAction).enabled)
    }
}
