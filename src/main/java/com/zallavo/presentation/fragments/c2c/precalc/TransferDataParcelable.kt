/*
 * Holds TransferData in Parcelable form, with each currency/country pair stored as two separate
 * nullable fields.
 */
package com.zallavo.presentation.fragments.c2c.precalc

import android.os.Parcelable
import com.zallavo.presentation.CurrencyParcelable
import com.zallavo.presentation.TransferCountryParcelable
import app.identification.IdentificationStatus
import kotlinx.parcelize.Parcelize

/**
 * toModel restores from and to as pairs only when both the currency field and the country field
 * are non-null.
 */
@Parcelize
data class TransferDataParcelable(
    val identificationStatus: IdentificationStatus,
    val fromCurrency: CurrencyParcelable?,
    val from: TransferCountryParcelable?,

    val toCurrency: CurrencyParcelable?,
    val to: TransferCountryParcelable?,

    val restrictions: TransferPaymentRestrictionsParcelable?,
    val availableFrom: List<TransferCountryParcelable>,
    val availableTo: List<TransferCountryParcelable>,
): Parcelable
