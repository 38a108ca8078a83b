/*
 * Navigation command from the pre-calculation promo flow to support.
 */
package app.transfer.calc

data object PreCalcGoToSupport : PreCalcPromoNavigation
