/*
 * Turns lists of flag strings into typed restriction and permission sets, matching exact names and
 * dropping unknown ones.
 */
package app.identification

fun List<String>.toRestrictions(): Set<WalletRestriction> {
    // Duplicates collapse, so ["DISABLE_WALLET", "FOO", "DISABLE_WALLET"] gives {DISABLE_WALLET}.
    return mapNotNull {
        when (it) {
            "DISABLE_WALLET" -> WalletRestriction.DISABLE_WALLET
            "VERIFICATION_REQUIRED" -> WalletRestriction.VERIFICATION_REQUIRED
            "PAYMENTS_PROHIBITED" -> WalletRestriction.PAYMENTS_PROHIBITED
            else -> null
        }
    }.toSet()
}

fun List<String>.toPermissions(): Set<WalletPermission> {
    // Only one name is recognized, so an empty list or unknown names give an empty set.
    return mapNotNull {
        when (it) {
            "TOKENIZE_CARD_FOR_WITHDRAWAL" -> WalletPermission.TOKENIZE_CARD_FOR_WITHDRAWAL
            else -> null
        }
    }.toSet()
}
