package com.zallavo.domain.pojo

import android.os.Parcelable
import app.payments3.PartyRole
import kotlinx.parcelize.Parcelize

/** A saved IBAN account of a transfer party (sender or recipient, by [partyRole]). */
@Parcelize
data class ExternalTokenIban(
    val id: String,
    val type: String,
    val accountNumber: String,
    val firstName: String,
    val lastName: String,
    val middleName: String?,
    val partyRole: PartyRole,
    val bankId: String?
) : Parcelable
