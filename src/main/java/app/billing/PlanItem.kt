/*
 * Models one limits tab as a closed set of plan variants, each tagged with a BillingPeriod header.
 * Most variants carry top-up and withdrawal Limit.Basic values, and the Plus variants add an
 * increaseAvailable flag. BasicCscAnnual carries only a card's pan, currency and CardLimit, and
 * PlusCscAnnual carries both the limits and those card fields. Payment instead pairs a top-up
 * limit with a payment count limit and always reports BillingPeriod.NONE.
 */
package app.billing

import app.payments3.CardLimit
import app.payments3.Currency2
import app.payments3.Limit

sealed class PlanItem {

    /**
     * Each data-class variant defaults this to MONTHLY or ANNUAL, but a constructor argument can
     * override it; Payment fixes it with a getter instead.
     */
    abstract val header: BillingPeriod

    data class BasicMonthly(
        override val header: BillingPeriod = BillingPeriod.MONTHLY,
        val topUpLimit: Limit.Basic,
        val withdrawalLimit: Limit.Basic,
    ) : PlanItem()

    data class BasicHostMonthly(
        override val header: BillingPeriod = BillingPeriod.MONTHLY,
        val topUpLimit: Limit.Basic,
        val withdrawalLimit: Limit.Basic,
    ) : PlanItem()

    data class BasicCscMonthly(
        override val header: BillingPeriod = BillingPeriod.MONTHLY,
        val topUpLimit: Limit.Basic,
        val withdrawalLimit: Limit.Basic,
    ) : PlanItem()

    data class BasicCscAnnual(
        override val header: BillingPeriod = BillingPeriod.ANNUAL,
        val currency: Currency2,
        val pan: String,
        val cscCardLimit: CardLimit,
    ) : PlanItem()

    data class PlusAnnual(
        override val header: BillingPeriod = BillingPeriod.ANNUAL,
        val increaseAvailable: Boolean,
        val topUpLimit: Limit.Basic,
        val withdrawalLimit: Limit.Basic,
    ) : PlanItem()

    data class PlusHostAnnual(
        override val header: BillingPeriod = BillingPeriod.ANNUAL,
        val increaseAvailable: Boolean,
        val topUpLimit: Limit.Basic,
        val withdrawalLimit: Limit.Basic,
    ) : PlanItem()

    /**
     * The card fields default to an empty pan, dollar currency and CardLimit.empty, so this
     * variant can be built from its limits alone.
     */
    data class PlusCscAnnual(
        override val header: BillingPeriod = BillingPeriod.ANNUAL,
        val increaseAvailable: Boolean,
        val topUpLimit: Limit.Basic,
        val withdrawalLimit: Limit.Basic,
        val pan: String = "",
        val currency: Currency2 = Currency2.StandardCurrency.DollarCurrency,
        val cscCardLimit: CardLimit = CardLimit.empty,
    ) : PlanItem()

    data class Payment(
        val topUpLimit: Limit.Basic,
        val countLimit: Limit.Payment,
    ) : PlanItem() {

        override val header: BillingPeriod
            get() = BillingPeriod.NONE
    }
}
