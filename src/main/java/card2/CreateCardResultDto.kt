/*
 * Gson-mapped result carrying the string from the JSON field requestId.
 */
package card2

import com.google.gson.annotations.SerializedName

data class CreateCardResultDto(
    @SerializedName("requestId")
    val requestId: String,
)
