package com.zallavo.domain.pojo

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A saved Pix account, with the holder's CPF number. */
@Parcelize
data class ExternalTokenPix(
    val id: String,
    val accountNumber: String,
    val cpfNumber: String,
    val firstName: String,
    val lastName: String,
    val middleName: String?
) : Parcelable
