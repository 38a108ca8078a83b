package com.zallavo.presentation.fragments.phonecheck

import android.os.Parcelable
import com.zallavo.ui.component.ErrorComponent
import com.zallavo.ui.component.Header
import com.zallavo.ui.component.PhoneInputComponent
import com.zallavo.ui.widget.Button
import kotlinx.parcelize.Parcelize

/**
 * Saved form of PhoneCheckState, in the order PhoneCheckMappers builds it; phoneError and
 * notification are not kept.
 */
@Parcelize
data class PhoneCheckStateParcelable(
    val countries: List<PhoneCountryParcelable>,
    val header: Header.StateParcelable,
    val phoneInput: PhoneInputComponent.StateParcelable,
    val proceedButton: Button.StateParcelable,
    val calculatorButton: Button.StateParcelable,
    val serializedNextAction: String?,
    val fullScreenError: ErrorComponent.StateParcelable,
    val progressCaptcha: Boolean,
    val progressVisible: Boolean,
    val locale: String,
) : Parcelable
