/*
 * Models a payment-state response and turns it into a PaymentStatus: a state code, a final flag,
 * display text and optional extras whose shape depends on the code. Gson-style field mapping fills
 * most nested DTOs, but RedirectDataDto is built by its own Deserializer, which picks a subclass
 * from the "type" field. toState then reads only the extra that the code needs. When that extra is
 * missing, most codes fall back to an InProgress status that carries the code.
 */
package com.zallavo.data.sources.rest.payments

import json.JsonName
import app.dto.TextTranslationDto
import app.payment5.PaymentStatus
import app.payments3.OtpChannel
import app.payments3.PaymentState
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

data class PaymentStateDto(

    @JsonName("code")
    val code: PaymentState,

    @JsonName("isFinal")
    val isFinal: Boolean,

    @JsonName("text")
    val text: TextTranslationDto,

    @JsonName("stateExtras")
    val stateExtras: StateExtrasDto?
) {
    /**
     * Every extra except clarification is declared nullable. toState reads at most one or two of
     * them per code and checks each for null before use.
     */
    data class StateExtrasDto(
        @JsonName("confirmationId")
        val confirmationId: String?,

        @JsonName("externalUrl")
        val externalUrl: String?,

        @JsonName("reasonText")
        val reasonText: TextTranslationDto?,

        @JsonName("nextPaymentId")
        val nextPaymentId: String?,

        @JsonName("acsUrl")
        val acsUrl: AcsUrlDto?,

        @JsonName("redirectData")
        val redirectData: RedirectDataDto?,

        @JsonName("clarificationFields")
        val clarification: ClarificationFieldsDto,

        @JsonName("questionnaireData")
        val questionnaireData: QuestionnaireDataDto?,

        @JsonName("threeds2Iframe")
        val threeds2Iframe: Threeds2IframePayloadDto?,

        @JsonName("threeds2Redirect")
        val threeds2Redirect: Threeds2RedirectPayloadDto?,

        @JsonName("confirmationType")
        val confirmationType: OtpChannel?,

        @JsonName("reasonCode")
        val reasonCode: String?

    )

    /**
     * This chain of wrappers (requestedFields, then customer, then properties, then
     * psu_consent_text) exists only so CONSENT_REQUIRED can reach the default consent text. A
     * missing link anywhere along it fails when toState dereferences the path.
     */
    data class ClarificationFieldsDto(
        @JsonName("requestedFields")
        val fields: RequestedFieldsDto
    )

    data class RequestedFieldsDto(
        @JsonName("customer")
        val customer: CustomerFieldsDto
    )

    data class CustomerFieldsDto(
        @JsonName("type")
        val type: String,

        @JsonName("description")
        val description: String,

        @JsonName("properties")
        val properties: CustomerPropertyFieldsDto
    )

    data class CustomerPropertyFieldsDto(
        @JsonName("psu_consent_text")
        val psu: ConsentTextPsuDto
    )

    data class ConsentTextPsuDto(
        @JsonName("type")
        val type: String,

        @JsonName("description")
        val description: String,

        @JsonName("default")
        val default: String
    )

    /**
     * toState passes these to Acs in the order baseUrl, termUrl, paReq, md, which is not the order
     * they are declared here.
     */
    data class AcsUrlDto(
        @JsonName("baseUrl")
        val baseUrl: String,

        @JsonName("PaReq")
        val paReq: String,

        @JsonName("MD")
        val md: String,

        @JsonName("termUrl")
        val termUrl: String
    )

    /**
     * Same shape as Threeds2RedirectPayloadDto. The two differ only in which extras key fills them
     * and which status toState builds from them.
     */
    data class Threeds2IframePayloadDto(
        @JsonName("url")
        val url: String,

        @JsonName("params")
        val params: Map<String, String>
    )

    data class Threeds2RedirectPayloadDto(
        @JsonName("url")
        val url: String,

        @JsonName("params")
        val params: Map<String, String>
    )

    /**
     * The subclasses carry no JsonName keys because Deserializer builds them by hand from "type"
     * and "payload".
     */
    sealed class RedirectDataDto {

        data class Sepa(
            val type: RedirectType,
            val url: String,
            val method: String
        ) : RedirectDataDto()

        data class Sofort(
            val type: RedirectType,
            val url: String,
            val method: String
        ) : RedirectDataDto()

        data class Blik(
            val type: RedirectType,
            val url: String,
            val method: String
        ) : RedirectDataDto()

        data class Card(
            val type: RedirectType,
            val url: String,
            val body: Map<String, String>,
            val method: String
        ) : RedirectDataDto()

        // aesKey is read from the top-level object, while data is the raw "payload" value read as
        // a string rather than as an object.
        data class JccCardDecrypted(
            val type: RedirectType,
            val aesKey: String,
            val data: String
        ) : RedirectDataDto()

        // Built when a JCC_CARD_IN object has no "payload" key at all.
        data class JccCard(
            val type: RedirectType
        ) : RedirectDataDto()

        // Reads "type" first, then pulls url and method from the "payload" object for the redirect
        // kinds. Every field read is required, except the CARD_IN body and the JCC payload.
        class Deserializer : JsonDeserializer<RedirectDataDto> {

            override fun deserialize(
                json: JsonElement,
                typeOfT: Type,
                context: JsonDeserializationContext
            ): RedirectDataDto {
                // Throws if the element is not a JSON object.
                val jsonObject = json.asJsonObject
                // valueOf is case-sensitive and throws IllegalArgumentException for any name
                // outside RedirectType, so an unknown type fails the whole parse. The when needs
                // no else because it covers every enum entry.
                return when (RedirectType.valueOf(jsonObject["type"].asString)) {
                    RedirectType.SEPA_IN -> Sepa(
                        RedirectType.SEPA_IN,
                        jsonObject["payload"].asJsonObject["url"].asString,
                        jsonObject["payload"].asJsonObject["method"].asString
                    )

                    RedirectType.SOFORT_IN -> Sofort(
                        RedirectType.SOFORT_IN,
                        jsonObject["payload"].asJsonObject["url"].asString,
                        jsonObject["payload"].asJsonObject["method"].asString
                    )

                    // The only branch that inspects "payload" before reading it. Its presence
                    // chooses between the encrypted variant and the bare marker.
                    RedirectType.JCC_CARD_IN ->
                        if (jsonObject["payload"] == null) JccCard(RedirectType.JCC_CARD_IN)
                        else JccCardDecrypted(
                            RedirectType.JCC_CARD_IN,
                            jsonObject["aesKey"].asString,
                            jsonObject["payload"].asString
                        )

                    RedirectType.BLIK_IN -> Blik(
                        RedirectType.BLIK_IN,
                        jsonObject["payload"].asJsonObject["url"].asString,
                        jsonObject["payload"].asJsonObject["method"].asString
                    )

                    // For example, {"type":"CARD_IN","payload":{"url":"u","method":"POST"}} yields
                    // Card(CARD_IN, "u", empty map, "POST"), because the missing body goes through
                    // parseBody.
                    RedirectType.CARD_IN -> {
                        val url = jsonObject["payload"].asJsonObject["url"].asString
                        val method = jsonObject["payload"].asJsonObject["method"].asString
                        Card(
                            RedirectType.CARD_IN,
                            url,
                            parseBody(jsonObject["payload"].asJsonObject["body"]),
                            method
                        )
                    }
                }
            }

            /**
             * A missing key and an explicit JSON null both give an empty map. Anything else is
             * handed to a new Gson instance and parsed as a HashMap.
             */
            private fun parseBody(body: JsonElement?): Map<String, String> {
                if (body == null || body.isJsonNull) return mapOf()
                return Gson().fromJson(body, HashMap<String, String>()::class.java)
            }
        }
    }

    data class QuestionnaireDataDto(
        @JsonName("questions")
        val questions: List<QuestionnaireItemDto>
    )

    data class QuestionnaireItemDto(
        @JsonName("id")
        val id: Long,

        @JsonName("question")
        val question: TextTranslationDto,

        @JsonName("answers")
        val answers: List<PredefinedAnswerItemDto>
    )

    data class PredefinedAnswerItemDto(
        @JsonName("id")
        val id: Long,

        @JsonName("type")
        val type: String,

        @JsonName("answer")
        val answer: TextTranslationDto
    )

    /**
     * Constant names must match the incoming "type" strings exactly, because Deserializer resolves
     * them with valueOf.
     */
    enum class RedirectType {
        SOFORT_IN,
        SEPA_IN,
        JCC_CARD_IN,
        BLIK_IN,
        CARD_IN
    }

    /**
     * Each code maps to exactly one branch. Branches that depend on an extra use ?.let with an
     * elvis fallback, so a response lacking that extra still produces a status instead of
     * throwing.
     */
    fun toState(): PaymentStatus = when (code) {
        PaymentState.ACCEPTED -> PaymentStatus.Accepted(isFinal)
        PaymentState.PAYMENT_IN_PROGRESS -> PaymentStatus.InProgress(
            isFinal,
            PaymentState.PAYMENT_IN_PROGRESS
        )
        PaymentState.PAID -> PaymentStatus.Paid(isFinal)
        // The only branch that returns a singleton and drops isFinal.
        PaymentState.UNKNOWN -> PaymentStatus.Timeout
        // reasonCode stays null when there are no extras or no reason.
        PaymentState.ERROR_GENERAL -> PaymentStatus.Error(isFinal, stateExtras?.reasonCode)
        // With acsUrl present, the result is an Acs status. Without it, the result is InProgress
        // tagged with ACS_CHECK_REQUIRED, so the caller can still tell which step is pending.
        PaymentState.ACS_CHECK_REQUIRED -> stateExtras?.acsUrl?.let {
            PaymentStatus.Acs(
                it.baseUrl,
                it.termUrl,
                it.paReq,
                it.md,
                isFinal
            )
        } ?: PaymentStatus.InProgress(
            isFinal,
            PaymentState.ACS_CHECK_REQUIRED
        )

        PaymentState.EXTERNAL_PAYMENT -> stateExtras?.externalUrl?.let {
            PaymentStatus.External(
                it,
                isFinal
            )
        } ?: PaymentStatus.InProgress(
            isFinal,
            PaymentState.EXTERNAL_PAYMENT
        )

        // Conversion of the redirect variant is handed to toRedirectData along with isFinal. The
        // fallback keeps the REDIRECT_REQUIRED code.
        PaymentState.REDIRECT_REQUIRED -> stateExtras?.redirectData?.let {
            it.toRedirectData(isFinal)
        } ?: PaymentStatus.InProgress(
            isFinal,
            PaymentState.REDIRECT_REQUIRED
        )

        // Only the default consent text from the nested clarification path is kept. Type and
        // description are dropped.
        PaymentState.CONSENT_REQUIRED -> stateExtras?.clarification?.let {
            PaymentStatus.ConsentRequired(
                it.fields.customer.properties.psu.default,
                isFinal
            )
        } ?: PaymentStatus.InProgress(
            isFinal,
            PaymentState.CONSENT_REQUIRED
        )

        // This branch never falls back to InProgress. A missing confirmationId becomes an empty
        // string, and a missing channel becomes OtpChannel.UNKNOWN.
        PaymentState.CONFIRMATION_REQUIRED -> PaymentStatus.ConfirmationRequired(
            stateExtras?.confirmationId.orEmpty(),
            stateExtras?.confirmationType ?: OtpChannel.UNKNOWN,
            isFinal
        )

        PaymentState.QUESTIONNAIRE_REQUIRED -> stateExtras?.questionnaireData?.let {
            PaymentStatus.QuestionnaireRequired(
                it.toPaymentGroups(),
                isFinal
            )
        } ?: PaymentStatus.InProgress(
            isFinal,
            PaymentState.QUESTIONNAIRE_REQUIRED
        )

        // nextPaymentId is passed through even when null, so the receiver must handle an absent
        // id.
        PaymentState.PAID_WAIT_NEXT_PAYMENT -> PaymentStatus.NextPaymentRequired(
            stateExtras?.nextPaymentId,
            isFinal
        )

        // When the iframe payload is missing, the resulting InProgress carries
        // PaymentState.UNKNOWN rather than THREEDS2_PRECHECK_REQUIRED.
        PaymentState.THREEDS2_PRECHECK_REQUIRED -> stateExtras?.threeds2Iframe?.let {
            PaymentStatus.Threeds2PreCheckRequired(
                it.url,
                it.params,
                isFinal
            )
        } ?: run {
            PaymentStatus.InProgress(isFinal, PaymentState.UNKNOWN)
        }

        // Reads threeds2Redirect, not threeds2Iframe. The fallback keeps THREEDS2_CHECK_REQUIRED.
        PaymentState.THREEDS2_CHECK_REQUIRED -> stateExtras?.threeds2Redirect?.let {
            PaymentStatus.Threeds2CheckRequired(
                it.url,
                it.params,
                isFinal
            )
        } ?: PaymentStatus.InProgress(
            isFinal,
            PaymentState.THREEDS2_CHECK_REQUIRED
        )
    }
}
