package com.zallavo.domain.pojo

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A saved mobile money account at [serviceProvider]. */
@Parcelize
data class ExternalTokenMobileMoney(
    val id: String,
    val accountNumber: String,
    val serviceProvider: String,
    val firstName: String,
    val lastName: String,
    val middleName: String?
) : Parcelable
