package com.ixrevan.sns.core.data.model

import com.google.gson.annotations.SerializedName

/** A review's answer: GREEN is approved, RED is rejected. */
enum class ReviewAnswerType {
    @SerializedName("GREEN") Green,
    @SerializedName("RED") Red
}
