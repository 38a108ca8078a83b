/*
 * Turns a JSON account object into one of several typed account variants, chosen by its "type"
 * string. The sealed class holds the variants, and each one is tagged with an AccountType value.
 * The nested Deserializer, a Gson JsonDeserializer, matches the type string against the enum names
 * and then reads only the fields that the chosen variant uses. A type string that names no variant
 * ends in the shared UnknownAccount object.
 */
package com.zallavo.data.sources.rest.payments

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import payment.dto.FullNameDto

/**
 * The type is fixed by each subclass's constructor call, so callers can branch on it without
 * checking the runtime class.
 */
sealed class TypedAccountDto(val type: AccountType) {
    data class CardAccount(
        val pan: String?,
        val cardholder: String?,
        val token: String?
    ) : TypedAccountDto(AccountType.CARD) {
        /**
         * This replaces the data class's generated toString, which would print "CardAccount(...)",
         * with the shorter "Card(...)" label, while still printing every field.
         */
        override fun toString(): String {
            return "Card(pan=$pan, cardholder=$cardholder, token=$token)"
        }
    }

    data class GPayAccount(
        val pan: String?
    ) : TypedAccountDto(AccountType.GPAY) {
        override fun toString(): String {
            return "GPay(pan=$pan)"
        }
    }

    /**
     * walletId is the only non-null field here, so the deserializer reads it without a null check.
     */
    data class WalletAccount(
        val walletId: String,
        val userName: String?,
        val phone: String?
    ) : TypedAccountDto(AccountType.WALLET) {
        override fun toString(): String {
            return "Wallet(walletId=$walletId, userName=$userName, phone=$phone)"
        }
    }

    /**
     * goalId is also non-null, and like walletId it is read without a null check.
     */
    data class GoalAccount(
        val goalId: String
    ) : TypedAccountDto(AccountType.GOAL) {
        override fun toString(): String {
            return "Goal(goalId=$goalId)"
        }
    }

    /**
     * name is never null: when "fullName" is absent, the deserializer still builds a FullNameDto
     * with all three parts null.
     */
    data class SepaAccount(
        val number: String?,
        val name: FullNameDto
    ) : TypedAccountDto(AccountType.SEPA) {
        override fun toString(): String {
            return "Sepa(number=$number, name=$name)"
        }
    }

    data class WbankAccount(
        val number: String?,
        val name: FullNameDto
    ) : TypedAccountDto(AccountType.WBANK) {
        override fun toString(): String {
            return "Wbank(number=$number, name=$name)"
        }
    }

    data class PixAccount(
        val number: String?,
        val name: FullNameDto
    ) : TypedAccountDto(AccountType.PIX) {
        override fun toString(): String {
            return "Pix(number=$number, name=$name)"
        }
    }

    data class GcashAccount(
        val number: String?,
        val name: FullNameDto
    ) : TypedAccountDto(AccountType.GCASH) {
        override fun toString(): String {
            return "Gcash(number=$number, name=$name)"
        }
    }

    /**
     * This is the only name-bearing variant with an extra field, serviceProvider, read from the
     * key of the same name.
     */
    data class MobileMoneyAccount(
        val number: String?,
        val serviceProvider: String?,
        val name: FullNameDto
    ) : TypedAccountDto(AccountType.MOBILE) {
        override fun toString(): String {
            return "MobileMoney(number=$number, serviceProvider=$serviceProvider, name=$name)"
        }
    }

    data class PayMayaAccount(
        val number: String?,
        val name: FullNameDto
    ) : TypedAccountDto(AccountType.PAYMAYA) {
        override fun toString(): String {
            return "PayMaya(number=$number, name=$name)"
        }
    }

    /**
     * This is a single shared instance, so every unrecognised account compares equal to every
     * other one and carries no data.
     */
    object UnknownAccount : TypedAccountDto(AccountType.UNKNOWN)

    /**
     * The deserializer matches by name only, so reordering these constants does not change how
     * JSON is parsed.
     */
    enum class AccountType {
        CARD,
        GPAY,
        WALLET,
        GOAL,
        UNKNOWN,
        SEPA,
        WBANK,
        PIX,
        GCASH,
        MOBILE,
        PAYMAYA
    }

    class Deserializer : JsonDeserializer<TypedAccountDto> {
        override fun deserialize(
            json: JsonElement,
            typeOfT: Type,
            context: JsonDeserializationContext
        ): TypedAccountDto {
            // This expects the element to be a JSON object.
            val obj = json.asJsonObject
            // The "type" key must be present, because asString is called on it directly.
            val typeString = obj["type"].asString
            // The match is an exact, case-sensitive name comparison, so "CARD" gives CARD, but
            // "card" or "Card" gives null and falls through to UnknownAccount.
            val type = AccountType.values().find { it.name == typeString }
            return when (type) {
                AccountType.CARD -> CardAccount(
                    pan = obj["pan"]?.asString,
                    cardholder = obj["cardholder"]?.asString,
                    token = obj["token"]?.asString
                )

                AccountType.GPAY -> GPayAccount(
                    pan = obj["pan"]?.asString
                )

                // Any key that is missing becomes null through the safe call, so only walletId
                // must be present for a wallet.
                AccountType.WALLET -> WalletAccount(
                    walletId = obj["walletId"].asString,
                    userName = obj["userName"]?.asString,
                    phone = obj["phone"]?.asString
                )

                AccountType.GOAL -> GoalAccount(
                    goalId = obj["goalId"].asString
                )
                // The nested "fullName" object is looked up once for each name part, and its
                // values are passed in the order firstName, lastName, middleName. For
                // {"fullName":{"firstName":"A"}} this gives "A", null, null.
                AccountType.SEPA -> SepaAccount(
                    number = obj["number"]?.asString,
                    name = FullNameDto(
                        obj["fullName"]?.asJsonObject?.get("firstName")?.asString,
                        obj["fullName"]?.asJsonObject?.get("lastName")?.asString,
                        obj["fullName"]?.asJsonObject?.get("middleName")?.asString
                    )
                )
                AccountType.WBANK -> WbankAccount(
                    number = obj["number"]?.asString,
                    name = FullNameDto(
                        obj["fullName"]?.asJsonObject?.get("firstName")?.asString,
                        obj["fullName"]?.asJsonObject?.get("lastName")?.asString,
                        obj["fullName"]?.asJsonObject?.get("middleName")?.asString
                    )
                )
                // PIX is the only variant whose number comes from the "pixKey" key and not from
                // "number".
                AccountType.PIX -> PixAccount(
                    number = obj["pixKey"]?.asString,
                    name = FullNameDto(
                        obj["fullName"]?.asJsonObject?.get("firstName")?.asString,
                        obj["fullName"]?.asJsonObject?.get("lastName")?.asString,
                        obj["fullName"]?.asJsonObject?.get("middleName")?.asString
                    )
                )
                AccountType.GCASH -> GcashAccount(
                    number = obj["number"]?.asString,
                    name = FullNameDto(
                        obj["fullName"]?.asJsonObject?.get("firstName")?.asString,
                        obj["fullName"]?.asJsonObject?.get("lastName")?.asString,
                        obj["fullName"]?.asJsonObject?.get("middleName")?.asString
                    )
                )
                // The key "serviceProvider" is read as a flat string next to "number", outside the
                // fullName object.
                AccountType.MOBILE -> MobileMoneyAccount(
                    number = obj["number"]?.asString,
                    serviceProvider = obj["serviceProvider"]?.asString,
                    name = FullNameDto(
                        obj["fullName"]?.asJsonObject?.get("firstName")?.asString,
                        obj["fullName"]?.asJsonObject?.get("lastName")?.asString,
                        obj["fullName"]?.asJsonObject?.get("middleName")?.asString
                    )
                )
                AccountType.PAYMAYA -> PayMayaAccount(
                    number = obj["number"]?.asString,
                    name = FullNameDto(
                        obj["fullName"]?.asJsonObject?.get("firstName")?.asString,
                        obj["fullName"]?.asJsonObject?.get("lastName")?.asString,
                        obj["fullName"]?.asJsonObject?.get("middleName")?.asString
                    )
                )
                else -> {
                    // This branch covers both a null lookup result and the UNKNOWN constant,
                    // because no case above handles either of them.
                    UnknownAccount
                }
            }
        }
    }
}
