package rules

import app.error.ErrorMessage
import app.login.password.PasswordEvent
import app.login.password.PasswordScreenState
import app.passcode.PassCodeReducer
import app.passcode4.ChangePassCodeStateOld
import app.passcode4.ChangePassCodeStep
import app.passcode4.PassCodeEvent
import com.zallavo.ui.component.Header
import com.zallavo.ui.component.PasswordInputComponent
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.InputField
import com.zallavo.ui.widget.PasswordRequirements
import nearby.search.NearbySearchReducer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import phone.PhoneNumberValidator

/** Sign-up's rules that need no Android: the phone check, the new password's requirements, the passcode change's buffers. */
class SignUpRulesTest {

    @Test
    fun phoneIsCheckedAsAnInternationalNumberWithoutItsPlus() {
        val validator = PhoneNumberValidator()
        fun valid(phone: String) = validator.validatePhone(phone).blockingGet()
        assertTrue(valid("4915123456789")) // a German mobile
        assertTrue(valid("15417543010")) // a US number
        assertFalse(valid("49151")) // too short for Germany
        assertFalse(valid("999123456789")) // no such country code
        assertFalse(valid("")) // nothing to parse
    }

    private fun requirement() = PasswordRequirements.Requirement("", "")
    private fun passwordScreen() = PasswordScreenState(
        header = Header.HeaderState(),
        password = PasswordInputComponent.State(
            passwordInput = InputField.State(label = "", text = "", isEnabled = true),
            passwordRepeatInput = InputField.State(label = "", text = "", isEnabled = true),
            requirements = PasswordRequirements.State("", requirement(), requirement(), requirement(), requirement(), requirement()),
        ),
        proceedButton = Button.State(enabled = false, loading = false),
    )

    private fun PasswordScreenState.typed(password: String, repeat: String = password) =
        NearbySearchReducer.reduce(PasswordEvent.OnPasswordChanged(this.password.copy(
            passwordInput = this.password.passwordInput.copy(text = password),
            passwordRepeatInput = this.password.passwordRepeatInput.copy(text = repeat),
        )), this)

    private val PasswordScreenState.checks get() = password.requirements.run {
        listOf(length.isChecked, capitalLetters.isChecked, lowercaseLetters.isChecked, digits.isChecked, symbols.isChecked)
    }

    @Test
    fun newPasswordNeedsEachRequirementAndARepeatBeforeItsButton() {
        val screen = passwordScreen()
        assertEquals(listOf(true, true, true, true, true), screen.typed("Secret#2024").checks)
        assertTrue(screen.typed("Secret#2024").proceedButton.enabled)
        // Each requirement missing in turn: its own check off, the button off.
        mapOf(
            "Sec#202" to 0, // seven characters
            "S" + "ecret#2024".repeat(7) to 0, // 71 characters, past the 64 allowed
            "secret#2024" to 1, // no capital
            "SECRET#2024" to 2, // no lowercase
            "Secret#abcd" to 3, // no digit
            "Secret12024" to 4, // no symbol
        ).forEach { (password, missing) ->
            val typed = screen.typed(password)
            assertEquals(password, List(5) { it != missing }, typed.checks)
            assertFalse(password, typed.proceedButton.enabled)
        }
        assertEquals(listOf(true, true, true, true, true), screen.typed("Pass№word1").checks) // the numero sign counts as a symbol
        assertFalse(screen.typed("Secret#2024", repeat = " ").proceedButton.enabled) // a blank repeat
        // While the captcha runs the button stays off; its failure lets the typed password enable it again.
        val submitting = screen.typed("Secret#2024").let { NearbySearchReducer.reduce(PasswordEvent.OnProceedClick, it) }
        assertFalse(submitting.typed("Secret#2025").proceedButton.enabled)
        assertTrue(NearbySearchReducer.reduce(PasswordEvent.CaptchaExpired(RuntimeException("expired")), submitting).proceedButton.enabled)
    }

    @Test
    fun passCodeChangeKeepsFourDigitsPerStepAndStartsOverAfterAnError() {
        val reducer = PassCodeReducer()
        fun ChangePassCodeStateOld.type(digits: String) = digits.fold(this) { s, c -> reducer.reduce(PassCodeEvent.OnDigitClick(c), s) }
        val checking = ChangePassCodeStateOld(showError = true).type("123456")
        assertEquals(listOf("1234", "", ""), listOf(checking.currentPassCode, checking.firstPassCode, checking.secondPassCode))
        assertFalse(checking.showError) // typing hides the last error
        assertEquals("123", reducer.reduce(PassCodeEvent.Delete, checking).currentPassCode)
        // A wrong current passcode: its digits go, the error shows, loading ends.
        val wrong = reducer.reduce(PassCodeEvent.CheckError(null), checking.copy(loading = true))
        assertEquals(listOf("", true, false), listOf(wrong.currentPassCode, wrong.showError, wrong.loading))
        // The new passcode goes to the step's own buffer: first, then its repeat.
        val first = ChangePassCodeStateOld(step = ChangePassCodeStep.ENTER_FIRST).type("98765")
        assertEquals(listOf("", "9876", ""), listOf(first.currentPassCode, first.firstPassCode, first.secondPassCode))
        val repeat = first.copy(step = ChangePassCodeStep.SAVE).type("98")
        assertEquals(listOf("9876", "9"), listOf(reducer.reduce(PassCodeEvent.Delete, repeat).firstPassCode, reducer.reduce(PassCodeEvent.Delete, repeat).secondPassCode))
        // Saving fails: both new buffers emptied, back to the first entry.
        val failed = reducer.reduce(PassCodeEvent.SaveError(ErrorMessage.create("failed")), repeat.copy(loading = true))
        assertEquals(listOf(ChangePassCodeStep.ENTER_FIRST, "", "", false, true),
            listOf(failed.step, failed.firstPassCode, failed.secondPassCode, failed.loading, failed.showError))
    }
}
