package com.zallavo.domain.pojo

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A saved PayMaya account. */
@Parcelize
data class ExternalTokenPayMaya(
    val id: String,
    val accountNumber: String,
    val firstName: String,
    val lastName: String,
    val middleName: String?
) : Parcelable
