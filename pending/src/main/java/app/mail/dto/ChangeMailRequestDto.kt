package app.mail.dto

import al.c_2

/**
 * The property is named mail but serialized under the key "email".
 */
data class ChangeMailRequestDto(
    @c_2("email") val mail: String,
    @c_2("confirmationType") val confirmationType: String = "CODE"
) {
    companion object {
    }
}
