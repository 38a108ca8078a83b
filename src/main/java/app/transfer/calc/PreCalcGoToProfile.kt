/*
 * Navigation command from the pre-calculation promo flow to the profile.
 */
package app.transfer.calc

data object PreCalcGoToProfile : PreCalcPromoNavigation
