package app.paymentprovider

import al.c_2
import app.dto.ImageResourceDto
import app.dto.TextTranslationDto

/**
 * imageSources may be null. The id and the three translated texts are always present.
 */
data class PaymentProviderDto(
    @c_2("id") val id: String,
    @c_2("name") val name: TextTranslationDto,
    @c_2("feeDescription") val feeDescription: TextTranslationDto,
    @c_2("paymentNote") val paymentNote: TextTranslationDto,
    @c_2("imageSources") val imageSources: Map<String, ImageResourceDto>?
)
