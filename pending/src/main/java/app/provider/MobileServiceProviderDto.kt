package app.provider

import al.c_2

/**
 * Only squareLogo may be absent; code and name are required.
 */
data class MobileServiceProviderDto(
    @c_2("code") val code: String,
    @c_2("name") val name: String,
    @c_2("squareLogo") val squareLogo: String?
)
