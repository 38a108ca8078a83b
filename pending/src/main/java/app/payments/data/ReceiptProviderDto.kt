package app.payments.data

import al.c_2
import app.dto.TextTranslationDto
import app.payments3.PaymentSystem

/**
 * Only code may be null; id and name are always present.
 */
data class ReceiptProviderDto(
    @c_2("id")
    val id: String,
    @c_2("code")
    val code: PaymentSystem?,
    @c_2("name")
    val name: TextTranslationDto
)
