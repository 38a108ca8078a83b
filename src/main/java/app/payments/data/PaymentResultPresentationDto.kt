/*
 * Gson model of a payment result, holding a title, description lines and a raw type string that
 * toPresentation maps to a ResultType.
 */
package app.payments.data

import com.google.gson.annotations.SerializedName

internal data class PaymentResultPresentationDto(
    @SerializedName("title")
    val title: String,
    @SerializedName("descriptions")
    val descriptions: List<String>,
    @SerializedName("type")
    val type: String
)
