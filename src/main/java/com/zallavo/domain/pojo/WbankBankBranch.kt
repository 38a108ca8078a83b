package com.zallavo.domain.pojo

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** One branch of a bank: the routing number that picks it, its city, name and postal code. */
@Parcelize
data class WbankBankBranch(
    val routingNumber: String,
    val city: String?,
    val branchName: String,
    val postalCode: String?
) : Parcelable
