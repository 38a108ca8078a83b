/*
 * Gson model of an account whose number and name may each be null.
 */
package app.payments.data

import com.google.gson.annotations.SerializedName

data class AccountDto(
    @SerializedName("number")
    val number: String?,
    @SerializedName("name")
    val name: String?
)
