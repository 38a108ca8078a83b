package com.zallavo.domain.pojo

import android.os.Parcelable
import app.payments3.AccountType
import kotlinx.parcelize.Parcelize

/** A saved bank account reached by a routing number, with the holder's document and contacts. */
@Parcelize
data class ExternalTokenWbank(
    val id: String,
    val accountNumber: String,
    val routingType: String,
    val routingNumber: String,
    val bankName: String,
    val firstName: String,
    val lastName: String,
    val middleName: String?,
    val docType: String?,
    val docNumber: String?,
    val contactNumber: String?,
    val contactEmail: String?,
    val accountType: AccountType
) : Parcelable
