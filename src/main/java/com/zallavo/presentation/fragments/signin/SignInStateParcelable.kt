package com.zallavo.presentation.fragments.signin

import android.os.Parcelable
import com.zallavo.ui.component.Header
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.InputField
import kotlinx.parcelize.Parcelize

/** The saved form of signin.SignInState, field for field. */
@Parcelize
data class SignInStateParcelable(
    val stateV1: SignInStateParcelableOld,
    val header: Header.StateParcelable,
    val passwordInput: InputField.StateParcelable,
    val isPasswordVisible: Boolean,
    val forgotPasswordButton: Button.StateParcelable,
    val proceedButton: Button.StateParcelable
) : Parcelable
