/*
 * Maps the sign-up email state to and from its parcelable form so it can be saved and restored.
 * The header, email input and button states go through component and widget extension functions.
 * The description, the Google sign-up flag and the name fields are copied unchanged, and both
 * directions must list the same fields.
 */
package enteremail.di

import app.signup2.EnterEmailState
import com.zallavo.presentation.fragments.email.EnterEmailStateParcelable
import com.zallavo.ui.component.fromParcelable
import com.zallavo.ui.component.toParcelable
import com.zallavo.ui.widget.fromStateParcelable
import com.zallavo.ui.widget.toState
import com.zallavo.ui.widget.toStateParcelable

fun EnterEmailStateParcelable.toState() = EnterEmailState(
    header = header.fromParcelable(),
    description = description,
    emailInput = emailInput.fromStateParcelable(),
    proceedButton = proceedButton.toState(),
    isGoogleSignUpAvailable = isGoogleSignUpAvailable,
    signUpButton = signUpButton.toState(),
    firstName = firstName,
    lastName = lastName,
)

fun EnterEmailState.toParcelable() = EnterEmailStateParcelable(
    header = header.toParcelable(),
    description = description,
    emailInput = emailInput.toStateParcelable(),
    proceedButton = proceedButton.toStateParcelable(),
    isGoogleSignUpAvailable = isGoogleSignUpAvailable,
    signUpButton = signUpButton.toStateParcelable(),
    firstName = firstName,
    lastName = lastName,
)
