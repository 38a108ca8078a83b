/*
 * Where navigation goes after the result: dashboard or back.
 */
package app.payment.flow

enum class RoutingTarget {
    DASHBOARD,
    BACK
}
