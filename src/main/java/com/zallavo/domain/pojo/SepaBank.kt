package com.zallavo.domain.pojo

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A bank reachable by SEPA in one country: its code, its name and the country's id. */
@Parcelize
data class SepaBank(
    val bankCode: String,
    val bankName: String,
    val countryId: String
) : Parcelable
