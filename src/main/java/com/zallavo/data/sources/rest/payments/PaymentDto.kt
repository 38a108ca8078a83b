package com.zallavo.data.sources.rest.payments

import json.JsonName
import app.dto.ImageResourceDto
import app.dto.TextTranslationDto
import app.payment5.PaymentStatus
import app.payment5.Provider
import app.payment5.ProviderInfo
import app.payments.data.AccountDto
import app.payments3.OtpChannel
import app.payments3.PaymentState
import app.payments3.PaymentSystem
import app.payments3.TransactionType
import app.payments3.TransferDirection
import finance.dto.FinanceCategoryDto
import java.util.Date

data class PaymentDto(
    @JsonName("id")
    val id: String,
    @JsonName("transactionNumber")
    val transactionNumber: String,
    @JsonName("datetime")
    val datetime: Date,
    @JsonName("type")
    val type: TransactionType,
    @JsonName("state")
    val state: StateDto,
    @JsonName("direction")
    val direction: TransferDirection?,
    @JsonName("fromSum")
    val fromSum: ValueDto,
    @JsonName("toSum")
    val toSum: ValueDto,
    @JsonName("feeSum")
    val feeSum: ValueDto,
    @JsonName("from")
    val from: ProviderDto,
    @JsonName("to")
    val to: ProviderDto,
    @JsonName("chain")
    val chain: ChainDto?,
    @JsonName("comment")
    val comment: String?,
    @JsonName("financeCategory")
    val financeCategory: FinanceCategoryDto,
    @JsonName("prevPaymentId")
    val prevPaymentId: String?,
    @JsonName("nextPaymentId")
    val nextPaymentId: String?,
    @JsonName("receiptIds")
    val receiptIds: List<String>?,
    @JsonName("fromCountry")
    val fromCountry: Int?,
    @JsonName("toCountry")
    val toCountry: Int?,
    @JsonName("methodType")
    val methodType: String?,
    @JsonName("methodId")
    val methodId: String?,
) {
    data class StateDto(
        @JsonName("code")
        val code: PaymentState,
        @JsonName("isFinal")
        val isFinal: Boolean,
        @JsonName("text")
        val text: TextTranslationDto,
        @JsonName("stateExtras")
        val stateExtras: StateExtrasDto?,
    ) {
        data class StateExtrasDto(
            @JsonName("confirmationId")
            val confirmationId: String?,
            @JsonName("externalUrl")
            val externalUrl: String?,
            @JsonName("reasonText")
            val reasonText: TextTranslationDto?,
            @JsonName("acsUrl")
            val acsUrl: PaymentStateDto.AcsUrlDto?,
            @JsonName("nextPaymentId")
            val nextPaymentId: String?,
            @JsonName("redirectData")
            val redirectData: PaymentStateDto.RedirectDataDto?,
            @JsonName("clarificationFields")
            val clarificationFields: PaymentStateDto.ClarificationFieldsDto?,
            @JsonName("questionnaireData")
            val questionnaireData: PaymentStateDto.QuestionnaireDataDto?,
            @JsonName("threeds2Iframe")
            val threeds2Iframe: PaymentStateDto.Threeds2IframePayloadDto?,
            @JsonName("threeds2Redirect")
            val threeds2Redirect: PaymentStateDto.Threeds2RedirectPayloadDto?,
            @JsonName("confirmationType")
            val confirmationType: OtpChannel?,
            @JsonName("reasonCode")
            val reasonCode: String?,
        )

        // Falls back to InProgress when the extras a state needs are missing.
        fun toDomain(): PaymentStatus {
            /**
             * The when is an expression with no else branch, so every PaymentState value needs its
             * own branch here, and a new value will not compile until one is added.
             */
            return when (code) {
                PaymentState.CONFIRMATION_REQUIRED -> {
                    // A missing confirmationId becomes an empty string and a missing
                    // confirmationType becomes OtpChannel.UNKNOWN, so this state never falls back
                    // to InProgress, unlike the other states that depend on extras.
                    PaymentStatus.ConfirmationRequired(
                        confirmationId = stateExtras?.confirmationId ?: "",
                        confirmationType = stateExtras?.confirmationType ?: OtpChannel.UNKNOWN,
                        isFinal = isFinal,
                    )
                }
                PaymentState.PAID -> {
                    PaymentStatus.Paid(
                        isFinal = isFinal
                    )
                }
                PaymentState.PAYMENT_IN_PROGRESS -> {
                    PaymentStatus.InProgress(
                        isFinal = isFinal,
                        originalStatus = PaymentState.PAYMENT_IN_PROGRESS
                    )
                }
                PaymentState.ERROR_GENERAL -> {
                    // reasonCode is passed through unchanged and is null when there are no extras
                    // or the server sent no code.
                    PaymentStatus.Error(
                        isFinal = isFinal,
                        reasonCode = stateExtras?.reasonCode,
                    )
                }
                PaymentState.EXTERNAL_PAYMENT -> {
                    // With externalUrl present the result is External; if stateExtras or
                    // externalUrl is null the result is InProgress tagged EXTERNAL_PAYMENT, so
                    // callers can still tell which state it came from.
                    stateExtras?.externalUrl
                        ?.let { externalUrl ->
                            PaymentStatus.External(
                                externalUrl = externalUrl,
                                isFinal = isFinal
                            )
                        }
                        ?: kotlin.run {
                            PaymentStatus.InProgress(
                                isFinal = isFinal,
                                originalStatus = PaymentState.EXTERNAL_PAYMENT
                            )
                        }
                }
                PaymentState.PAID_WAIT_NEXT_PAYMENT -> {
                    // nextPaymentId comes from the extras and may be null; this state has no
                    // InProgress fallback.
                    PaymentStatus.NextPaymentRequired(
                        nextPaymentId = stateExtras?.nextPaymentId,
                        isFinal = isFinal
                    )
                }
                PaymentState.ACS_CHECK_REQUIRED -> {
                    // The four ACS values are copied from acsUrl, with termUrl passed as
                    // terminalUrl.
                    stateExtras?.acsUrl?.let { acsUrl ->
                        PaymentStatus.Acs(
                            baseUrl = acsUrl.baseUrl,
                            terminalUrl = acsUrl.termUrl,
                            paReq = acsUrl.paReq,
                            md = acsUrl.md,
                            isFinal = isFinal
                        )
                    } ?: kotlin.run {
                        PaymentStatus.InProgress(
                            isFinal = isFinal,
                            originalStatus = PaymentState.ACS_CHECK_REQUIRED
                        )
                    }
                }
                PaymentState.REDIRECT_REQUIRED -> {
                    // Building the status from redirectData is delegated to toRedirectData, which
                    // also receives isFinal.
                    stateExtras?.redirectData?.let { redirectData ->
                        redirectData.toRedirectData(isFinal)
                    } ?: kotlin.run {
                        PaymentStatus.InProgress(
                            isFinal = isFinal,
                            originalStatus = PaymentState.REDIRECT_REQUIRED
                        )
                    }
                }
                PaymentState.ACCEPTED -> {
                    // ACCEPTED has no status of its own and is reported as InProgress tagged with
                    // ACCEPTED.
                    PaymentStatus.InProgress(
                        isFinal = isFinal,
                        originalStatus = PaymentState.ACCEPTED
                    )
                }
                PaymentState.CONSENT_REQUIRED -> {
                    // The description is read through fields.customer.properties.psu.default; no
                    // other part of the clarification fields is carried into the status.
                    stateExtras?.clarificationFields?.let { clarificationFields ->
                        PaymentStatus.ConsentRequired(
                            description = clarificationFields.fields.customer.properties.psu.default,
                            isFinal = isFinal
                        )
                    } ?: kotlin.run {
                        PaymentStatus.InProgress(
                            isFinal = isFinal,
                            originalStatus = PaymentState.CONSENT_REQUIRED
                        )
                    }
                }
                PaymentState.QUESTIONNAIRE_REQUIRED -> {
                    // The questionnaire groups are built by toPaymentGroups on the received
                    // questionnaire data.
                    stateExtras?.questionnaireData?.let { questionnaireData ->
                        PaymentStatus.QuestionnaireRequired(
                            questionnaireData = questionnaireData.toPaymentGroups(),
                            isFinal = isFinal
                        )
                    } ?: kotlin.run {
                        PaymentStatus.InProgress(
                            isFinal = isFinal,
                            originalStatus = PaymentState.QUESTIONNAIRE_REQUIRED
                        )
                    }
                }
                PaymentState.UNKNOWN -> {
                    // UNKNOWN maps to Timeout, the only branch that carries no isFinal and no
                    // originalStatus.
                    PaymentStatus.Timeout
                }
                PaymentState.THREEDS2_PRECHECK_REQUIRED -> {
                    // The pre-check reads threeds2Iframe, while the full check below reads
                    // threeds2Redirect; in both, url passes through and params becomes body.
                    stateExtras?.threeds2Iframe?.let { threedsIframeData ->
                        PaymentStatus.Threeds2PreCheckRequired(
                            url = threedsIframeData.url,
                            body = threedsIframeData.params,
                            isFinal = isFinal
                        )
                    } ?: kotlin.run {
                        PaymentStatus.InProgress(
                            isFinal = isFinal,
                            originalStatus = PaymentState.THREEDS2_PRECHECK_REQUIRED
                        )
                    }
                }
                PaymentState.THREEDS2_CHECK_REQUIRED -> {
                    // If threeds2Redirect is absent, the result is InProgress even when
                    // threeds2Iframe is present, because only the redirect payload is read for
                    // this state.
                    stateExtras?.threeds2Redirect?.let { threeds2RedirectData ->
                        PaymentStatus.Threeds2CheckRequired(
                            url = threeds2RedirectData.url,
                            body = threeds2RedirectData.params,
                            isFinal = isFinal
                        )
                    } ?: kotlin.run {
                        PaymentStatus.InProgress(
                            isFinal = isFinal,
                            originalStatus = PaymentState.THREEDS2_CHECK_REQUIRED
                        )
                    }
                }
            }
        }
    }

    /**
     * Describes one side of a payment, used for both the from and to fields of PaymentDto.
     */
    data class ProviderDto(
        @JsonName("provider")
        val provider: InfoDto,
        @JsonName("account")
        val account: AccountDto,
        @JsonName("typedAccount")
        val typedAccount: TypedAccountDto?,
    ) {
        data class InfoDto(
            @JsonName("id")
            val id: String,
            @JsonName("code")
            val code:PaymentSystem?,
            @JsonName("name")
            val name: TextTranslationDto,
            @JsonName("imageSources")
            val imageSources: List<ImageResourceDto>?,
        )

        /**
         * requireNotNull throws IllegalArgumentException when typedAccount is null, so a provider
         * without a typed account fails to map instead of yielding a Provider. The plain account
         * field is not used here.
         */
        fun toDomain(): Provider {
            return Provider(
                info = ProviderInfo(provider.id, provider.code),
                typedAccount = requireNotNull(typedAccount).toTypedAccount()
            )
        }
    }

    /**
     * Both fields are optional, and nothing in this file reads them.
     */
    data class ChainDto(
        @JsonName("linkId")
        val linkId: String?,
        @JsonName("position")
        val position: Int?,
    )

    /**
     * amount is kept as text, so for example "10.50" stays "10.50" with no rounding here; turning
     * it into a number and pairing it with currency is left to the code that reads it.
     */
    data class ValueDto(
        @JsonName("amount")
        val amount: String,
        @JsonName("currency")
        val currency: String,
    )
}
