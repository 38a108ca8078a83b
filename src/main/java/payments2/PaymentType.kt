/*
 * Enumerates the payment flows, mostly named as source-to-destination pairs, plus wallet, goal,
 * card and unsupported kinds; the companion classifies raw type strings.
 */
package payments2

enum class PaymentType {
    P2P,
    WALLET2GOAL,
    GOAL2WALLET,


    UNSUPPORTED, CARD_IN, CARD_OUT,

    MT_C2C, C2C, GPAY2C, C2SEPA, GPAY2SEPA, SOFORT2SEPA, SOFORT2C, CARD_OUT_ANY_CARD,
    C2WBANK, GPAY2WBANK, SOFORT2WBANK,
    SEPA2C, SEPA2SEPA, SEPA2WBANK, BLIK2C, BLIK2SEPA, BLIK2WBANK,
    GPAY2PIX, C2PIX, SOFORT2PIX, SEPA2PIX, BLIK2PIX,
    GPAY2GCASH, C2GCASH, SOFORT2GCASH, SEPA2GCASH, BLIK2GCASH,
    C2MOBILE, GPAY2MOBILE, SEPA2MOBILE, SOFORT2MOBILE, BLIK2MOBILE,
    C2PAYMAYA, GPAY2PAYMAYA, SEPA2PAYMAYA, SOFORT2PAYMAYA, BLIK2PAYMAYA;

    companion object {
        /**
         * Matches case-insensitively against the seven card-sourced names, so "c2pix" gives true,
         * while "GPAY2C" or any unknown string gives false.
         */
        fun isC2CType(type: String): Boolean {
            return setOf(
                MT_C2C,
                C2C,
                C2SEPA,
                C2WBANK,
                C2PIX,
                C2GCASH,
                C2PAYMAYA
            )
                .find { it.name.lowercase() == type.lowercase() } != null
        }
    }
}
