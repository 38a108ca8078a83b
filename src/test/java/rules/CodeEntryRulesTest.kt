package rules

import app.cardactivation.state.BraneNoState
import app.cardactivation.state.KeypadAction
import app.payments3.CardStatus
import app.verify.ResendAction
import changepassword.confirm.BeldaRiaState
import changepassword.confirm.BeldaRiaStateOld
import changepassword.confirm.ConfirmCodeAction
import changepassword.confirm.ConfirmCodeEvent
import com.zallavo.ui.component.Header
import com.zallavo.ui.widget.Button
import com.zallavo.wallet.R
import jalrotia.ConfirmationReducer
import jalrotia.ConfirmationStateReducer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import strings.StringProvider
import ui.cardactivation.BraneNoReducer
import java.lang.reflect.Proxy

/** The codes typed on the keypads: the password change's SMS code (JalroTia) with its resend button, and the card activation code (BraneNo). */
class CodeEntryRulesTest {
    private val strings = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(StringProvider::class.java)) { _, _, args -> "${args!![0]}" } as StringProvider

    @Test
    fun theSmsCodeTakesFiveDigitsAndTheResendButtonWaitsForTheRequestThenForTheTimer() {
        val reducer = ConfirmationReducer(ConfirmationStateReducer(), strings)
        fun BeldaRiaState.after(vararg actions: ConfirmCodeAction) = actions.fold(this) { s, a -> reducer.reduce(a, s) }
        fun BeldaRiaState.squares() = inputCode.squares.map { it.text }
        val start = BeldaRiaState(BeldaRiaStateOld("conf-1"), Header.HeaderState(), ifCodeNotReceived = "", helpEmail = "")

        val typed = start.after(*"123456".map { ConfirmCodeEvent.OnDigitClick(it) }.toTypedArray())
        assertEquals("12345", typed.code) // a sixth digit is dropped
        assertEquals(listOf('1', '2', '3', '4', '5'), typed.squares())
        val erased = typed.after(ConfirmCodeEvent.OnHelpClick, ConfirmCodeEvent.OnHelpClick)
        assertEquals("123", erased.code)
        assertEquals(listOf('1', '2', '3', null, null), erased.squares())
        assertEquals("", start.after(ConfirmCodeEvent.OnHelpClick).code) // nothing to erase
        assertEquals("54321", erased.after(ConfirmCodeEvent.CodeReceivedFromSms("54321")).code) // the SMS's code replaces what was typed

        // a resend: the squares lock and the button spins, even once the countdown has started
        val resending = erased.after(ConfirmCodeEvent.OnResendClick, ConfirmCodeEvent.ResendTimerUpdate(30))
        assertEquals(ResendAction.Send(Button.State()), resending.resend)
        assertTrue(resending.inputCode.squares.none { it.isEnabled })
        // the new code's id: the input starts again and the button counts down
        val resent = resending.after(ConfirmCodeEvent.ResendCodeReceived("conf-2"))
        assertEquals(listOf("conf-2", ""), listOf(resent.confirmationId, resent.code))
        assertEquals(ResendAction.Timer(30), resent.resend)
        assertTrue(resent.inputCode.squares.all { it.isEnabled && it.text == null })
        // the countdown over: the button asks to send the code again
        assertEquals(ResendAction.Send(Button.State(title = "${R.string.sms_confirmation_resend_code_button}", loading = false)),
            resent.after(ConfirmCodeEvent.ResendTimerUpdate(null)).resend)
        assertFalse(resending.after(ConfirmCodeEvent.OnBackClick).stateV1.inProgress)
    }

    @Test
    fun theActivationCodeTakesSixDigitsIsCompleteAtSixAndIsBusyOnlyWhileItIsSent() {
        val reducer = BraneNoReducer()
        fun BraneNoState.after(vararg actions: KeypadAction) = actions.fold(this) { s, a -> reducer.reduce(a, s) }
        val start = BraneNoState("card-1", CardStatus.DELIVERY, "4111222233334444")

        val five = start.after(*"12345".map { KeypadAction.OnDigitClick(it) }.toTypedArray())
        assertFalse(five.isCodeComplete)
        val full = five.after(KeypadAction.OnDigitClick('6'), KeypadAction.OnDigitClick('7'))
        assertEquals("123456", full.code) // a seventh digit is dropped
        assertTrue(full.isCodeComplete)
        assertEquals("12345", full.after(KeypadAction.Cancel).code) // the erase key takes the last digit
        assertEquals("", start.after(KeypadAction.Cancel).code)
        assertEquals(full, full.after(KeypadAction.Submit)) // the submit itself changes nothing; its middleware sends the code

        // the send starts (Delete), then succeeds (Confirm) or fails (Clear)
        val sending = full.after(KeypadAction.KeypadEventGroup.Delete)
        assertTrue(sending.inProgress)
        assertFalse(sending.after(KeypadAction.KeypadEventGroup.Confirm).inProgress)
        assertEquals(full, sending.after(KeypadAction.KeypadEventGroup.Clear)) // a refused code stays to be corrected
    }
}
