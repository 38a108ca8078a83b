/*
 * Closed set of items and events for the profile screen: display rows such as names, categories
 * and limits, bare signals such as Dismiss or ShowQr, nested navigation steps and share data.
 */
package app.profile.settings

import app.identification.IdentificationStatus
import app.payments3.Limit
import verification.VerificationRefresh

sealed class ProfileItem {
    data class NameItem(val name: String) : ProfileItem()
    /**
     * showBadge defaults to false, so a plain CategoryItem(category) carries no badge.
     */
    data class CategoryItem(
            val category: Category,
            val showBadge: Boolean = false
    ) : ProfileItem()
    object Dismiss : ProfileItem()
    object ShowLimits : ProfileItem()
    object ShowQr : ProfileItem()
    data class DalveRen(val status: VerificationRefresh) : ProfileItem()

    /**
     * countLimit defaults to Limit.Payment(0, 0, -1) when only the status and basic limit are
     * passed.
     */
    data class Limits(
            val idStatus: IdentificationStatus,
            val limit: Limit.Basic,
            val countLimit: Limit.Payment = Limit.Payment(0, 0, -1)
    ) : ProfileItem()

    sealed class Navigation: ProfileItem() {
        object Back : Navigation()
        object Next : Navigation()
        object Done : Navigation()
    }

    /**
     * The constructor is unreachable from outside the class, so instances come from of(), which
     * sets both lateinit fields before returning; equals, hashCode and toString read those fields
     * and would throw if they were unset.
     */
    class InfoForShare protected constructor() : ProfileItem() {
        lateinit var qrUri: String
        lateinit var link: String

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is InfoForShare) return false

            if (qrUri != other.qrUri) return false
            if (link != other.link) return false

            return true
        }

        override fun hashCode(): Int {
            // Combines both field hashes with multiplier 31, so two instances with equal qrUri and
            // link hash alike, matching equals.
            var result = qrUri.hashCode()
            result = 31 * result + link.hashCode()
            return result
        }

        override fun toString(): String {
            return "InfoForShare(qrUri=$qrUri, link=$link)"
        }

        companion object {
            fun of(qrUri: String, link: String) = InfoForShare().also { it.qrUri = qrUri; it.link = link }
        }
    }
}
