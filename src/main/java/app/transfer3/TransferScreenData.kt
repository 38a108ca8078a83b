/*
 * Contract that adds a successful pre-calculation, both countries and an account type to the promo
 * code state.
 */
package app.transfer3

import app.payment5.TransferResult
import app.payments3.AccountType

interface TransferScreenData : PromoCodeState {
	val preCalc: TransferResult.Success
	val countyFrom: CountryInfo
	val countyTo: CountryInfo
	val formData: AccountType
}
