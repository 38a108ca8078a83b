package com.zallavo.domain.pojo

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A saved Gcash account. */
@Parcelize
data class ExternalTokenGcash(
    val id: String,
    val accountNumber: String,
    val firstName: String,
    val lastName: String,
    val middleName: String?
) : Parcelable
