/*
 * Stateless singleton command in the pre-calc promo command family.
 */
package app.transfer.calc

object Back : PreCalcPromoCommand
