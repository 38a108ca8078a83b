/*
 * Covers sending money to a phone number in the IxviLix flow. The first test drives
 * PhoneCheckProcessor with a state subject and an action subject. For each focused phone, it
 * records the actions emitted and the repository calls made, while the repository's answer is
 * switched between success, a refused lookup and a failure. The second test checks values
 * IxviLixState derives: the restriction that applies when the resolved user is temporary, the
 * account that matches the selected currency, and when a send is allowed.
 */
package rules

import app.error.ErrorHandler
import app.error.ErrorMessage
import app.ixvilix.IxviLixState
import app.ixvilix.WalletAction
import app.ixvilix.WalletAction.PhoneState
import app.model2.PaymentAccount
import app.p2p.withdrawal.IxviLixRepository
import app.p2p.withdrawal.IxviLixResult
import app.payment.contacts.PhoneCheckProcessor
import app.payment5.PrecalcRequest
import app.payment5.TransferResult
import app.payments3.Currency2
import app.payments3.ExternalUser
import app.payments3.Restriction
import app.screen.PaymentAnalytics
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import payments2.PaymentMethodV2
import payments2.PaymentType
import java.lang.reflect.Proxy

/** Sending to a phone (IxviLix): which phones are looked up and what the answer gives, and the invite's own limits for a phone with no wallet yet. */
class InviteRulesTest {
    private val eur = Currency2.StandardCurrency.EuroCurrency
    private val usd = Currency2.StandardCurrency.DollarCurrency
    /**
     * Turns any throwable into a message made of its own text, so a failure's message can be
     * compared directly.
     */
    private val errors = object : ErrorHandler {
        override fun handle(
            throwable: Throwable, notifyDispatcher: Boolean,
            noConnectionHandler: ((com.zallavo.domain.providers.connectivity.NoConnectionException) -> ErrorMessage)?,
            apiErrorHandler: ((app.payments3.ServiceException) -> ErrorMessage)?,
            otherErrorHandler: ((Throwable) -> ErrorMessage?)?,
        ) = ErrorMessage.create("${throwable.message}")
    }
    private val rita = ExternalUser("Rita", "Ross", "48500100200")

    @Test
    fun aFocusedPhoneOfSevenToFifteenCharactersIsLookedUpAndItsAnswerGoesOnWithTheAmountTyped() {
        val asked = mutableListOf<String>()
        var tracked = 0
        var answer: Single<IxviLixResult> = Single.just(IxviLixResult.Success(rita))
        // Records each resolveUser call as phone, own phone and method id. It returns whatever
        // answer holds at the moment of the call.
        val repo = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IxviLixRepository::class.java)) { _, m, args ->
            if (m.name == "resolveUser") { asked += "${args!![0]} from ${args[1]} by ${args[2]}"; answer } else null
        } as IxviLixRepository
        // Counts trackError calls; every method returns null.
        val analytics = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PaymentAnalytics::class.java)) { _, m, _ ->
            if (m.name == "trackError") tracked++; null
        } as PaymentAnalytics
        val invite = PaymentMethodV2(PaymentType.P2P, "invite-1", emptySet())
        // Holds the latest state; the lookups take the own phone and the invite method's id from
        // it.
        val states = BehaviorSubject.createDefault(IxviLixState(yourPhone = "48500999000", invitePrecalcMethod = invite))
        val actions = PublishSubject.create<WalletAction>()
        val out = PhoneCheckProcessor(repo, analytics, errors).bind(states, actions, {}, {}).test()
        // Sends one focus change and returns only the actions emitted in response, by dropping
        // those already seen.
        fun focus(phone: String): List<WalletAction> { val n = out.values().size; actions.onNext(PhoneState.OnFocusPhoneChanged(phone)); return out.values().drop(n) }

        assertEquals(emptyList<WalletAction>(), focus("+48500")) // six characters: not yet a phone
        assertEquals(emptyList<WalletAction>(), focus("+4850010020030040")) // sixteen: too long
        // Seven characters is the lower bound: the phone state is reset first, then the resolved
        // user follows.
        assertEquals(listOf(PhoneState.PhoneStateReset, PhoneState.Success(rita)), focus("+485001"))
        states.onNext(states.value!!.copy(enteredAmount = "25"))
        // With an amount already in the state, the success is followed by that amount sent again.
        // Fifteen characters is the upper bound.
        assertEquals(listOf(PhoneState.PhoneStateReset, PhoneState.Success(rita), WalletAction.AmountAction.OnAmountChanged("25")), focus("+48500100200300"))
        // Only the two phones of valid length reached the repository.
        assertEquals(listOf("+485001 from 48500999000 by invite-1", "+48500100200300 from 48500999000 by invite-1"), asked)
        answer = Single.just(IxviLixResult.Error(ErrorMessage.create("no such phone")))
        assertEquals(listOf(PhoneState.PhoneStateReset, PhoneState.Error(ErrorMessage.create("no such phone"))), focus("+48500100201"))
        answer = Single.error(IllegalStateException("offline"))
        // A failed Single becomes an error state that carries the error handler's message, here
        // the exception's own text.
        assertEquals(listOf(PhoneState.PhoneStateReset, PhoneState.Error(ErrorMessage.create("offline"))), focus("+48500100202"))
        // Both the refused lookup and the failure are tracked; the successes are not.
        assertEquals(2, tracked)
    }

    @Test
    fun aPhoneWithNoWalletYetTakesTheInvitesLimitsAndTheSendWaitsForAPricedTransferToAKnownReceiver() {
        // The regular method allows euros up to 1000 and dollars up to 500; the invite allows
        // euros only, up to 100.
        val p2p = PaymentMethodV2(PaymentType.P2P, "p2p", setOf(Restriction(eur, "1", "1000"), Restriction(usd, "1", "500")))
        val invite = PaymentMethodV2(PaymentType.P2P, "invite", setOf(Restriction(eur, "1", "100")))
        val state = IxviLixState(selectedCurrency = eur, precalcMethod = p2p, invitePrecalcMethod = invite,
            accounts = listOf(PaymentAccount.WalletAccount("840", currency = usd), PaymentAccount.WalletAccount("978", currency = eur)))
        assertEquals(Restriction(eur, "1", "1000"), state.copy(externalUser = rita).findSelectedCurrencyOption())
        // A temporary user takes the invite's restriction instead of the regular method's.
        assertEquals(Restriction(eur, "1", "100"), state.copy(externalUser = rita.copy(isTemporaryUser = true)).findSelectedCurrencyOption())
        assertNull(state.copy(externalUser = rita.copy(isTemporaryUser = true), selectedCurrency = usd).findSelectedCurrencyOption()) // the invite: euro only
        // The account chosen is the one in the selected euro currency, not the first in the list.
        assertEquals("978", state.findSelectedAccount()!!.id)

        // A finished precalculation for 25 EUR with a resolved receiver is the baseline that
        // allows the send. Each following line takes away one condition.
        val priced = state.copy(externalUser = rita, lastPrecalcResult = TransferResult.Success("pc1", "p2p", "P2P", emptySet(),
            PrecalcRequest.Direction.FROM, null, null, app.payments3.StringAmount("25", eur), app.payments3.StringAmount("25", eur)))
        assertTrue(priced.isWithdrawalAllowed())
        assertFalse(priced.copy(externalUser = null).isWithdrawalAllowed()) // no receiver resolved
        assertFalse(priced.copy(phoneCheckProgress = true).isWithdrawalAllowed())
        assertFalse(priced.copy(paymentInProgress = true).isWithdrawalAllowed())
        assertFalse(priced.copy(lastPrecalcResult = TransferResult.InProgress(PrecalcRequest.Direction.FROM)).isWithdrawalAllowed())
    }
}
