/*
 * Gson envelope nesting an AmountDto under the JSON key balance.
 */
package wallet.dto

import com.google.gson.annotations.SerializedName

data class BalanceWrapperDto(
    @SerializedName("balance")
    val balance: AmountDto
)
