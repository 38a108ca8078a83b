package com.ixrevan.sns.core.data.source.applicant.remote

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** The server's answer to a code request or a code check. */
@Parcelize
data class RequestCodeResponse(
    @SerializedName("clientUid") val clientUid: String? = null,
    @SerializedName("contactType") val contactType: String? = null,
    @SerializedName("mask") val mask: String? = null,
    @SerializedName("digitsNumber") val digitsNumber: Int? = null,
    @SerializedName("timeLimit") val timeLimit: Long? = null,
    @SerializedName("codeStatus") val codeStatus: String? = null,
    @SerializedName("checkResult") val checkResult: String? = null
) : Parcelable
