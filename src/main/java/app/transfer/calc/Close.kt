/*
 * Stateless singleton command in the pre-calc promo command family, carrying no data.
 */
package app.transfer.calc

object Close : PreCalcPromoCommand
