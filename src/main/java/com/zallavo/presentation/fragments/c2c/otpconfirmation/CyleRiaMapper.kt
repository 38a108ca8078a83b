/*
 * Converts the transfer OTP state to its parcelable form and back, one field at a time. The
 * header, button and input field go through their widget helpers, and the transfer result goes
 * through the payment extra helpers. Names differ between the two forms: inputField becomes
 * inputCode and transferResult becomes paymentExtra. A field added to one side therefore needs all
 * four functions updated, or it is lost on a round trip.
 */
package com.zallavo.presentation.fragments.c2c.otpconfirmation

import com.zallavo.presentation.fragments.paymentresultv2.toExtra
import com.zallavo.presentation.fragments.paymentresultv2.toExtraParcelable
import com.zallavo.ui.component.fromParcelable
import com.zallavo.ui.component.toParcelable
import com.zallavo.ui.widget.fromStateParcelable
import com.zallavo.ui.widget.toState
import com.zallavo.ui.widget.toStateParcelable
import transferotp.CyleRiaState as TransferConfirmOtpState

internal fun TransferConfirmOtpState.toParcelableState() = CyleRiaStateParcelable(

    data = data.toParcelableData(),
    header = header.toParcelable(),
    confirmButton = confirmButton.toStateParcelable(),
    inputCode = inputField.toStateParcelable()
)

internal fun TransferConfirmOtpState.Data.toParcelableData() = CyleRiaStateParcelable.Data(
    paymentIdHash = paymentIdHash,
    paymentExtra = transferResult.toExtraParcelable(),
    code = code,
    refreshType = refreshType,
    hasReceipt = hasReceipt
)

internal fun CyleRiaStateParcelable.toState() = TransferConfirmOtpState(

    data = data.toStateData(),
    header = header.fromParcelable(),
    confirmButton = confirmButton.toState(),
    inputField = inputCode.fromStateParcelable()
)

internal fun CyleRiaStateParcelable.Data.toStateData() = TransferConfirmOtpState.Data(
    paymentIdHash = paymentIdHash,
    code = code,
    transferResult = paymentExtra.toExtra(),
    refreshType = refreshType,
    hasReceipt = hasReceipt
)
