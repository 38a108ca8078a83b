/*
 * Models the rows of a payments list. Each row carries a fixed order rank, so sorting puts
 * provider rows first, then separators, spacers and the ad row.
 */
package app.payments2

import nearby.ads.AdState

sealed class ListItem(val order: Int) : Comparable<ListItem> {
    data class PaymentProviderItem(
            val paymentProvider: PaymentMethod
    ) : ListItem(order = 0) {
        override fun toString(): String {
            return "PaymentProviderItem(paymentProvider=$paymentProvider)"
        }
    }

    object SeparatorItem : ListItem(order = 2)

    object SpacerItem : ListItem(order = 3)

    data class NearbyUserAdStateItem(
            val state: AdState
    ) : ListItem(4) {
        override fun toString() = "NearbyUserAdStateItem(state=$state)"
    }

    /**
     * Compares by rank only, so two different provider items compare as 0, and a stable sort keeps
     * their input order.
     */
    override fun compareTo(other: ListItem): Int {
        return order.compareTo(other.order)
    }
}
