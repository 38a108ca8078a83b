package com.ixrevan.sns.core.data.source.applicant.remote

import com.google.gson.annotations.SerializedName

/** Asks the server to send a confirmation code to a contact (a phone or an e-mail). */
data class RequestCode(
    @SerializedName("contactType") val contactType: String,
    @SerializedName("contact") val contact: String
)
