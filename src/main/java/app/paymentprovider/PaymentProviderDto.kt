/*
 * Gson model of one payment provider: a translatable name, fee description and payment note, plus
 * an optional map of image sources by key.
 */
package app.paymentprovider

import com.google.gson.annotations.SerializedName
import app.dto.ImageResourceDto
import app.dto.TextTranslationDto

data class PaymentProviderDto(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: TextTranslationDto,
    @SerializedName("feeDescription") val feeDescription: TextTranslationDto,
    @SerializedName("paymentNote") val paymentNote: TextTranslationDto,
    @SerializedName("imageSources") val imageSources: Map<String, ImageResourceDto>?
)
