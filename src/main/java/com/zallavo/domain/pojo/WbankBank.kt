package com.zallavo.domain.pojo

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A bank reached by a routing number in one country: its code, name, country id and IFSC. */
@Parcelize
data class WbankBank(
    val bankCode: String,
    val bankName: String,
    val countryId: String,
    val ifsc: String?
) : Parcelable
