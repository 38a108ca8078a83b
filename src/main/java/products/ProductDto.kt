/*
 * Decodes a product from a server response with Gson and converts it into a domain Product for one
 * language. The conversion localizes name, description and advantages, and drops advantages whose
 * translated text is blank. It then derives a single requirement from the availability flag and
 * the per-condition pass results. Nested types model the conditions map and the details block.
 */
package products

import com.google.gson.annotations.SerializedName
import app.dto.TextTranslationDto
import app.payments3.CardIssuer
import app.payments3.CardType
import app.payments3.Product
import app.payments3.Product.Requirement.EMAIL_CONFIRMATION
import app.payments3.Product.Requirement.INCONSISTENT
import app.payments3.Product.Requirement.LEVEL_FULL_IDENT
import app.payments3.Product.Requirement.LEVEL_PRECHECK
import app.payments3.Product.Requirement.LEVEL_SIMPLE_IDENT
import app.payments3.Product.Requirement.LEVEL_VIP
import app.payments3.Product.Requirement.NONE

/**
 * Data object representing a product. Used for decoding a server response.
 */
data class ProductDto(
    @SerializedName("hashId") private val hashId: String,
    @SerializedName("type") private val type: CardType,
    @SerializedName("name") private val name: TextTranslationDto,
    @SerializedName("description") private val description: TextTranslationDto,
    @SerializedName("conditions") private val conditions: Map<ConditionCode, ConditionDto>,
    @SerializedName("details") private val details: DetailsDto,
    @SerializedName("available") private val available: Boolean
) {

    /**
     * Convert this object to a [Product] object using the specified language for all text fields.
     *
     * @param language Identifier of the translation language.
     *
     * @return Converted [Product] object.
     */
    fun toProduct(language: String): Product {
        val hashId = hashId
        val cardType = type
        val name = name.forLanguage(language)
        val description = description.forLanguage(language)
        // Advantages are localized before filtering, so the blank check applies to the translated
        // text in the chosen language.
        val advantages = details.advantages.map { it.localize(language) }.filter {
            !it.title.isNullOrBlank() && !it.description.isNullOrBlank()
        }
        // The first matching branch wins, so order sets priority: an available product needs
        // nothing, otherwise the earliest failed condition listed here decides. A missing
        // condition never matches, because null is not equal to false. Example: an unavailable
        // product with IDENT_PRECHECK and EMAIL_VERIFICATION both failed gives LEVEL_PRECHECK.
        // With no failed condition, the result is INCONSISTENT.
        val requirement = when {
            available ->
                NONE

            conditions[ConditionCode.IDENT_SIMPLE]?.isPassed == false ->
                LEVEL_SIMPLE_IDENT

            conditions[ConditionCode.IDENT_PRECHECK]?.isPassed == false ->
                LEVEL_PRECHECK

            conditions[ConditionCode.IDENT_FULL_IDENT]?.isPassed == false ->
                LEVEL_FULL_IDENT

            // One-document ident yields the same requirement as full ident.
            conditions[ConditionCode.IDENT_ONE_DOCK]?.isPassed == false ->
                LEVEL_FULL_IDENT

            conditions[ConditionCode.IDENT_VIP]?.isPassed == false ->
                LEVEL_VIP

            conditions[ConditionCode.EMAIL_VERIFICATION]?.isPassed == false ->
                EMAIL_CONFIRMATION

            else ->
                INCONSISTENT
        }

        return Product(
            hashId, name, description, advantages, requirement, details.issuer, cardType
        )
    }

    /**
     * Keys of the conditions map, bound to server names through SerializedName.
     */
    enum class ConditionCode {
        @SerializedName("email_verification")
        EMAIL_VERIFICATION,

        @SerializedName("ident_simple_ident")
        IDENT_SIMPLE,

        @SerializedName("ident_precheck")
        IDENT_PRECHECK,

        @SerializedName("ident_full_ident")
        IDENT_FULL_IDENT,

        @SerializedName("ident_ident_one_doc")
        IDENT_ONE_DOCK,

        @SerializedName("ident_vip")
        IDENT_VIP
    }

    /**
     * The code field repeats the map key and is not read by toProduct.
     */
    data class ConditionDto(
        @SerializedName("code") private val code: ConditionCode,
        @SerializedName("passed") private val passed: Boolean
    ) {

        val isPassed: Boolean
            get() = passed
    }

    /**
     * currency is decoded but not used in the conversion.
     */
    data class DetailsDto(
        @SerializedName("issuer") val issuer: CardIssuer,
        @SerializedName("currency") private val currency: String,
        @SerializedName("advantages") val advantages: List<AdvantageDto>
    ) {

        data class AdvantageDto(
            @SerializedName("title") private val title: TextTranslationDto,
            @SerializedName("subtitle") private val subtitle: TextTranslationDto
        ) {
            /**
             * subtitle is translated with the same language as title.
             */
            fun localize(language: String) =
                Product.Advantage(title.forLanguage(language), subtitle.forLanguage(language))
        }
    }
}
