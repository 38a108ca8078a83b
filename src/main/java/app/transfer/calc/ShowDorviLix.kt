/*
 * Data-free singleton navigation target in the pre-calc promo navigation family.
 */
package app.transfer.calc

data object ShowDorviLix : PreCalcPromoNavigation
