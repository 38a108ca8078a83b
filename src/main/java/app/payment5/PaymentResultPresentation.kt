/*
 * Display data for a payment result; defaults give an empty title and UNKNOWN type.
 */
package app.payment5

data class PaymentResultPresentation(
    val title: String = "",
    val descriptions: List<String> = listOf(),
    val type: ResultType = ResultType.UNKNOWN
)
