/*
 * Defines four billing period values, one of them NONE.
 */
package app.billing

enum class BillingPeriod {
    NONE, MONTHLY, DAILY, ANNUAL
}
