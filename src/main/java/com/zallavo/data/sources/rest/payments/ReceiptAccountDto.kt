/*
 * Models the account a receipt was paid from as one sealed subtype per payment method, and builds
 * the matching subtype from JSON. The nested Deserializer reads "type" as a PaymentMethodType,
 * then pulls only that method's fields: card details for cards, a nested "fullName" object for
 * name-bearing methods, nothing more for BLIK and SOFORT. Each subtype stores the type constant
 * the deserializer matched on and overrides toString with a short label.
 */
package com.zallavo.data.sources.rest.payments

import payment.card.PaymentSystem
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import app.payments.data.PaymentMethodType

/**
 * Being sealed, every subtype is declared here, so a when over ReceiptAccountDto can be exhaustive
 * without an else.
 */
sealed class ReceiptAccountDto {
    data class SimpleAccount(
        val type: PaymentMethodType,
        val number: String?
    ) : ReceiptAccountDto() {
        /**
         * Replaces the data-class default so the label reads "Simple" instead of "SimpleAccount";
         * the other subtypes follow the same short-label pattern.
         */
        override fun toString(): String = "Simple(type=$type, number=$number)"
    }

    data class CardAccount(
        val type: PaymentMethodType,
        val paymentSystem: PaymentSystem,
        val pan: String,
        val cardHolder: String
    ) : ReceiptAccountDto() {
        override fun toString(): String =
            "Card(type=$type, paymentSystem=$paymentSystem, pan=$pan, cardHolder=$cardHolder)"
    }

    data class GPayAccount(
        val type: PaymentMethodType,
        val pan: String
    ) : ReceiptAccountDto() {
        override fun toString(): String = "GPay(type=$type, pan=$pan)"
    }

    data class SepaAccount(
        val type: PaymentMethodType,
        val number: String,
        val firstName: String,
        val lastName: String,
    ) : ReceiptAccountDto() {
        override fun toString(): String =
            "Sepa(type=$type, number=$number, firstName=$firstName, lastName=$lastName)"
    }

    data class BlikAccount(
        val type: PaymentMethodType,
    ) : ReceiptAccountDto() {
        override fun toString(): String = "Blik(type=$type)"
    }

    data class SofortAccount(
        val type: PaymentMethodType,
    ) : ReceiptAccountDto() {
        override fun toString(): String = "Sofort(type=$type)"
    }

    /**
     * Number and both names are nullable here, but the deserializer reads the names with asString
     * from "fullName", so only number can come out null.
     */
    data class WBankAccount(
        val type: PaymentMethodType,
        val number: String?,
        val firstName: String?,
        val lastName: String?
    ) : ReceiptAccountDto() {
        override fun toString(): String =
            "WBank(type=$type, number=$number, firstName=$firstName, lastName=$lastName)"
    }

    data class PixAccount(
        val type: PaymentMethodType,
        val number: String?,
        val firstName: String?,
        val lastName: String?
    ) : ReceiptAccountDto() {
        override fun toString(): String =
            "Pix(type=$type, number=$number, firstName=$firstName, lastName=$lastName)"
    }

    data class GcashAccount(
        val type: PaymentMethodType,
        val number: String?,
        val firstName: String?,
        val lastName: String?
    ) : ReceiptAccountDto() {
        override fun toString(): String =
            "Gcash(type=$type, number=$number, firstName=$firstName, lastName=$lastName)"
    }

    data class PayMayaAccount(
        val type: PaymentMethodType,
        val number: String?,
        val firstName: String?,
        val lastName: String?
    ) : ReceiptAccountDto() {
        override fun toString(): String =
            "PayMaya(type=$type, number=$number, firstName=$firstName, lastName=$lastName)"
    }

    data class MobileMoneyAccount(
        val type: PaymentMethodType,
        val number: String?,
        val serviceProvider: String?,
        val firstName: String?,
        val lastName: String?
    ) : ReceiptAccountDto() {
        override fun toString(): String =
            "MobileMoney(type=$type, number=$number, serviceProvider=$serviceProvider, firstName=$firstName, lastName=$lastName)"
    }

    /**
     * Reads the JSON tree directly and never uses context or typeOfT.
     */
    class Deserializer : JsonDeserializer<ReceiptAccountDto> {

        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): ReceiptAccountDto {
            with(json.asJsonObject) {
                // valueOf throws IllegalArgumentException for a name that matches no constant, and
                // a missing "type" key fails on asString; with no else branch, adding a
                // PaymentMethodType constant stops this compiling until a branch is added.
                return when (PaymentMethodType.valueOf(get("type").asString)) {
                    // CARD needs all of "paymentSystem", "pan" and "cardHolder"; paymentSystem
                    // goes through PaymentSystem.valueOf, so it must match a constant name
                    // exactly.
                    PaymentMethodType.CARD -> CardAccount(
                        type = PaymentMethodType.CARD,
                        paymentSystem = PaymentSystem.valueOf(get("paymentSystem").asString),
                        pan = get("pan").asString,
                        cardHolder = get("cardHolder").asString
                    )
                    PaymentMethodType.GPAY -> GPayAccount(PaymentMethodType.GPAY, pan = get("pan").asString)
                    // SEPA reads "number" without a safe call, so it is required, and takes first
                    // and last name from the nested "fullName" object, which is looked up once per
                    // name.
                    PaymentMethodType.SEPA -> SepaAccount(
                        PaymentMethodType.SEPA,
                        number = get("number").asString,
                        firstName = get("fullName").asJsonObject["firstName"].asString,
                        lastName = get("fullName").asJsonObject["lastName"].asString
                    )
                    // BLIK and SOFORT carry no fields beyond the type, so the rest of the object
                    // is ignored.
                    PaymentMethodType.BLIK -> BlikAccount(PaymentMethodType.BLIK)
                    PaymentMethodType.SOFORT -> SofortAccount(PaymentMethodType.SOFORT)
                    // The safe call makes "number" optional: an object with no "number" key yields
                    // SimpleAccount(number=null).
                    PaymentMethodType.SIMPLE -> SimpleAccount(PaymentMethodType.SIMPLE, number = get("number")?.asString)
                    // Here number is optional but "fullName" with both names is still required;
                    // PIX, GCASH, MOBILE and PAYMAYA follow the same rule.
                    PaymentMethodType.WBANK -> WBankAccount(PaymentMethodType.WBANK, number = get("number")?.asString,
                        firstName = get("fullName").asJsonObject["firstName"].asString,
                        lastName = get("fullName").asJsonObject["lastName"].asString)
                    PaymentMethodType.PIX -> PixAccount(PaymentMethodType.PIX, number = get("number")?.asString,
                        firstName = get("fullName").asJsonObject["firstName"].asString,
                        lastName = get("fullName").asJsonObject["lastName"].asString)
                    PaymentMethodType.GCASH -> GcashAccount(PaymentMethodType.GCASH, number = get("number")?.asString,
                        firstName = get("fullName").asJsonObject["firstName"].asString,
                        lastName = get("fullName").asJsonObject["lastName"].asString)
                    // MOBILE adds "serviceProvider", optional in the same way as number.
                    PaymentMethodType.MOBILE -> MobileMoneyAccount(PaymentMethodType.MOBILE, number = get("number")?.asString,
                        serviceProvider = get("serviceProvider")?.asString,
                        firstName = get("fullName").asJsonObject["firstName"].asString,
                        lastName = get("fullName").asJsonObject["lastName"].asString)
                    PaymentMethodType.PAYMAYA -> PayMayaAccount(PaymentMethodType.PAYMAYA, number = get("number")?.asString,
                        firstName = get("fullName").asJsonObject["firstName"].asString,
                        lastName = get("fullName").asJsonObject["lastName"].asString)
                }
            }
        }
    }

}
