/*
 * Holds a goal as parsed from JSON and converts it into the domain Goal.
 */
package goal.dto

import app.payments3.StringAmount
import app.payments3.currencyByCode
import json.JsonName
import goals.Goal
import goals.GoalStatus
import java.util.Date

data class GoalDto(
    @JsonName("id") var id: String,
    @JsonName("name") var name: String,
    @JsonName("comment") var comment: String?,
    @JsonName("currency") var currency: String,
    @JsonName("desiredAmount") var desiredAmount: String?,
    @JsonName("desiredDate") var desiredDate: Date?,
    @JsonName("currentAmount") var currentAmount: String,
    @JsonName("status") var status: GoalStatus,
) {
  fun toDomain(): Goal {
    // The currency code is resolved once and shared by both amounts. A null desiredAmount stays
    // null instead of becoming an amount.
    val currency = currency.currencyByCode()
    val currentAmount = StringAmount(currentAmount, currency)
    val desiredAmount = desiredAmount?.let { StringAmount(it, currency) }

    // The arguments are positional, so their order must match Goal's constructor.
    return Goal(
        id,
        name,
        currency,
        currentAmount,
        status,
        comment,
        desiredAmount,
        desiredDate,
    )
  }
}
