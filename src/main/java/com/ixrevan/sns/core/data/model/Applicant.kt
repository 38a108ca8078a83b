/*
 * Gson and Parcelable model of an applicant, with nested parts for its personal info, the document
 * sets required of it and its review. The answer helpers all read review.result, which stays null
 * until the review has an answer. So before then they return false, while reviewStatus may already
 * be set. review is the only var, so it can be replaced on an existing instance without copy().
 */
package com.ixrevan.sns.core.data.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.ixrevan.sns.core.data.model.remote.Metavalue
import kotlinx.parcelize.Parcelize

/**
 * The applicant whose identity is checked: contacts, personal info, custom fields, the document
 * sets required of it and the state of its review.
 */
@Parcelize
data class Applicant(
    @SerializedName("id") val id: String,
    @SerializedName("createdAt") val createdAt: String? = null,
    @SerializedName("inspectionId") val inspectionId: String? = null,
    @SerializedName("email") val email: String? = null,
    @SerializedName("phone") val phone: String? = null,
    @SerializedName("lang") val lang: String? = null,
    @SerializedName("info") val info: Info? = null,
    @SerializedName("metadata") val metadata: List<Metavalue>? = null,
    @SerializedName("requiredIdDocs") val requiredIdDocs: RequiredIdDocs = RequiredIdDocs(),
    @SerializedName("review") var review: Review = Review()
) : Parcelable {

    /**
     * Null while the review has no status; a default Review() leaves both this and result null.
     */
    val reviewStatus: ReviewStatusType?
        get() = review.reviewStatus

    /** The review ended with a green answer. */
    fun isApproved(): Boolean = review.result?.reviewAnswer == ReviewAnswerType.Green

    /** The review ended with a red answer, final or to be retried. */
    fun isRejected(): Boolean = review.result?.reviewAnswer == ReviewAnswerType.Red

    /** A red answer that allows no retry. */
    fun isFinallyRejected(): Boolean = isRejected() && review.result?.reviewRejectType == "FINAL"

    /** The required document sets of this type. */
    fun documentsFor(type: DocumentType): List<RequiredIdDocs.DocSet> =
        requiredIdDocs.docSets.filter { it.idDocSetType == type }

    /**
     * Personal info exactly as the server sends it. Every field is an optional string, dob
     * included, so no dates are parsed here. Each address is a plain key-to-value map.
     */
    @Parcelize
    data class Info(
        @SerializedName("firstName") val firstName: String? = null,
        @SerializedName("lastName") val lastName: String? = null,
        @SerializedName("middleName") val middleName: String? = null,
        @SerializedName("legalName") val legalName: String? = null,
        @SerializedName("gender") val gender: String? = null,
        @SerializedName("dob") val dob: String? = null,
        @SerializedName("placeOfBirth") val placeOfBirth: String? = null,
        @SerializedName("countryOfBirth") val countryOfBirth: String? = null,
        @SerializedName("stateOfBirth") val stateOfBirth: String? = null,
        @SerializedName("country") val country: String? = null,
        @SerializedName("nationality") val nationality: String? = null,
        @SerializedName("addresses") val addresses: List<Map<String, String>>? = null
    ) : Parcelable

    /**
     * When built in code with no arguments, docSets is an empty list, so documentsFor finds
     * nothing rather than failing. The country lists stay null.
     */
    @Parcelize
    data class RequiredIdDocs(
        @SerializedName("docSets") val docSets: List<DocSet> = emptyList(),
        @SerializedName("includedCountries") val includedCountries: List<String>? = null,
        @SerializedName("excludedCountries") val excludedCountries: List<String>? = null
    ) : Parcelable {

        @Parcelize
        @ConsistentCopyVisibility
        data class DocSet internal constructor(
            @SerializedName("idDocSetType") val idDocSetType: DocumentType,
            @SerializedName("types") val types: List<String>? = null,
            @SerializedName("subTypes") val subTypes: List<String>? = null,
            @SerializedName("idDocSubType") val idDocSubType: String? = null,
            /** The applicant's own data that this set asks for: standard fields, then custom ones. */
            @SerializedName("fields") internal val fields: List<ApplicantDataField.Field>? = null,
            @SerializedName("customFields") internal val customFields: List<ApplicantDataField.CustomField>? = null
        ) : Parcelable
    }

    /**
     * result reuses Document.Review, so the applicant's answer, reject type and comments have the
     * same shape as a single document's.
     */
    @Parcelize
    data class Review(
        @SerializedName("reviewStatus") val reviewStatus: ReviewStatusType? = null,
        @SerializedName("result") val result: Document.Review? = null
    ) : Parcelable
}
