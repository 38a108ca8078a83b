/*
 * Checks the two activation reducers by folding event sequences into a state and comparing the
 * result, with no streams or middleware involved. The first test drives the card loading results
 * and the two check boxes. The second drives the code keypad through typing, deleting, sending and
 * the answer. Each test defines local extensions, so every assertion reads as "the state after
 * these events".
 */
package rules

import app.cardactivation.state.BraneNoState
import app.cardactivation.state.KeypadAction
import app.cards.activation.CardActivationReducer
import app.error.ErrorMessage
import app.payments3.Card
import app.payments3.CardIssuer
import app.payments3.CardLimit
import app.payments3.CardStatus
import app.payments3.CardType
import app.payments3.Currency2
import app.payments3.ProductChannel
import card.activation.ActivationEvent
import card.activation.CardActivationState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import ui.cardactivation.BraneNoReducer

/** A plastic card's activation: the two checks on the card's screen, then its six-digit code (BraneNo). */
class CardActivationRulesTest {
    /**
     * The card a successful load delivers. It is still in DELIVERY status, and its id matches the
     * "c1" the states are built with.
     */
    private val card = Card("c1", CardStatus.DELIVERY, "ANNA BERG", Currency2.StandardCurrency.EuroCurrency, "0", "a1", "12/29",
        "4000001234567899", "VISA", null, CardLimit.empty, CardIssuer.HOST, CardType.PLASTIC_CARD)

    @Test
    fun theCardIsReadyForItsCodeOnlyWithBothChecksTickedAndALoadsResultEndsItsProgressKeepingOnlyItsOwnSide() {
        val reducer = CardActivationReducer()
        // Events are applied left to right, each reduce result being the input of the next, so
        // later events see what earlier ones set.
        fun CardActivationState.after(vararg events: ActivationEvent) = events.fold(this) { s, e -> reducer.reduce(e, s) }
        // Initial is the load's start, which is why the fresh state is then expected in progress.
        val loading = CardActivationState("c1", ProductChannel.PLASTIC_HOST).after(ActivationEvent.ActivationResult.Initial)
        assertTrue(loading.inProgress)
        // A card first loaded and then a failure: the failure clears the card as well as ending
        // progress, so a stale card never sits beside an error.
        val failed = loading.after(ActivationEvent.ActivationResult.Successful(card), ActivationEvent.ActivationResult.Failed(ErrorMessage.create("no card")))
        assertEquals(listOf(null, "no card", false), listOf(failed.card, failed.error?.message, failed.inProgress)) // a failed reload drops the card shown
        // Reloading after the failure clears the error again once the card arrives.
        val loaded = failed.after(ActivationEvent.ActivationResult.Initial, ActivationEvent.ActivationResult.Successful(card))
        assertEquals(listOf(card, null, false), listOf(loaded.card, loaded.error, loaded.inProgress))
        // Four cases give [false, false, true, false]: either check alone is not enough, both
        // together are, and unticking one afterwards takes readiness away again.
        assertEquals(listOf(false, false, true, false), listOf(
            loaded.after(ActivationEvent.OnPackageUndamagedCheckChange(true)),
            loaded.after(ActivationEvent.OnInfoMatchesCheckChange(true)),
            loaded.after(ActivationEvent.OnInfoMatchesCheckChange(true), ActivationEvent.OnPackageUndamagedCheckChange(true)),
            loaded.after(ActivationEvent.OnInfoMatchesCheckChange(true), ActivationEvent.OnPackageUndamagedCheckChange(true), ActivationEvent.OnInfoMatchesCheckChange(false)),
        ).map { it.isActivationReady })
        // Equality with the whole state means the reducer changes no field for any of these three
        // events.
        assertEquals(loaded, loaded.after(ActivationEvent.Confirm, ActivationEvent.Retry, ActivationEvent.Reset)) // these only lead on
    }

    @Test
    fun theActivationCodeTakesSixDigitsIsCompleteOnlyAtSixAndItsSendingMarksItInProgressUntilAnswered() {
        val reducer = BraneNoReducer()
        fun BraneNoState.after(vararg actions: KeypadAction) = actions.fold(this) { s, a -> reducer.reduce(a, s) }
        // Each character of the string becomes one OnDigitClick, spread into the vararg, so
        // typed("123") sends three digit actions.
        fun BraneNoState.typed(digits: String) = after(*digits.map { KeypadAction.OnDigitClick(it) }.toTypedArray())
        val start = BraneNoState("c1", CardStatus.DELIVERY, "4000001234567899")
        // Five digits are incomplete and six are complete. A seventh digit is ignored, so
        // "1234567" leaves "123456".
        assertEquals(listOf("12345" to false, "123456" to true, "123456" to true), listOf("12345", "123456", "1234567").map { start.typed(it).let { s -> s.code to s.isCodeComplete } })
        assertEquals("12345", start.typed("123456").after(KeypadAction.Cancel).code) // the delete key
        // Cancel on an empty code leaves it empty rather than failing.
        assertEquals("", start.after(KeypadAction.Cancel).code)
        val sending = start.typed("123456").after(KeypadAction.KeypadEventGroup.Delete) // the code sent
        assertTrue(sending.inProgress)
        // Either answer to the sending, Clear or Confirm, ends its progress.
        assertEquals(listOf(false, false), listOf(KeypadAction.KeypadEventGroup.Clear, KeypadAction.KeypadEventGroup.Confirm).map { sending.after(it).inProgress })
        assertEquals("123456", sending.after(KeypadAction.KeypadEventGroup.Clear).code) // a refused code stays to be corrected
        // Submit while the code is being sent changes nothing in the reducer.
        assertEquals(sending, sending.after(KeypadAction.Submit))
    }
}
