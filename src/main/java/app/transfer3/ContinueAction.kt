/*
 * Defines a navigation command whose only variant bundles a successful pre-calculation with the
 * sender's names, both countries, card and number details, transfer methods, a promo code and
 * status flags.
 */
package app.transfer3

import app.identification.IdentificationStatus
import app.payment5.TransferResult
import com.zallavo.domain.pojo.transfer.TransferMethod
import app.mvi.NavigationCommand

sealed interface ContinueAction : NavigationCommand {
	/**
	 * Data class equality compares all fourteen properties, and only middleName and promoCode may
	 * be null.
	 */
	data class ContinueWithFullData(
		val precalc: TransferResult.Success,
		val firstName: String,
		val lastName: String,
		val middleName: String?,
		val countyFrom: CountryInfo,
		val countyTo: CountryInfo,
		val maskedPan: String,
		val number: String,
		val methods: List<TransferMethod>,
		val promoCode: String?,
		val isToPayMayaVisible: Boolean,
		val identificationStatus: IdentificationStatus,
		val isSenderActive: Boolean,
		val isReceiverActive: Boolean,
	) : ContinueAction
}
