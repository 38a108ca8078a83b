/*
 * Converts a result DTO into a PaymentResultPresentation, copying the title and descriptions and
 * mapping the type string to a ResultType.
 */
package app.payments.data

import app.payment5.PaymentResultPresentation
import app.payment5.ResultType

internal fun PaymentResultPresentationDto.toPresentation(): PaymentResultPresentation {
    // Matching is exact and case-sensitive, so for example "success" or any unknown string becomes
    // UNKNOWN rather than failing.
    val resultType = when (type) {
        "ACCEPTED" -> ResultType.ACCEPTED
        "SUCCESS" -> ResultType.SUCCESS
        "FAILURE" -> ResultType.FAILURE
        else -> ResultType.UNKNOWN
    }
    return PaymentResultPresentation(title, descriptions, resultType)
}
