/*
 * Describes the payment choices as a closed set of immutable records, one data class per method.
 * Each record carries a method id, a precalc id, restrictions, from and to amounts, a direction,
 * per-method flags and the destination Account. Because the interface is sealed, a when over an
 * option can cover all five cases without an else branch. The records share no state and need no
 * call order; callers build one, and copy yields changed variants.
 */
package app.payment

import app.account.Account
import app.payment5.PrecalcRequest
import app.payments3.Restriction
import app.payments3.StringAmount

sealed interface PaymentOption {

    /**
     * Only the ids, restrictions, amounts, direction, both card token flags and toAccount must be
     * passed; every other property defaults to null or false. The fromCardTokenVisible and
     * isFromTokenVisible pairs are separate properties and are never kept in step.
     */
    data class Card(
        val paymentMethodId: String,
        val precalcId: String,
        val restrictions: Set<Restriction>,
        val from: StringAmount,
        val to: StringAmount,
        val direction: PrecalcRequest.Direction,
        val fromCardBin: String? = null,
        val toCardBin: String? = null,
        val promoCode: String? = null,
        val fromCountry: Int? = null,
        val toCountry: Int? = null,
        val fromCardTokenVisible: Boolean,
        val toCardTokenVisible: Boolean,
        val isSepa: Boolean = false,
        val isWbank: Boolean = false,
        val isPix: Boolean = false,
        val isGcash: Boolean = false,
        val isMobileMoney: Boolean = false,
        val isPayMaya: Boolean = false,
        val toAccount: Account,
        val doNotInterceptMe: Boolean = false,
        val isFromTokenVisible: Boolean = false,
        val isToTokenVisible: Boolean = false,
    ) : PaymentOption

    /**
     * This is the only case with both fromAccount and toAccount, and it has isSepaOut in place of
     * isSepa. The nullable bin, promo code and country values have no defaults, so each call must
     * pass them, even when the value is null.
     */
    data class Sepa(
        val paymentMethodId: String,
        val precalcId: String,
        val restrictions: Set<Restriction>,
        val from: StringAmount,
        val to: StringAmount,
        val direction: PrecalcRequest.Direction,
        val toCardBin: String?,
        val promoCode: String?,
        val fromCountry: Int?,
        val toCountry: Int?,
        val isSepaOut: Boolean,
        val isWbank: Boolean,
        val isPix: Boolean,
        val isGcash: Boolean,
        val isMobileMoney: Boolean = false,
        val isPayMaya: Boolean = false,
        val toAccount: Account,
        val fromAccount: Account,
        val doNotInterceptMe: Boolean = false,
        val isFromTokenVisible: Boolean = false,
        val isToTokenVisible: Boolean = false,
        val fromCardTokenVisible: Boolean = false,
        val toCardTokenVisible: Boolean = false,
    ) : PaymentOption

    /**
     * No property has a default, so every argument is required. Unlike the other cases, fromToken,
     * both countries and toCardBin are non-null, and there is no doNotInterceptMe flag.
     */
    data class GPay(
        val paymentMethodId: String,
        val precalcId: String,
        val restrictions: Set<Restriction>,
        val from: StringAmount,
        val to: StringAmount,
        val direction: PrecalcRequest.Direction,
        val fromToken: String,
        val fromCountry: Int,
        val toCardBin: String,
        val toCountry: Int,
        val toCardTokenVisible: Boolean,
        val promoCode: String?,
        val isSepa: Boolean,
        val isWbank: Boolean,
        val isPix: Boolean,
        val isGcash: Boolean,
        val isPayMaya: Boolean,
        val isMobileMoney: Boolean,
        val toAccount: Account,
        val isToTokenVisible: Boolean,
        val isFromTokenVisible: Boolean,
    ) : PaymentOption

    /**
     * Has no from-card bin or fromCardTokenVisible, so only the destination side carries card
     * details.
     */
    data class Blik(
        val paymentMethodId: String,
        val precalcId: String,
        val restrictions: Set<Restriction>,
        val from: StringAmount,
        val to: StringAmount,
        val direction: PrecalcRequest.Direction,
        val toCardBin: String? = null,
        val promoCode: String? = null,
        val fromCountry: Int? = null,
        val toCountry: Int? = null,
        val toCardTokenVisible: Boolean,
        val isSepa: Boolean = false,
        val isWbank: Boolean = false,
        val isPix: Boolean = false,
        val isGcash: Boolean = false,
        val isMobileMoney: Boolean = false,
        val isPayMaya: Boolean = false,
        val toAccount: Account,
        val doNotInterceptMe: Boolean = false,
        val isToTokenVisible: Boolean = false,
        val isFromTokenVisible: Boolean = false,
    ) : PaymentOption

    /**
     * Its properties match Blik exactly, but the generated equals also checks the class, so a
     * Sofort and a Blik built from the same values are never equal.
     */
    data class Sofort(
        val paymentMethodId: String,
        val precalcId: String,
        val restrictions: Set<Restriction>,
        val from: StringAmount,
        val to: StringAmount,
        val direction: PrecalcRequest.Direction,
        val toCardBin: String?=null,
        val promoCode: String?=null,
        val fromCountry: Int?=null,
        val toCountry: Int?=null,
        val toCardTokenVisible: Boolean,
        val isSepa: Boolean = false,
        val isWbank: Boolean = false,
        val isPix: Boolean = false,
        val isGcash: Boolean = false,
        val isMobileMoney: Boolean = false,
        val isPayMaya: Boolean = false,
        val toAccount: Account,
        val doNotInterceptMe: Boolean = false,
        val isToTokenVisible: Boolean = false,
        val isFromTokenVisible: Boolean = false,
    ) : PaymentOption
}
