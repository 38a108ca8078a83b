/*
 * Holds a parcelable transfer choice: an optional method id, a payment type, and the source and
 * target account types.
 */
package com.zallavo.domain.pojo.transfer

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import payments2.PaymentType
import transfer2.PaymentMethodType

@Parcelize
data class TransferMethod(
        val methodId: String?,
        val methodType: PaymentType,
        val fromAccountType: PaymentMethodType,
        val toAccountType: PaymentMethodType
) : Parcelable
