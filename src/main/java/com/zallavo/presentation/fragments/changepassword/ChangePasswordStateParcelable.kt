/*
 * Parcelable form of the change-password screen's state, generated by @Parcelize so it can go into
 * a Bundle. It nests the second step's state as secondState and each widget's StateParcelable, and
 * it holds the password-visibility flag and the phone as plain values.
 */
package com.zallavo.presentation.fragments.changepassword

import android.os.Parcelable
import com.zallavo.presentation.fragments.changepassword.second.ChangePasswordSecondStateParcelable
import com.zallavo.ui.component.Header
import com.zallavo.ui.component.PasswordInputComponent
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.InputField
import kotlinx.parcelize.Parcelize

@Parcelize
data class ChangePasswordStateParcelable(
    val secondState: ChangePasswordSecondStateParcelable,
    val header: Header.StateParcelable,
    val currentPasswordInput: InputField.StateParcelable,
    val newPasswordInput: PasswordInputComponent.StateParcelable,
    val forgotButton: Button.StateParcelable,
    val changePasswordButton: Button.StateParcelable,
    val passwordVisible: Boolean,
    val phone: String
) : Parcelable
