package com.ixrevan.sns.core.data.model.remote

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/** One custom field of an applicant: its name and the value entered. */
@Parcelize
data class Metavalue(
    @SerializedName("key") val key: String,
    @SerializedName("value") val value: String?
) : Parcelable
