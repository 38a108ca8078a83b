/*
 * Groups three internal navigation commands, each also a ScreenAction, that a `when` can match
 * exhaustively. The three targets are a sender-card step, a sender-IBAN step and a payment step,
 * and each carries the data its screen needs.
 */
package app.transfer3

import app.payment5.SubmitPaymentResponse
import app.payment5.TransferResult
import app.payments3.AccountType
import com.zallavo.domain.pojo.SepaBank
import com.zallavo.domain.pojo.transfer.TransferMethod
import payment.card.ExternalCard
import payment.card.ExternalCardVisibility

internal sealed class NavigateAction : ScreenAction {
	/**
	 * selectedCard may be null, while saveCard always holds an ExternalCardVisibility value
	 * alongside the account type.
	 */
	data class NavigateToSenderCard(
		val preCalc: TransferResult.Success,
		val saveCard: ExternalCardVisibility,
		val countyFrom: CountryInfo,
		val countyTo: CountryInfo,
		val selectedCard: ExternalCard?,
		val methods: List<TransferMethod>,
		val firstName: String,
		val lastName: String,
		val wbankType: AccountType,
	) : NavigateAction()

	/**
	 * Carries the SepaBank list and an IBAN visibility flag instead of card data.
	 */
	data class NavigateToSenderIban(
		val preCalc: TransferResult.Success,
		val countyFrom: CountryInfo,
		val countyTo: CountryInfo,
		val methods: List<TransferMethod>,
		val firstName: String,
		val lastName: String,
		val banks: List<SepaBank>,
		val isFromIbanVisible: Boolean,
		val wbankType: AccountType,
	) : NavigateAction()
	/**
	 * Unlike the other two, takes a submit response and plain String countries, not CountryInfo or
	 * a pre-calculation.
	 */
	data class NavigateToPayment(
		val response: SubmitPaymentResponse,
		val toName: String,
		val fromName: String,
		val countryTo: String,
		val countryFrom: String
	) : NavigateAction()
}
