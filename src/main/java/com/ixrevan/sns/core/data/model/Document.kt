package com.ixrevan.sns.core.data.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * One document set the applicant has to provide, with what the server knows of it: result is
 * null until a file of this set was submitted, and its review stays null until it was reviewed.
 */
@Parcelize
data class Document(
    @SerializedName("idDocSetType") val type: DocumentType,
    @SerializedName("result") val result: Result? = null
) : Parcelable {

    val review: Review?
        get() = result?.review

    fun isSubmitted(): Boolean = result != null

    /** Submitted, and no answer yet. */
    fun isReviewing(): Boolean = isSubmitted() && review?.reviewAnswer == null

    fun isApproved(): Boolean = review?.reviewAnswer == ReviewAnswerType.Green

    fun isRejected(): Boolean = review?.reviewAnswer == ReviewAnswerType.Red

    @Parcelize
    data class Result(
        @SerializedName("country") val country: String? = null,
        @SerializedName("idDocType") val idDocType: String? = null,
        @SerializedName("imageIds") val imageIds: List<Int>? = null,
        @SerializedName("review") val review: Review? = null
    ) : Parcelable

    @Parcelize
    data class Review(
        @SerializedName("reviewAnswer") val reviewAnswer: ReviewAnswerType? = null,
        @SerializedName("moderationComment") val moderationComment: String? = null,
        @SerializedName("clientComment") val clientComment: String? = null,
        @SerializedName("rejectLabels") val rejectLabels: List<String>? = null,
        @SerializedName("reviewRejectType") val reviewRejectType: String? = null
    ) : Parcelable
}
