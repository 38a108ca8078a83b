package com.zallavo.presentation.fragments.password

import android.os.Parcelable
import com.zallavo.ui.component.ErrorComponent
import com.zallavo.ui.component.Header
import com.zallavo.ui.component.PasswordInputComponent
import com.zallavo.ui.widget.Button
import kotlinx.parcelize.Parcelize

/**
 * Saved form of the enter-password screen state: the fields EnterPasswordStateMapper writes.
 */
@Parcelize
data class EnterPasswordStateParcelable(
    val header: Header.StateParcelable,
    val password: PasswordInputComponent.StateParcelable,
    val proceedButton: Button.StateParcelable,
    val fullScreenError: ErrorComponent.StateParcelable,
) : Parcelable
