/*
 * Gson request body with one private field, serialized under the key levelName.
 */
package kyc.dto

import com.google.gson.annotations.SerializedName

data class KycTokenRequestDto(
        @SerializedName("levelName")
        private val levelName: String
)
