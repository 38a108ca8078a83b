/*
 * Declares the remote transfer operations. These cover listing and deleting saved external tokens
 * per wallet for each payment kind, looking up banks, branches and routing types, looking up a
 * wallet, listing transfer methods and confirming a payment with an OTP. Reads return RxJava
 * Singles. Deletions and confirmation return Completables, which finish without a value.
 */
package app.transfer4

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

import app.openbanking.dto.TokenIbanDto

import app.payments3.IbanVerificationResult
import app.payments3.IfscBank
import app.payments3.OtpChannel

import io.reactivex.Completable
import io.reactivex.Single

interface TransferRemoteApi {

    fun lookupWallet(walletId: String, number: String, from: Boolean): Single<IbanVerificationResult>

    fun listIbanTokens(walletId: String, owner: TokenIbanDto.Owner): Single<List<ExternalTokenIban>>

    fun deleteIbanToken(walletId: String, tokenId: String): Completable

    fun deleteGcashToken(walletId: String, tokenId: String): Completable

    /**
     * Token listings take a nullable country, while the bank and routing lookups need one.
     */
    fun listPixTokens(walletId: String, country: Int?): Single<List<ExternalTokenPix>>

    fun deletePixToken(walletId: String, tokenId: String): Completable

    fun listWbankTokens(walletId: String, country: Int?): Single<List<ExternalTokenWbank>>

    fun deleteWbankToken(walletId: String, tokenId: String): Completable

    /**
     * Lists transfer methods for a pair of countries and currencies; doNotInterceptMe is passed
     * along as in the fee calculator.
     */
    fun listTalnoVio(
        fromCountry: Int,
        toCountry: Int,
        fromCurrency: String,
        toCurrency: String,
        doNotInterceptMe: Boolean,
    ): Single<List<TransferMethod>>

    fun listWbankBanks(country: Int, routingType: String): Single<List<WbankBank>>

    /**
     * Resolves a single bank from an IFSC code, unlike listWbankBanks, which lists banks by
     * country and routing type.
     */
    fun getWbankBankByIfsc(ifsc: String): Single<IfscBank>

    /**
     * Confirms a payment with a code sent through the given OTP channel.
     */
    fun confirmPaymentToken(paymentId: String, type: OtpChannel, code: String): Completable

    fun listRoutingTypes(country: Int): Single<List<String>>

    /**
     * Lists branches by bank id and the same kind of routing type string that listWbankBanks
     * takes.
     */
    fun listWbankBranches(bankId: String, routingType: String): Single<List<WbankBankBranch>>

    fun listSepaBanks(country: Int, currency: String): Single<List<SepaBank>>

    fun listMobileMoneyTokens(walletId: String, country: Int?): Single<List<ExternalTokenMobileMoney>>

    fun listPayMayaTokens(walletId: String, country: Int?): Single<List<ExternalTokenPayMaya>>

    fun listGcashTokens(walletId: String, country: Int?): Single<List<ExternalTokenGcash>>

    fun deletePayMayaToken(walletId: String, tokenId: String): Completable

    fun deleteMobileMoneyToken(walletId: String, tokenId: String): Completable
}
