/*
 * Holds a finance category as received in JSON, with translated names and descriptions, and
 * converts its code string to an OperationCategory2 value.
 */
package finance.dto

import json.JsonName
import app.dto.TextTranslationDto
import app.payments3.OperationCategory2

data class FinanceCategoryDto(
  @JsonName("id") val id: String,
  @JsonName("code") val code: String,
  @JsonName("names") val names: TextTranslationDto,
  @JsonName("descriptions") val descriptions: TextTranslationDto
) {
  /**
   * Matching is exact and case-sensitive, so an unknown code such as "travel" or "PETS" falls to
   * the else branch and becomes Other, the same value as "OTHER". Some codes map to differently
   * named values, e.g. "CLOTHES" to ClothesAndFootwear and "BEAUTY" to BeautyAndHealth.
   */
  fun toCategory(): OperationCategory2 {
    return when (code) {
      "TRAVEL" -> OperationCategory2.Travel
      "EDUCATION" -> OperationCategory2.Education
      "RESTAURANTS" -> OperationCategory2.Restaurants
      "PHARMACY" -> OperationCategory2.Pharmacy
      "ENTERTAINMENT" -> OperationCategory2.Entertainment
      "SUPERMARKETS" -> OperationCategory2.Supermarkets
      "HOUSEHOLD" -> OperationCategory2.Household
      "TRANSPORT" -> OperationCategory2.Transport
      "FINANCE" -> OperationCategory2.Finance
      "CAR" -> OperationCategory2.Car
      "CASH" -> OperationCategory2.Cash
      "GIFTS" -> OperationCategory2.Gifts
      "OTHER" -> OperationCategory2.Other
      "FIXED_COSTS" -> OperationCategory2.FixedCosts
      "CLOTHES" -> OperationCategory2.ClothesAndFootwear
      "FASTFOOD" -> OperationCategory2.FastFood
      "HOUSING" -> OperationCategory2.Housing
      "BEAUTY" -> OperationCategory2.BeautyAndHealth
      else -> OperationCategory2.Other
    }
  }

  companion object
}
