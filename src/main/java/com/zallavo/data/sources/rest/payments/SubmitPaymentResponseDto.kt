package com.zallavo.data.sources.rest.payments

import com.google.gson.annotations.SerializedName
import app.payments3.PaymentSystem
import app.payments3.TransactionType
import app.payment5.Provider
import app.payment5.ProviderInfo
import app.dto.ImageResourceDto
import app.dto.TextTranslationDto

/**
 * The prev and next payment ids are nullable. The other fields, including receiptIds and
 * methodType, are declared non-null.
 */
data class SubmitPaymentResponseDto(
    @SerializedName("id") val id: String,
    @SerializedName("state") val state: PaymentStateDto,
    @SerializedName("type") val type: TransactionType,
    @SerializedName("fromSum") val fromSum: PaymentDto.ValueDto,
    @SerializedName("toSum") val toSum: PaymentDto.ValueDto,
    @SerializedName("feeSum") val feeSum: PaymentDto.ValueDto,
    @SerializedName("from") val from: ProviderDto,
    @SerializedName("to") val to: ProviderDto,
    @SerializedName("prevPaymentId") val prevPaymentId: String?,
    @SerializedName("nextPaymentId") val nextPaymentId: String?,
    @SerializedName("receiptIds") val receiptIds: List<String>,
    @SerializedName("methodType") val methodType: String,
) {
    /**
     * One side of the payment, either from or to, pairing provider info with the account used on
     * that side.
     */
    data class ProviderDto(
        @SerializedName("provider") val provider: InfoDto,
        @SerializedName("typedAccount") val typedAccount: TypedAccountDto,
    ) {
        /**
         * code is nullable, and imageSources may be null instead of empty.
         */
        data class InfoDto(
            @SerializedName("id") val id: String,
            @SerializedName("code") val code: PaymentSystem?,
            @SerializedName("name") val name: TextTranslationDto,
            @SerializedName("imageSources") val imageSources: List<ImageResourceDto>?,
        )

        /**
         * Only id and code go into ProviderInfo, so the provider name and images are dropped here.
         */
        fun toDomain() = Provider(
            info = ProviderInfo(id = provider.id, code = provider.code),
            typedAccount = typedAccount.toTypedAccount(),
        )
    }
}
