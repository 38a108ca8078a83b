/*
 * Picks the concrete CalculationResult subclass for a precalculation response from its type field,
 * then has Gson fill that subclass from the same JSON object.
 */
package com.zallavo.data.sources.rest.calculation

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.zallavo.data.sources.rest.calculation.CalculationResult as TotalAmountResponse

import java.lang.reflect.Type

class PrecalcDeserializer : JsonDeserializer<TotalAmountResponse> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext
    ): TotalAmountResponse {
        val jsonObject = json.asJsonObject
        // A missing type field gives null here and asString then throws, while a non-object
        // element already fails at asJsonObject.
        val type = jsonObject["type"].asString
        // For example, type LIMIT_ERROR selects LimitError, and any unlisted value fails the whole
        // parse with JsonParseException.
        val nestedType = when (type) {
            "SUCCESS" -> TotalAmountResponse.Success::class.java
            "LIMIT_ERROR" -> TotalAmountResponse.LimitError::class.java
            "PAYMENT_LIMIT_ERROR" -> TotalAmountResponse.PaymentLimitError::class.java
            "EXTERNAL_LIMIT_ERROR" -> TotalAmountResponse.ExternalLimitError::class.java
            "PAYMENTS_PROHIBITED_ERROR" -> TotalAmountResponse.PaymentsProhibited::class.java
            "CALCULATION_EXPIRED_ERROR" -> TotalAmountResponse.CalculationExpiredError::class.java
            "PAY_YEARLY_TO_SPECIFIC_COUNTRIES_ERROR" -> TotalAmountResponse.HighRiskCountriesLimitError::class.java
            "VERIFICATION_REQUIRED_FOR_COUNTRY_ERROR" -> TotalAmountResponse.VerificationRequiredForCountryError::class.java
            "ERROR" -> TotalAmountResponse.Error::class.java
            else -> throw JsonParseException("Unknown precalc type: $type")
        }

        // Passing the concrete class instead of typeOfT keeps Gson from choosing this deserializer
        // again, as long as it is registered for the base type only.
        return context.deserialize(jsonObject, nestedType)
    }
}
