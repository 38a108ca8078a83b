/*
 * Holds a wallet's identity and contact fields, identification level, accounts, limits, optional
 * payment and referral links, and its restriction and permission sets. It derives display initials
 * from the owner name and offers an EMPTY instance whose fields are blank.
 */
package app.identification

import app.model2.PaymentAccount.WalletAccount
import app.payments3.Limit

data class Wallet(
    val walletIdHash: String,
    val id: String,
    val owner: String,
    val email: String,
    val phone: String,
    val isEmailValidated: Boolean,
    val identificationStatus: IdentificationStatus,
    val walletAccounts: List<WalletAccount>,
    val limits: List<Limit>,
    val paymentLink: String?,
    val shortPaymentLink: String?,
    val referralLink: String?,
    val restrictions: Set<WalletRestriction>,
    val permissions: Set<WalletPermission>,
    val fullEmail: String,
) {
    // Upper-cased first letters of the first two space-separated parts of the owner's name.
    fun getInitials(): String {
        // An empty owner short-circuits to empty initials without splitting.
        return if (owner.isNotEmpty()) {
            // Splitting on a single space makes extra spaces yield empty parts, which add nothing:
            // "anna maria lee" gives "AM", "anna" gives "A", " anna" gives "A".
            val names = owner.split(" ")
            "${names.getOrNull(0)?.firstOrNull()?.uppercaseChar() ?: ""}${
                names.getOrNull(
                    1
                )?.firstOrNull()?.uppercaseChar() ?: ""
            }"
        } else ""
    }

    companion object {
        /**
         * Strings are empty, collections empty, links null and the level NO_IDENT, but
         * isEmailValidated is true.
         */
        val EMPTY = Wallet(
            walletIdHash = "",
            id = "",
            owner = "",
            email = "",
            phone = "",
            isEmailValidated = true,
            identificationStatus = IdentificationStatus.NO_IDENT,
            walletAccounts = listOf(),
            limits = listOf(),
            paymentLink = null,
            shortPaymentLink = null,
            referralLink = null,
            restrictions = setOf(),
            permissions = setOf(),
            fullEmail = ""
        )
    }
}
