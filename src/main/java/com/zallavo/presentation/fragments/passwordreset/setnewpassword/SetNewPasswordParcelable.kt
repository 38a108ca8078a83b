/*
 * A parcelable snapshot of the screen. It holds the older token and request ID along with saved
 * states for the header, the password input and the proceed button.
 */
package com.zallavo.presentation.fragments.passwordreset.setnewpassword

import android.os.Parcelable
import com.zallavo.ui.component.Header
import com.zallavo.ui.component.PasswordInputComponent
import com.zallavo.ui.widget.Button
import kotlinx.parcelize.Parcelize

@Parcelize
data class SetNewPasswordParcelable(
    val stateV1: SetNewPasswordParcelableOld,
    val header: Header.StateParcelable,
    val createPassword: PasswordInputComponent.StateParcelable,
    val proceedButton: Button.StateParcelable,
) : Parcelable
