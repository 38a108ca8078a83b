/*
 * Gson models for transfer restrictions: a leg string and a mixed list of currency-pair entries.
 * Each entry is either a key holding left and right currencies, or a value holding from and to
 * limits with its own leg. The nested Deserializer picks the entry class by checking for a left
 * field. All fields are lateinit with private setters, so they get their values through
 * deserialization.
 */
package com.zallavo.data.sources.rest.calculation

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import currency3.CurrencyDto
import json.JsonName

import java.lang.reflect.Type

class TransferPaymentRestrictionsDto {
    /**
     * Marker type with no members that lets key and value entries share one list.
     */
    interface CurrencyPair {

        /**
         * Equality is ordered, so a key with left A and right B does not equal one with left B and
         * right A.
         */
        class PairKeyDto : CurrencyPair {
            @JsonName("left")
            lateinit var left: CurrencyDto
                private set

            @JsonName("right")
            lateinit var right: CurrencyDto
                private set

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is PairKeyDto) return false

                if (left != other.left) return false
                if (right != other.right) return false

                return true
            }

            override fun hashCode(): Int {
                var result = left.hashCode()
                result = 31 * result + right.hashCode()
                return result
            }

            override fun toString(): String {
                return "PairKeyDto(left=$left, right=$right)"
            }
        }

        /**
         * If the JSON left out a lateinit field, equals, hashCode and toString can throw
         * UninitializedPropertyAccessException, since each reads every field.
         */
        class PairValueDto : CurrencyPair {
            @JsonName("from")
            lateinit var from: RestrictionDto
                private set

            @JsonName("to")
            lateinit var to: RestrictionDto
                private set

            @JsonName("leg")
            lateinit var leg: String
                private set

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is PairValueDto) return false

                if (from != other.from) return false
                if (to != other.to) return false
                if (leg != other.leg) return false

                return true
            }

            override fun hashCode(): Int {
                var result = from.hashCode()
                result = 31 * result + to.hashCode()
                result = 31 * result + leg.hashCode()
                return result
            }

            override fun toString(): String {
                return "PairValueDto(from=$from, to=$to, leg=$leg)"
            }
        }

        class Deserializer : JsonDeserializer<CurrencyPair> {
            override fun deserialize(
                json: JsonElement,
                typeOfT: Type,
                context: JsonDeserializationContext
            ): CurrencyPair {
                // A left key holding JSON null is still a JsonNull element rather than null, so it
                // also selects PairKeyDto. An object with only from, to and leg selects
                // PairValueDto. Deserializing to the concrete class keeps Gson from calling this
                // deserializer again.
                val jsonObject = json.asJsonObject
                // A "left" field marks a key entry, anything else is a value entry
                val nestedType =
                    if (jsonObject["left"] != null) PairKeyDto::class.java else PairValueDto::class.java
                return context.deserialize(jsonObject, nestedType)
            }
        }
    }

    /**
     * Limits arrive as strings and are compared as text, so 10 and 10.00 count as different
     * restrictions.
     */
    class RestrictionDto {
        @JsonName("currency")
        lateinit var currency: CurrencyDto
            private set

        @JsonName("minAmount")
        lateinit var minAmount: String
            private set

        @JsonName("maxAmount")
        lateinit var maxAmount: String
            private set

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RestrictionDto) return false

            if (currency != other.currency) return false
            if (minAmount != other.minAmount) return false
            if (maxAmount != other.maxAmount) return false

            return true
        }

        override fun hashCode(): Int {
            var result = currency.hashCode()
            result = 31 * result + minAmount.hashCode()
            result = 31 * result + maxAmount.hashCode()
            return result
        }

        override fun toString(): String {
            return "RestrictionDto(currency=$currency, minAmount=$minAmount, maxAmount=$maxAmount)"
        }

    }

    @JsonName("leg")
    lateinit var leg: String
        private set

    /**
     * Gson needs a type adapter for the CurrencyPair interface, such as the nested Deserializer,
     * to build these elements.
     */
    @JsonName("availableCurrencyPairs")
    lateinit var currencyPairs: List<CurrencyPair>
        private set

    /**
     * List equality follows order, so the same pairs in a different order make two restriction
     * sets unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TransferPaymentRestrictionsDto) return false

        if (leg != other.leg) return false
        if (currencyPairs != other.currencyPairs) return false

        return true
    }

    override fun hashCode(): Int {
        var result = leg.hashCode()
        result = 31 * result + currencyPairs.hashCode()
        return result
    }

    override fun toString(): String {
        return "TransferPaymentRestrictionsDto(leg=$leg, availableCurrencyPairs=$currencyPairs)"
    }


}
