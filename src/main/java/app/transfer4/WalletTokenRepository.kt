/*
 * Implements the transfer remote API by passing each call to PaymentsApi, unwrapping the response
 * body and converting DTOs into domain models through private extension mappers. List calls either
 * map the whole body list at once or stream each element through fromIterable, map and toList.
 * Delete and OTP confirmation calls drop the response with ignoreElement, so they only signal
 * completion or error. The class keeps no state of its own beyond the API and Gson instances it is
 * given.
 */
package app.transfer4

import com.google.gson.Gson
import com.zallavo.domain.pojo.ExternalTokenGcash
import com.zallavo.domain.pojo.ExternalTokenIban
import com.zallavo.domain.pojo.ExternalTokenMobileMoney
import com.zallavo.domain.pojo.ExternalTokenPayMaya
import com.zallavo.domain.pojo.ExternalTokenPix
import com.zallavo.domain.pojo.ExternalTokenWbank
import com.zallavo.domain.pojo.SepaBank
import com.zallavo.domain.pojo.WbankBank
import com.zallavo.domain.pojo.WbankBankBranch
import com.zallavo.domain.pojo.transfer.TransferMethod
import app.token.TokenGcashDto
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Locale
import transfer2.fromName as paymentMethodTypeOf
import payments2.PaymentType
import app.provider.TokenMobileMoneyDto
import app.network2.PaymentsApi
import app.network2.RestErrorMapper
import app.openbanking.dto.CheckIbanValidationRequestDto
import app.openbanking.dto.TokenIbanDto
import app.payment.dto.TokenPayMayaDto
import app.payments3.AccountType
import app.payments3.IbanVerificationResult
import app.payments3.IfscBank
import app.payments3.OtpChannel
import app.payments3.PartyRole
import app.payments3.accountTypeFromName
import payment.dto.toExternalPixToken
import payment.dto.toExternalTokenWbank
import sepa.SepaBankDto
import app.transfer.dto.RestTalnoVioResponseDto
import wbank.IfscBankDto
import wbank.IfscRequestDto
import wbank.WbankBankDto
import wbank.WbankBranchDto

class WalletTokenRepository(
    private val terminalV2Api: PaymentsApi,
    private val gson: Gson
) : TransferRemoteApi {

    override fun listSepaBanks(
        country: Int,
        currency: String
    ): Single<List<SepaBank>> {
        // The country code is passed on so that each SEPA bank carries it as a string.
        return terminalV2Api.getSepaBanks(country, currency).map { it.body }.map { it.toSepaBanks(country) }
    }

    override fun listWbankBanks(
        country: Int,
        routingType: String
    ): Single<List<WbankBank>> {
        return terminalV2Api.getWbankBanks(country, routingType).map { it.body }.map { it.toWbankBankModels(country) }
    }

    override fun listWbankBranches(
        bankId: String,
        routingType: String
    ): Single<List<WbankBankBranch>> {
        return terminalV2Api.getWbankBranches(bankId, routingType).map { it.body }.map { it.toWbankBankBranches() }
    }

    /**
     * Uppercasing with Locale.ROOT keeps the code independent of the device locale, e.g.
     * "abcd0123" is sent as "ABCD0123"; the bank entry in the response then becomes an IfscBank.
     */
    override fun getWbankBankByIfsc(ifsc: String): Single<IfscBank> {
        return terminalV2Api
            .validateIfsc(IfscRequestDto(ifsc.uppercase(Locale.ROOT)))
            .map { it.body.bank() }
            .map { it.toIfscBank() }
    }

    override fun listWbankTokens(
        walletId: String,
        country: Int?
    ): Single<List<ExternalTokenWbank>> {
        // Each account DTO is converted one by one; an empty body gives an empty list, and a
        // failed request fails the Single.
        return terminalV2Api
            .getWbankAccounts(walletId, country)
            .flatMapObservable { Observable.fromIterable(it.body) }
            .map { toExternalTokenWbank(it) }
            .toList()
    }

    /**
     * Checks an account number for the given wallet and marks the request FROM or TO according to
     * the from flag. Errors from the call pass through RestErrorMapper with Gson; on success the
     * response content is not read, and the result is always IbanVerificationResult(true, null).
     */
    override fun lookupWallet(
        walletId: String,
        number: String,
        from: Boolean
    ): Single<IbanVerificationResult> {
        val body = CheckIbanValidationRequestDto(
            number = number,
            side = when (from) {
                true -> CheckIbanValidationRequestDto.Side.FROM
                false -> CheckIbanValidationRequestDto.Side.TO
            }
        )

        return RestErrorMapper.mapErrors(terminalV2Api.validateBankAccount(walletId, body), gson).map { IbanVerificationResult(true, null) }
    }

    /**
     * Converts raw transfer method DTOs. methodType is matched against PaymentType names ignoring
     * case, so a lowercase form of an entry name still matches, and a value matching no name
     * becomes UNSUPPORTED; the account types go through transfer2.fromName.
     */
    private fun List<RestTalnoVioResponseDto>.toTalnoVio(): List<TransferMethod> {
        return this.map {
            TransferMethod(
                methodId = it.methodId,
                methodType = PaymentType.entries.find { type -> type.name.equals(it.methodType, ignoreCase = true) } ?: PaymentType.UNSUPPORTED,
                fromAccountType = paymentMethodTypeOf(it.fromAccountType),
                toAccountType = paymentMethodTypeOf(it.toAccountType)
            )
        }
    }

    /**
     * Returns the routing type names for the country as the API gives them, with no conversion.
     */
    override fun listRoutingTypes(country: Int): Single<List<String>> {
        return terminalV2Api.getWbankRoutingTypes(country)
            .map { it.body }
            .map { it }
    }

    /**
     * Forwards all five filters unchanged, including doNotInterceptMe, and maps the body into
     * TransferMethod models.
     */
    override fun listTalnoVio(
        fromCountry: Int,
        toCountry: Int,
        fromCurrency: String,
        toCurrency: String,
        doNotInterceptMe: Boolean
    ): Single<List<TransferMethod>> {
        return terminalV2Api.getTalnoVio(
            fromCountry,
            toCountry,
            fromCurrency,
            toCurrency,
            doNotInterceptMe
        )
            .map { it.body }
            .map { it.toTalnoVio() }
    }

    /**
     * As with the other delete calls, the response body is ignored; the Completable completes when
     * the request succeeds.
     */
    override fun deleteWbankToken(
        walletId: String,
        tokenId: String
    ): Completable {
        return terminalV2Api.deleteWbankAccount(walletId, tokenId).ignoreElement()
    }

    /**
     * Mobile money tokens keep their service provider alongside the name fields.
     */
    override fun listMobileMoneyTokens(
        walletId: String,
        country: Int?
    ): Single<List<ExternalTokenMobileMoney>> {
        return terminalV2Api
            .getMobileAccounts(walletId, country)
            .flatMapObservable { Observable.fromIterable(it.body) }
            .map { it.toMobileMoneyToken() }
            .toList()
    }

    override fun listPayMayaTokens(
        walletId: String,
        country: Int?
    ): Single<List<ExternalTokenPayMaya>> {
        return terminalV2Api
            .getPaymayaAccounts(walletId, country)
            .flatMapObservable { Observable.fromIterable(it.body) }
            .map { it.toPayMayaToken() }
            .toList()
    }

    override fun listGcashTokens(
        walletId: String,
        country: Int?
    ): Single<List<ExternalTokenGcash>> {
        return terminalV2Api
            .getGcashAccounts(walletId, country)
            .flatMapObservable { Observable.fromIterable(it.body) }
            .map { it.toGcashToken() }
            .toList()
    }

    /**
     * Unlike the other token lists, this one takes an owner filter and maps the body list in a
     * single pass.
     */
    override fun listIbanTokens(
        walletId: String,
        owner: TokenIbanDto.Owner
    ): Single<List<ExternalTokenIban>> {
        return terminalV2Api
            .getBankAccounts(walletId, owner)
            .map { it.body }
            .map { tokens -> tokens.toIbanTokens() }
    }

    /**
     * Conversion relies on the imported toExternalPixToken mapper.
     */
    override fun listPixTokens(
        walletId: String,
        country: Int?
    ): Single<List<ExternalTokenPix>> {
        return terminalV2Api
            .getPixAccounts(walletId, country)
            .flatMapObservable { Observable.fromIterable(it.body) }
            .map { pix -> pix.toExternalPixToken() }
            .toList()
    }

    override fun deletePayMayaToken(
        walletId: String,
        tokenId: String
    ): Completable {
        return terminalV2Api.deletePaymayaAccount(walletId, tokenId).ignoreElement()
    }

    override fun deletePixToken(
        walletId: String,
        tokenId: String
    ): Completable {
        return terminalV2Api.deletePixAccount(walletId, tokenId).ignoreElement()
    }

    override fun deleteMobileMoneyToken(walletId: String, tokenId: String): Completable {
        return terminalV2Api.deleteMobileAccount(walletId, tokenId).ignoreElement()
    }

    override fun deleteGcashToken(walletId: String, tokenId: String): Completable {
        return terminalV2Api.deleteGcashAccount(walletId, tokenId).ignoreElement()
    }

    override fun deleteIbanToken(walletId: String, tokenId: String): Completable {
        return terminalV2Api.deleteBankAccount(walletId, tokenId).ignoreElement()
    }

    /**
     * Sends the OTP channel and code as an OtpConfirmationRequestDto for the payment; success
     * carries no data.
     */
    override fun confirmPaymentToken(paymentId: String, type: OtpChannel, code: String): Completable {
        return terminalV2Api.confirmPaymentWithOtp(paymentId, OtpConfirmationRequestDto(type, code)).ignoreElement()
    }

    /**
     * Null first or middle names become empty strings, and orEmpty gives the same result for the
     * last name, so every name field is non-null.
     */
    private fun TokenGcashDto.toGcashToken(): ExternalTokenGcash {
        return ExternalTokenGcash(
            id = id,
            accountNumber = accountNumber,
            firstName = fullName.firstName ?: "",
            middleName = fullName.middleName ?: "",
            lastName = fullName.lastName.orEmpty()
        )
    }


    /**
     * Uses the same name handling as toGcashToken, and copies the service provider as it is.
     */
    private fun TokenMobileMoneyDto.toMobileMoneyToken(): ExternalTokenMobileMoney {
        return ExternalTokenMobileMoney(
            id = id,
            accountNumber = accountNumber,
            serviceProvider = serviceProvider,
            firstName = fullName.firstName ?: "",
            middleName = fullName.middleName ?: "",
            lastName = fullName.lastName.orEmpty()
        )
    }

    /**
     * Account type names are converted, NONE results are dropped and duplicates are merged by
     * toSet; e.g. names that map to [X, NONE, X] give {X}.
     */
    private fun IfscBankDto.toIfscBank(): IfscBank {
        val accountTypes = accountTypes().map { it.accountTypeFromName() }.filter { it != AccountType.NONE }.toSet()
        return IfscBank(ifsc(), accountTypes)
    }

    /**
     * The country code is stored as text, e.g. 356 becomes "356", next to each bank's value, label
     * and IFSC.
     */
    private fun List<WbankBankDto>.toWbankBankModels(country: Int): List<WbankBank> {
        return this.map { WbankBank(it.value(), it.label(), country.toString(), it.ifsc()) }
    }

    /**
     * Each branch keeps branch, city, label and postal code, in that constructor order.
     */
    private fun List<WbankBranchDto>.toWbankBankBranches(): List<WbankBankBranch> {
        return this.map { WbankBankBranch(it.branch(), it.city(), it.label(), it.postalCode()) }
    }

    /**
     * Uses the same country-to-string conversion as the bank list, paired with each SEPA bank's
     * code and name.
     */
    private fun List<SepaBankDto>.toSepaBanks(country: Int): List<SepaBank> {
        return this.map { SepaBank(it.code(), it.name(), country.toString()) }
    }

    /**
     * The when over Owner is used as a value, so it must cover every entry; adding an owner forces
     * a new PartyRole mapping here.
     */
    private fun List<TokenIbanDto>.toIbanTokens(): List<ExternalTokenIban> {
        return this.map { token ->
            val partyRole = when (token.owner) {
                TokenIbanDto.Owner.SENDER -> PartyRole.SENDER
                TokenIbanDto.Owner.RECIPIENT -> PartyRole.RECIPIENT
            }

            ExternalTokenIban(
                id = token.id,
                type = token.type,
                accountNumber = token.number,
                firstName = token.fullName.firstName ?: "",
                middleName = token.fullName.middleName ?: "",
                lastName = token.fullName.lastName.orEmpty(),
                partyRole = partyRole,
                bankId = token.bankId
            )
        }
    }

    /**
     * Uses the same empty-string defaults for missing names as the other token mappers.
     */
    private fun TokenPayMayaDto.toPayMayaToken(): ExternalTokenPayMaya {
        return ExternalTokenPayMaya(
            id = id,
            accountNumber = accountNumber,
            firstName = fullName.firstName ?: "",
            middleName = fullName.middleName ?: "",
            lastName = fullName.lastName.orEmpty()
        )
    }


}
