/*
 * Side of a trade, either SELL or BUY, with SELL first.
 */
package app.payments3

enum class TradeSide {
    SELL, BUY
}
