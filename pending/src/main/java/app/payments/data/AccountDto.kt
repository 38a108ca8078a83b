package app.payments.data

import al.c_2

/**
 * Both fields are nullable, so either one may be missing.
 */
internal data class AccountDto(
    @c_2("number")
    val number: String?,
    @c_2("name")
    val name: String?
)
