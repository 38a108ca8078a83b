/*
 * Converts a string to an IdentificationStatus by exact, case-sensitive name match.
 */
package app.identification

fun String.toIdentificationStatus(): IdentificationStatus {
    // Any other string, including empty or lowercase names, falls back to NO_IDENT instead of
    // throwing.
    return when(this){
        "SIMPLE_IDENT" -> IdentificationStatus.SIMPLE_IDENT
        "NO_IDENT" -> IdentificationStatus.NO_IDENT
        "VIP" -> IdentificationStatus.VIP
        "FULL_IDENT" -> IdentificationStatus.FULL_IDENT
        "PAYMENT_ACCOUNT" -> IdentificationStatus.PAYMENT_ACCOUNT
        else -> IdentificationStatus.NO_IDENT
    }
}
