package app.payments.data

import al.c_2

/**
 * type is a raw string that toPresentation maps to ResultType.
 */
internal data class PaymentResultPresentationDto(
    @c_2("title")
    val title: String,
    @c_2("descriptions")
    val descriptions: List<String>,
    @c_2("type")
    val type: String
)
