/*
 * Holds the immutable view state of the email entry screen, pairing an email input and proceed
 * button with a Google sign-up button and its availability flag.
 */
package app.signup2

import com.zallavo.ui.component.Header
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.InputField
import app.mvi.ViewState

data class EnterEmailState(

    val header: Header.HeaderState,
    val description: String,

    // email
    val emailInput: InputField.InputFieldState,
    val proceedButton: Button.ButtonState,

    // google
    val isGoogleSignUpAvailable: Boolean,
    val signUpButton: Button.ButtonState,

    val firstName: String? = null,
    val lastName: String? = null,

    ) : ViewState
