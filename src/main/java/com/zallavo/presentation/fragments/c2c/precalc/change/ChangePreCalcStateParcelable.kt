/*
 * Parcelable copy of the change pre-calculation screen state: the initial and current results, the
 * countries, the account flags, the direction, the field and button states and the promo code.
 */
package com.zallavo.presentation.fragments.c2c.precalc.change

import android.os.Parcelable

import app.identification.IdentificationStatus
import app.payment5.PrecalcRequest
import app.payments3.AccountType

import com.zallavo.presentation.core.parcelables.PrecalcParcelable
import com.zallavo.ui.widget.Button
import com.zallavo.ui.widget.MoneyField

import kotlinx.parcelize.Parcelize

@Parcelize
data class ChangePreCalcStateParcelable(
    val initPreCalc: PrecalcParcelable,
    val fromCountry: Int,
    val toCountry: Int,
    val identificationStatus: IdentificationStatus,
    val isSenderActive: Boolean,
    val isReceiverActive: Boolean,
    val preCalc: PrecalcParcelable?,
    val direction: PrecalcRequest.Direction,
    val fromAmount: MoneyField.StateParcelable,
    val toAmount: MoneyField.StateParcelable,
    val proceedButton: Button.StateParcelable,
    val promoCode: String?,
    val toAccountType: AccountType,
) : Parcelable
