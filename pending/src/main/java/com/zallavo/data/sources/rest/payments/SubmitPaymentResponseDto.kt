package com.zallavo.data.sources.rest.payments

import al.c_2
import app.payments3.PaymentSystem
import app.payments3.TransactionType
import app.payment5.Provider
import app.payment5.ProviderInfo
import app.dto.ImageResourceDto
import app.dto.TextTranslationDto

/**
 * from and to share the ProviderDto shape. prevPaymentId and nextPaymentId are null at either end
 * of the sequence.
 */
data class SubmitPaymentResponseDto(
    @c_2("id") val id: String,
    @c_2("state") val state: PaymentStateDto,
    @c_2("type") val type: TransactionType,
    @c_2("fromSum") val fromSum: PaymentDto.ValueDto,
    @c_2("toSum") val toSum: PaymentDto.ValueDto,
    @c_2("feeSum") val feeSum: PaymentDto.ValueDto,
    @c_2("from") val from: ProviderDto,
    @c_2("to") val to: ProviderDto,
    @c_2("prevPaymentId") val prevPaymentId: String?,
    @c_2("nextPaymentId") val nextPaymentId: String?,
    @c_2("receiptIds") val receiptIds: List<String>,
    @c_2("methodType") val methodType: String,
) {
    data class ProviderDto(
        @c_2("provider") val provider: InfoDto,
        @c_2("typedAccount") val typedAccount: TypedAccountDto,
    ) {
        data class InfoDto(
            @c_2("id") val id: String,
            @c_2("code") val code: PaymentSystem?,
            @c_2("name") val name: TextTranslationDto,
            @c_2("imageSources") val imageSources: List<ImageResourceDto>?,
        )

        /**
         * Only the provider id and code reach the domain model, and code may be null. The name and
         * imageSources are dropped here.
         */
        fun toDomain() = Provider(
            provider = ProviderInfo(id = provider.id, code = provider.code),
            method = typedAccount.toTypedAccount(),
        )
    }
}
