/*
 * Parcelable pairing the source and destination restrictions with a transfer leg; all three fields
 * are required.
 */
package com.zallavo.presentation.fragments.c2c.precalc

import android.os.Parcelable
import com.zallavo.presentation.core.parcelables.RestrictionParcelable
import kotlinx.parcelize.Parcelize
import transfer2.TransferPaymentRestrictions

@Parcelize
data class TransferCurrencyPairParcelable(
 val from: RestrictionParcelable,
 val to: RestrictionParcelable,
 val leg: TransferPaymentRestrictions.TransferLeg
): Parcelable
