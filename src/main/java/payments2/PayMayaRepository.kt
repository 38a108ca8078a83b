package payments2

/**
 * The payment types that pay out to a PayMaya wallet.
 */
object PayMayaRepository {

    private val payMayaTypes = setOf(
        PaymentType.C2PAYMAYA,
        PaymentType.GPAY2PAYMAYA,
        PaymentType.SEPA2PAYMAYA,
        PaymentType.SOFORT2PAYMAYA,
        PaymentType.BLIK2PAYMAYA,
    )

    fun isPayMaya(type: PaymentType): Boolean = type in payMayaTypes
}
